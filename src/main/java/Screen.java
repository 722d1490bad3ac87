/*
 * Base for every screen: it keeps its host for size and navigation and holds the shared colors,
 * message lines and song store. handleKey, paint, onError and onTick do nothing here and are left
 * for subclasses to override. The message lines are wrapped once, on the first construction, to
 * the width reported by that screen's host.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Base class for screens. A screen displays the application's
 * content in a specific scenario.
 */
public class Screen
{
	// Common color scheme
	public static int colorBarActive = 0x999999;
	public static int colorBarInactive = 0x888888;
	public static int colorBorder = 0x333333;
	public static int colorHighlight = 0x5599DD;
	public static int colorPanel = 0x4488CC;
	public static int colorAccent = 0x003366;
	
	private ScreenHost host;
	
	// Message lines, shown at correct display width. For example, the
	// message that informs the user of a missing internet connection
	// depends on the handset's display width.
	public static String[] messageNoNetwork, messageForbidden, messageUnavailable, messageNoSong, messageNoResults;
	/**
	 * Kept as a single unwrapped line, unlike the arrays wrapped in the constructor.
	 */
	public static String[] messageLoading =
	{
		"\u0110ang l\u00e2\u0301y d\u01b0\u0303 li\u00ea\u0323u t\u01b0\u0300 http://portal.example...",
	};

	/**
	 * Static, and replaced by a new SongStore in every Screen constructor, so getCache returns the
	 * store made for the most recently built screen.
	 */
	private static SongStore cache;
	
	public Screen(ScreenHost inHost)
	{
		host = inHost;
		cache = new SongStore();
		
		// All five arrays are set together, so testing one tells whether wrapping has already run.
		// This step needs host, which is set just above, because getWidth asks the host for the
		// width.
		if(messageNoNetwork == null)
		{
			int width = getWidth();
			messageNoNetwork 	= TextWrapper.wrap("Kh\u00f4ng th\u00ea\u0309 k\u00ea\u0301t n\u00f4\u0301i ma\u0323ng. Vui lo\u0300ng kh\u01a1\u0309i \u0111\u00f4\u0323ng la\u0323i ch\u01b0\u01a1ng tri\u0300nh", 	width, Fonts.fontLarge).getLines();
			messageForbidden    = TextWrapper.wrap("Internet truy c\u1eadp b\u1ecb t\u1eeb ch\u1ed1i", 										width, Fonts.fontLarge).getLines();
			messageUnavailable 	= TextWrapper.wrap("Service is temporarily unavailable", 								width, Fonts.fontLarge).getLines();
			messageNoSong 		= TextWrapper.wrap("Kh\u00f4ng ti\u0300m th\u00e2\u0301y. Vui lo\u0300ng va\u0300o wap http://portal.example c\u00e2\u0323p nh\u00e2\u0323t phi\u00ean ba\u0309n m\u01a1\u0301i nh\u00e2\u0301t", 		width, Fonts.fontLarge).getLines();
			messageNoResults	= TextWrapper.wrap("B\u00e0i h\u00e1t kh\u00f4ng c\u00f2n n\u1eefa", 											width, Fonts.fontLarge).getLines();
		}
	}
	
	public final int getHeight()
	{
		return host.getHeight();
	}
	
	public static SongStore getCache()
	{
		return cache;
	}
	
	public final int getWidth()
	{
		return host.getWidth();
	}
	
	public final void goBack()
	{
		host.goBack();
	}
	
	public final void goForward()
	{
		host.goForward();
	}

	public void handleKey(int keyCode)
	{
	}

	public void paint(Graphics g)
	{
	}
	
	public void onError(Exception e)
	{
	}
	
	public void onTick()
	{
	}
}
