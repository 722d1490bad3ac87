/*
 * Checks the app's pure helpers: text wrapping, key-code translation per platform, XML parsing and
 * round-trip, and scroll-thumb geometry. The MIDlet is started once for the class, and all four
 * tests share that running instance.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
	@BeforeClass
	public static void start()
	{
		// Fonts come from the host's device.
		Handset.start();
	}

	@Test
	public void textWrapper()
	{
		// The width fits exactly "one two ", so the wrap breaks after "two" and drops the trailing
		// space.
		int width = Fonts.fontSmall.stringWidth("one two ");
		assertArrayEquals(new String[] { "one two", "three" },
			TextWrapper.wrap("one two three", width, Fonts.fontSmall).getLines());
		// Both "\r\n" and "\n" end a line.
		assertArrayEquals(new String[] { "a", "b", "c" },
			TextWrapper.wrap("a\r\nb\nc", 1000, Fonts.fontSmall).getLines());

		// The alphabet has no spaces and is wider than 50 px, so it must break inside the word.
		// Joining the lines gives back the input, which shows that no character is lost or added.
		String[] lines = TextWrapper.wrap("abcdefghijklmnopqrstuvwxyz", 50, Fonts.fontSmall).getLines();
		String joined = "";
		for(int i = 0; i < lines.length; ++i)
		{
			assertTrue(Fonts.fontSmall.stringWidth(lines[i]) <= 50);
			joined += lines[i];
		}
		assertTrue(lines.length > 1);
		assertEquals("abcdefghijklmnopqrstuvwxyz", joined);
	}

	@Test
	public void keyMapping()
	{
		Platform platform = new Platform();
		// The base platform maps 8 to -8 and 10 to -5, and passes -7 and '2' through unchanged.
		assertEquals(-8, platform.toGameAction(8));
		assertEquals(-5, platform.toGameAction(10));
		assertEquals(-7, platform.toGameAction(-7));
		assertEquals('2', platform.toGameAction('2'));

		Platform motorola = new MotorolaPlatform();
		// The Motorola platform remaps its own codes from -22 to -2 and keeps the base mapping of
		// 8.
		assertEquals(-7, motorola.toGameAction(-22));
		assertEquals(-6, motorola.toGameAction(-21));
		assertEquals(-5, motorola.toGameAction(-20));
		assertEquals(-2, motorola.toGameAction(-6));
		assertEquals(-4, motorola.toGameAction(-5));
		assertEquals(-3, motorola.toGameAction(-2));
		assertEquals(-8, motorola.toGameAction(8));
	}

	@Test
	public void xmlDocument() throws Exception
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><songs param=\"a\">"
			+ "<song idSongs=\"1\" songName=\"Rock &amp; &quot;Roll&quot;\" /><song idSongs=\"2\">la la</song></songs>";
		XmlDocument document = XmlDocument.parse(xml);
		XmlElement root = document.getRoot();
		assertEquals("a", root.getAttribute("param"));
		Vector songs = root.getChildren();
		assertEquals(2, songs.size());
		assertEquals("Rock & \"Roll\"", ((XmlElement) songs.elementAt(0)).getAttribute("songName"));
		// Element text is stored as a child whose toString is the text itself.
		assertEquals("la la", ((XmlElement) songs.elementAt(1)).getChildren().elementAt(0).toString());
		assertEquals(xml, document.toString());
		assertEquals("&lt;b&gt;&amp;", XmlDocument.escape("<b>&"));

		root = XmlDocument.parse("<?xml version=\"1.0\" ?>\n<song><b>la</b></song>\n").getRoot();
		// Whitespace outside the root element is not part of the root's serialised form.
		assertEquals("<song><b>la</b></song>", root.toString());
	}

	@Test
	public void scrollModelThumb()
	{
		ScrollModel model = new ScrollModel();
		model.setBarLength(100);
		model.setViewLength(100);
		model.setContentLength(80);
		// Content shorter than the view gives a thumb that fills the 100-unit bar at offset 0.
		assertEquals(100, model.getThumbLength());
		assertEquals(0, model.getThumbOffset(10));
		model.setContentLength(400);
		// With 400 content, the thumb is 100 × 100 / 400 = 25, and position 200 maps to offset 200
		// × 100 / 400 = 50.
		assertEquals(25, model.getThumbLength());
		assertEquals(50, model.getThumbOffset(200));
	}
}
