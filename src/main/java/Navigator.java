/**
 * Declares callbacks for moving forward to, or back from, a screen.
 */
public interface Navigator {
    void goForward(Screen screen);

    void goBack(Screen screen);
}
