import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer object which will notify screens of timer ticks at regular
 * intervals. This timer format should suffice for simple animations.
 */
public final class TickTimer
	extends TimerTask
{
	private Timer timer = new Timer();
	private TickListener listener;
	
	/**
	 * Creates a new TickTimer instance.
	 */
	public TickTimer(TickListener inListener)
	{
		listener = inListener;
	}
	
	public final void start()
	{
		timer.scheduleAtFixedRate(this, 30, 30);
	}
	
	public final void run()
	{
		listener.onTick();
	}
}
