import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the application logo for three seconds.
 */
public final class SplashScreen
	extends Screen
	implements Runnable
{
	// Whether the splash screen has already been left, either by user
	// interaction or by the timer.
	private boolean started = false;
	
	private Image logo;
	
	public SplashScreen(ScreenHost owner)
	{
		super(owner);
		try
		{
			logo = Image.createImage(
				getClass().getResourceAsStream("/logo.png"));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Some keys leave the splash screen backwards, others lead to the
	 * next screen.
	 */
	public final void handleKey(int keyCode)
	{
		switch(keyCode)
		{
			case -7:
			case -3:
			{
				goBack();
				break;
			}

			case -5:
			case -4:
			{
				started = true;
				goForward();
				break;
			}
		}
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.setFont(Fonts.fontLarge);
		
		int xm = g.getClipWidth() / 2;
		if(logo == null)
		{
			int fh = Fonts.fontLarge.getHeight();
			int y = (g.getClipHeight() - fh * 5) / 2;
			
			g.drawString("Ti\u0300m l\u01a1\u0300i ba\u0300i ha\u0301t:",	xm, y, Graphics.HCENTER | Graphics.TOP); y += fh * 1;
			g.drawString("Phi\u00ean ba\u0309n 0.40", 		xm, y, Graphics.HCENTER | Graphics.TOP); y += fh * 2;
			g.drawString("Powered by",			xm, y, Graphics.HCENTER | Graphics.TOP); y += fh * 1;
			g.drawString("service.example",	xm, y, Graphics.HCENTER | Graphics.TOP);
		}
		else
		{
			g.drawImage(logo, xm, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	public final void run()
	{
		// Wait three seconds.
		try
		{
			Thread.sleep(3000);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		
		// Then leave the splash screen (if this hasn't been done
		// earlier).
		if(!started)
		{
			started = true;
			goForward();
		}
	}
}
