/*
 * Runs the whole MIDlet through Handset to check that the splash lasts over 2.5 seconds before the
 * search screen, that keys switch screens and finally end the MIDlet, and that number keys pressed
 * over time build the query text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MidletTest
{
	@Test
	public void startLeavesTheSplashAndEnds()
	{
		Handset.start();
		long started = System.currentTimeMillis();
		assertTrue(Handset.screen() instanceof SplashScreen);
		Handset.waitFor(() -> Handset.screen() instanceof SearchScreen);
		// The search screen must not appear until more than 2500 ms after start.
		assertTrue(System.currentTimeMillis() - started > 2500);

		Handset.press(-3);
		assertTrue(Handset.screen() instanceof SplashScreen);
		Handset.press(-5);
		assertTrue(Handset.screen() instanceof SearchScreen);
		Handset.press(-3);
		Handset.press(-7);
		// Exit is seen when MIDletBridge no longer reports this midlet as current.
		Handset.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Handset.midlet);
	}

	@Test
	public void typingFillsTheQuery() throws Exception
	{
		Handset.start();
		Handset.press(-5);
		Object search = Handset.screen();

		Handset.press('2', '2');
		// Two quick presses of '2' give "b".
		assertEquals("b", Handset.field(search, "query"));
		Thread.sleep(1000);
		// After the one-second pause, '2' starts a new letter "a" and '0' adds a space.
		Handset.press('2', '0');
		assertEquals("ba ", Handset.field(search, "query"));
		Handset.press('l', 'o', '#');
		assertEquals("ba lo ", Handset.field(search, "query"));
		Handset.press(-8, -7);
		// The pair of keys removes the last two characters.
		assertEquals("ba l", Handset.field(search, "query"));
	}
}
