/*
 * Tests the MIDlet end to end against a local HTTP lyrics process. Each test gets a fresh process
 * on a free port and a fresh MIDlet already on the search screen, and the process is destroyed
 * afterwards. find types a query, presses -5, then waits until the search screen's statusLines is
 * no longer the loading message. Results are read from the private fields items, selected, lines
 * and scrollTarget. The tests cover search and selection, lyrics scrolling and navigation, results
 * shown after the process is gone, and error messages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServiceTest
{
	private Process service;
	private Object search;

	@Before
	public void start() throws Exception
	{
		// The process starts first so that the proxy properties are set before the MIDlet makes
		// any request.
		service = Handset.startService(Handset.freePort());
		Handset.start();
		Handset.press(-5);
		search = Handset.screen();
	}

	@After
	public void stop()
	{
		service.destroy();
	}

	private void find(String query)
	{
		for(int i = 0; i < query.length(); ++i)
			Handset.press(query.charAt(i));
		Handset.press(-5);
		// Compares by identity, so any other value, including null, ends the wait.
		Handset.waitFor(() -> Handset.field(search, "statusLines") != Screen.messageLoading);
	}

	private Song[] items()
	{
		return (Song[]) Handset.field(search, "items");
	}

	@Test
	public void search()
	{
		Handset.press('l', 'o', 'v', 'e', -5);
		// The loading message shows right after the key press, before any reply arrives.
		assertSame(Screen.messageLoading, Handset.field(search, "statusLines"));
		// statusLines becomes null once the results are listed.
		Handset.waitFor(() -> Handset.field(search, "statusLines") == null);
		assertEquals(2, items().length);
		assertEquals("Love on the River", items()[0].getSongName());
		assertEquals("Mai Lan", items()[1].getArtist());

		Handset.press(-2, -2);
		// selected moves with each key press, as these expected values show.
		assertEquals(1, Handset.field(search, "selected"));
		Handset.press(-2);
		assertEquals(0, Handset.field(search, "selected"));
		Handset.press(-1);
		assertEquals(-1, Handset.field(search, "selected"));
		Handset.press(-2, -3);
		assertEquals(-1, Handset.field(search, "selected"));

		find("z");
		// A query that matches no song sets messageNoSong.
		assertSame(Screen.messageNoSong, Handset.field(search, "statusLines"));
	}

	@Test
	public void readLyrics()
	{
		find("hanoi");
		Handset.press(-2, -4);
		Object lyrics = Handset.screen();
		// lines becomes null once the lyrics have loaded into lyricsView.
		Handset.waitFor(() -> Handset.field(lyrics, "lines") == null);
		assertEquals("Rain in Hanoi", ((Song) Handset.field(lyrics, "song")).getSongName());
		String[] lines = ((TextWrapper) Handset.field(lyrics, "lyricsView")).getLines();
		assertEquals("Rain in Hanoi on the old tin roof", lines[0]);

		// One scroll step is the small font's height, and one page is two thirds of the canvas
		// height.
		int line = Fonts.fontSmall.getHeight();
		int page = Handset.canvas.getHeight() * 2 / 3;
		Handset.press(-2);
		assertEquals(line, Handset.field(lyrics, "scrollTarget"));
		Handset.press(-4);
		assertEquals(line + page, Handset.field(lyrics, "scrollTarget"));
		Handset.press(-3, -1);
		// These keys bring the scroll target back to 0.
		assertEquals(0, Handset.field(lyrics, "scrollTarget"));
		Handset.press(-3);
		assertSame(search, Handset.screen());
		Handset.press(-5);
		// -5 reopens the same LyricsScreen instance rather than a new one.
		assertSame(lyrics, Handset.screen());
		Handset.press(-7);
		assertSame(search, Handset.screen());

		((LyricsScreen) lyrics).showSong(new Song("999", "Unknown", "Nobody", null));
		// An id the service doesn't know yields messageNoResults.
		Handset.waitFor(() -> Handset.field(lyrics, "lines") == Screen.messageNoResults);
	}

	@Test
	public void offlineCache()
	{
		find("night");
		Handset.press(-2, -5);
		Object lyrics = Handset.screen();
		Handset.waitFor(() -> Handset.field(lyrics, "lines") == null);
		service.destroy();
		// Waits until the process is gone so that no later request can be answered.
		Handset.waitFor(() -> !service.isAlive());

		Handset.press(-7, -3, -8, -8, -8, -8, -8, -5);
		// The search still returns the one song viewed earlier, even with the process gone.
		assertEquals(1, items().length);
		assertEquals("Night Train", items()[0].getSongName());
		Handset.press(-2, -5);
		// The lyrics show at once, with no waitFor, because no reply from the service is needed.
		assertNull(Handset.field(lyrics, "lines"));
		assertTrue(
			((TextWrapper) Handset.field(lyrics, "lyricsView")).getLines()[0].startsWith("The night train"));
	}

	@Test
	public void errors() throws Exception
	{
		// The new port has nothing listening on it, so the request fails and messageNoNetwork is
		// shown.
		System.setProperty("http.proxyPort", "" + Handset.freePort());
		find("love");
		assertSame(Screen.messageNoNetwork, Handset.field(search, "statusLines"));

		try
		{
			// A non-XML HTML body makes parse throw ServiceUnavailableException, which is passed
			// to onError to check how it maps to messageUnavailable.
			XmlDocument.parse("<html>Service Unavailable");
		}
		catch(ServiceUnavailableException e)
		{
			((SearchScreen) search).onError(e);
		}
		assertSame(Screen.messageUnavailable, Handset.field(search, "statusLines"));
	}
}
