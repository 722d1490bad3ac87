/**
 * Timing interface. Allows objects to interact with their container on a
 * regular base (usually to perform animations).
 */
public interface TickListener
{
	public void onTick();
}
