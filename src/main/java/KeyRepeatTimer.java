/*
 * Repeats a held key. A fixed-rate timer ticks every 100 ms. After press arms the timer, each tick
 * past a five-tick delay sends the key code to the listener, until release sets the counter back
 * to -1, which means idle.
 */
import java.util.Timer;
import java.util.TimerTask;

public final class KeyRepeatTimer extends TimerTask {
    private KeyListener listener;
    private int keyCode;
    private int counter = -1;

    public KeyRepeatTimer(KeyListener listener) {
        this.listener = listener;

        Timer timer = new Timer();
        timer.scheduleAtFixedRate(this, 100, 100);
    }

    // repeating starts after five timer ticks
    public final void press(int keyCode) {
        // Pressing the same key again while it repeats keeps the running countdown.
        if(keyCode != this.keyCode || this.counter == -1) {
            this.keyCode = keyCode;
            this.counter = 5;
        }
    }

    public final void release() {
        this.counter = -1;
    }

    public final void run() {
        if(this.counter != -1) {
            if(this.counter > 0) {
                this.counter--;
                return;
            }
            this.listener.keyPressed(this.keyCode);
        }
    }
}
