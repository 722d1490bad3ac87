import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet class. Navigates between the application's screens.
 */
public class Midlet extends MIDlet implements Navigator
{
	/**
	 * Main display and root canvas.
	 */
	private Display display;
	private MainCanvas canvas;
	
	/**
	 * Screens are matched by reference in goBack and goForward, so these fields must hold the same
	 * instances the canvas shows.
	 */
	private SearchScreen searchScreen;
	private LyricsScreen resultScreen;
	private SplashScreen splashScreen;
	
	protected void destroyApp(boolean unconditional)
	{
	}
	
	/**
	 * Backward moves pass -1 to slideTo, and backing out of the splash screen ends the MIDlet.
	 */
	public void goBack(Screen screen)
	{
		if(screen == searchScreen)
		{
			canvas.slideTo(splashScreen, -1);
		}
		else if(screen == resultScreen)
		{
			canvas.slideTo(searchScreen, -1);
		}
		else if(screen == splashScreen)
		{
			notifyDestroyed();
		}
	}
	
	public void goForward(Screen screen)
	{
		if(screen == splashScreen)
		{
			canvas.slideTo(searchScreen, 1);
		}
		else if(screen == searchScreen)
		{
			// The lyrics screen gets the search selection before the slide starts, so it already
			// shows that song as it comes in.
			resultScreen.showSong(searchScreen.getSelectedItem());
			canvas.slideTo(resultScreen, 1);
		}
	}
	
	protected void pauseApp()
	{
	}
	
	protected void startApp()
	{
		// The canvas is built first because each screen takes it in its constructor.
		canvas = new MainCanvas(this);
		splashScreen = new SplashScreen(canvas);
		searchScreen = new SearchScreen(canvas);
		resultScreen = new LyricsScreen(canvas);
		
		display = Display.getDisplay(this);
		
		canvas.slideTo(splashScreen, 1);
		display.setCurrent(canvas);
		
		// Ticks start only after the canvas is made current.
		canvas.startTicks();
	}
}
