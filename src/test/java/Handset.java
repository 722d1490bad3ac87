/*
 * Starts the MIDlet headlessly in MicroEmulator, keeps the running midlet and its canvas in static
 * fields, and lets tests drive that canvas with key presses and read private fields by reflection.
 * start must run before press or screen, since both use canvas, and each new start replaces both
 * fields. waitFor polls a condition and fails the test after about five seconds. freePort and
 * startService launch a local HTTP process and send this JVM's HTTP traffic to it through the
 * proxy settings.
 */
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator with no display, as the host starts it,
 * presses keys on its canvas and reads what its screens hold.
 */
public final class Handset
{
	/**
	 * Shared by every test in the JVM and set only by start.
	 */
	public static Midlet midlet;
	public static MainCanvas canvas;

	public static void start()
	{
		Headless.main(new String[] { "--usesystemclassloader", "Midlet" });
		midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
		// The display can still be empty right after the MIDlet starts, so the cast waits until a
		// screen is current.
		waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
		canvas = (MainCanvas) Display.getDisplay(midlet).getCurrent();
	}

	public static void press(int... keys)
	{
		for(int i = 0; i < keys.length; ++i)
		{
			// Each key gets a press and then a release, so a repeated key counts as separate
			// presses.
			canvas.keyPressed(keys[i]);
			canvas.keyReleased(keys[i]);
		}
	}

	public static Screen screen()
	{
		// A null field passes the cast, and any non-Screen value throws ClassCastException.
		return (Screen) field(canvas, "current");
	}

	public static Object field(Object owner, String name)
	{
		try
		{
			// getDeclaredField searches only the object's own runtime class, so a field declared
			// in a superclass throws here and fails the test.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch(ReflectiveOperationException e)
		{
			// Wrapping in AssertionError turns a wrong field name into a test failure with no
			// checked exception.
			throw new AssertionError(e);
		}
	}

	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 5000;
		while(!condition.getAsBoolean())
		{
			// The condition is checked before the deadline, so a condition that is already true
			// returns at once.
			if(System.currentTimeMillis() > end)
				fail("timed out");
			// Waits 10,000,000 ns, which is 10 ms, between polls.
			LockSupport.parkNanos(10000000);
		}
	}

	public static int freePort() throws Exception
	{
		// Port 0 lets the OS choose a free port, and the socket is closed on return so another
		// process can bind it.
		try(ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/**
	 * Starts the lyrics service's stand-in on the given port and points the
	 * JVM's proxy settings at it.
	 */
	public static Process startService(int port) throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the source file with this JVM's own java executable, using paths relative to the
		// working directory; stderr is merged into stdout.
		Process service = new ProcessBuilder(java, "stubs/LyricsService.java", "" + port, "stubs/songs.txt")
			.redirectErrorStream(true).start();
		// Blocks until the process prints its first line, which is printed after the server
		// starts, so requests made after this can connect.
		new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		return service;
	}
}
