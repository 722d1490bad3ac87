/**
 * Allows repetition of interface elements when one keeps pressing a
 * keypad key. Intended for use with keyboards. Releasing keys for too
 * long terminates the repetition period.
 */
public final class KeyRepeater
	implements Runnable
{
	private ValueListener listener;
	private Thread thread;
	private boolean idle = true;
	
	private int repeatCount = -1;
	private int lastKey;
	private int pending = 0;
	
	public KeyRepeater(ValueListener inListener)
	{
		if(inListener == null) throw new NullPointerException();
		listener = inListener;
	}
	
	public final boolean cancel()
	{
		if(!idle)
		{
			repeatCount = -1;
			idle = true;
			return true;
		}
		
		return false;
	}
	
	public final boolean release()
	{
		if(!idle)
		{
			reset();
			return true;
		}
		
		return false;
	}
	
	public final boolean isIdle()
	{
		return idle;
	}
	
	/**
	 * Looks if the key pressed matched the last pressed key, and
	 * increases the repeat counter if so.
	 * 
	 * @param keyCode Key code pressed by the user
	 */
    public final void press(int keyCode)
    {
    	if(!idle && (lastKey != keyCode))
    	{
    		reset();
    	}

    	idle = false;

		repeatCount++;
    	lastKey = keyCode;

    	pending++;
    	
        listener.handleKeypad(
        	lastKey, repeatCount);
		
    	thread = new Thread(this);
    	thread.start();
    }
    
    public final void run()
    {
    	try
    	{
			Thread.sleep(800);
	    	if(pending == 1 && !idle)
	    	{
	    		reset();
	    	}
	    	pending--;
    	}
		catch(InterruptedException e)
		{
		}
	}
	
	private void reset()
	{
		idle = true;
		repeatCount = -1;
	}
}
