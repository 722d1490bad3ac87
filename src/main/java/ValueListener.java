/**
 * Receives a keypad key code together with its repeat count.
 */
public interface ValueListener {
    void handleKeypad(int key, int repeat);
}
