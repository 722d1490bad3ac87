public interface ValueListener {
    void onValueChanged(int first, int second);
}
