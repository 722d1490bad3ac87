/*
 * Hosts every screen on one full-screen canvas. Each key press is mapped to a game action; codes
 * -1 to -4 also go to a KeyRepeatTimer, and every action goes to the current screen, followed by a
 * repaint. slideTo swaps screens and starts a slide that onTick advances on each 30 ms TickTimer
 * tick. A screen must be set through slideTo before the first key press or tick, because current
 * is used without a null check.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Provides a single canvas on which everything is drawn, and accepts
 * keypresses.
 */
public final class MainCanvas
	extends Canvas
	implements KeyListener, ScreenHost, TickListener
{
	// The currently visible screen and the one sliding out.
	private Screen current;
	private Screen previous;
	
	// Slide direction and offset
	private int direction;
	private int slideOffset;
	
	private TickTimer tickTimer;
	
	private Platform keyMap = Platform.getInstance();
	private Navigator navigator;
	private KeyRepeatTimer keyRepeat;
	
	// Creates a single accessible canvas.
	public MainCanvas(Navigator inNavigator)
	{
		tickTimer = new TickTimer(this);
		setFullScreenMode(true);
		
		navigator = inNavigator;
		keyRepeat = new KeyRepeatTimer(this);
	}

	public final void goBack()
	{
		navigator.goBack(current);
	}

	public final void goForward()
	{
		navigator.goForward(current);
	}
	
	public final void keyReleased(int keyCode)
	{
		int action = keyMap.toGameAction(keyCode);
		switch(action)
		{
			case -4:
			case -3:
			case -2:
			case -1:
			{
				keyRepeat.release();
				break;
			}
		}
	}
	
	public final void keyPressed(int keyCode)
    {
		int action = keyMap.toGameAction(keyCode);
		switch(action)
		{
			case -4:
			case -3:
			case -2:
			case -1:
			{
				keyRepeat.press(action);
				break;
			}
		}
		
		current.handleKey(action);
		repaint();
    }
    
    protected final void paint(Graphics g)
    {
    	int w = g.getClipWidth();
    	
    	g.setFont(Fonts.fontSmall);
    	
    	int h = g.getClipHeight();
    	
		g.setColor(0xFFFFFF);
    	g.fillRect(0, 0, w, h);
    	
    	// Translations add up: previous lands at slideOffset - W*direction and current at
    	// 2*slideOffset. With W 176 and direction 1, right after slideTo they sit at 0 and 352 and
    	// end at -176 and 0.
    	g.translate(slideOffset - getWidth() * direction, 0);
    	if(previous != null)
    		previous.paint(g);
    	g.translate(slideOffset + getWidth() * direction, 0);
    	if(current != null)
    		current.paint(g);
    }
    
    public final void slideTo(Screen inScreen, int inDirection)
    {
    	previous = current;
    	current = inScreen;
    	direction = inDirection;
    	
    	slideOffset = getWidth() * inDirection;
    }
    
    public final void startTicks()
    {
    	tickTimer.start();
    }

    public final void onTick()
    {
    	if(previous != current)
    	{
    		// Shrinking by a quarter with integer division reaches zero: 176, 132, 99, 74, and so
    		// on down to 1 and then 0.
    		slideOffset = (slideOffset * 3) / 4;
    		if(slideOffset == getWidth())
    			previous = current;
    	}

    	current.onTick();
    	if(previous != null)
    		previous.onTick();

    	repaint();
    }
}
