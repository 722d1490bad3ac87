/*
 * Lets the user type a query, either as direct characters or as multi-tap digits that a
 * KeyRepeater turns into handleKeypad calls, and lists songs as two-line rows below the search
 * box. Confirming an empty query lists the cache; any other query goes to Song.searchSongs with
 * this screen as callback, and onResult or onError then fills the list or the status text.
 * selected is -1 while the box has focus. onTick eases scrollOffset and highlightOffset towards
 * the targets that key handling sets, and paint draws from those eased values.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Displays a search box, and a list of songs which are the result of the
 * user's search input.
 */
public final class SearchScreen
	extends Screen
	implements LyricsCallback, ValueListener
{
	/**
	 * Each row holds the song name and the artist on two font lines, plus two pixels; with a font
	 * height of 12 a row is 26 pixels.
	 */
	private static final int lineHeight = (Fonts.fontSmall.getHeight() << 1) + 2;
	
	/**
	 * Row n holds the multi-tap cycle for digit n, with the digit itself last.
	 */
	private static final char[][] keypadChars =
	{
		{' ', '0'}, {' ', '\'', '1'}, {'a', 'b', 'c', '2'},
		{'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'},
		{'m', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v',
		'8'}, {'w', 'x', 'y', 'z', '9'}
	};
	
    // A cycle counter, telling us if we should invert the cursor.
	private int cycleCounter = 0;
	private ScrollModel scrollModel = new ScrollModel();

	// To flash or not
	private boolean cursorVisible = true;

    // Query string
    private String query = "";
    private StringBuffer queryBuf = new StringBuffer();
    private int queryWidth = 0;
    
    private KeyRepeater keyRepeater = new KeyRepeater(this);
    
    private String[] statusLines = new String[] { "" };
	
	// List of songs
	private Song[] items = new Song[0];
	
	// Selected item, starts with -1 (= search query input box)
	private int selected = -1;
	
	// Target scroll offset
	private int listOffset = 0;
	// Scroll offset currently drawn, moving towards the target
	private int scrollOffset = 0;
	// Offset of the selection highlight, moving towards the selected item
	private int highlightOffset = 0;
	private int listHeight = 0;

	// Accepts key presses and displays a search result.
	public SearchScreen(ScreenHost inHost)
	{
		super(inHost);
		
		// The list takes the screen height minus two font lines and 22 pixels, which the header
		// and search box use.
		listHeight = getHeight() - (Fonts.fontSmall.getHeight() << 1) - 22;
		scrollModel.setBarLength(listHeight);
		scrollModel.setViewLength(listHeight);
		
		Vector allSongs = getCache().getAllSongs();
		// useCache is false here, so an empty cache shows an empty list rather than the no-song
		// message.
		setItems(allSongs, false);
	}
    
	private void appendChar(char c)
	{
		queryBuf.append(c);
		query = queryBuf.toString();
		
		queryWidth = Fonts.fontSmall.charsWidth(query.toCharArray(), 0, query.length());
	}
	
	public final Song getSelectedItem()
	{
		return items[selected];
	}
	
    private static char keypadChar(int key, int repeat)
    {
    	// The digit picks the row and the repeat count wraps around it; key '7' with repeat 5
    	// gives index 5 % 5 = 0, which is 'p'.
    	return keypadChars[key - '0'][
    	    repeat % keypadChars[key - '0'].length];
    }
    
    public final void handleKey(int keyCode)
    {
    	if(keyCode == Canvas.KEY_POUND)
    		keyCode = ' ';
    	
    	if((keyCode >= 'a' && keyCode <= 'z') || keyCode == ' ' || keyCode == '\'')
    	{
    		selected = -1;
    		listOffset = 0;

    		appendChar((char) keyCode);
    	}
    	else if(keyCode >= '0' && keyCode <= '9')
    	{
    		selected = -1;
    		listOffset = 0;
    		
    		keyRepeater.press(keyCode);
    	}
    	
       	else if(keyCode == -7)
    	{			
    		if(queryBuf.length() > 0)
    		{
    			// Cancelling first makes the next digit press start a new character instead of
    			// replacing the one left after the deletion.
    			keyRepeater.cancel();
    			deleteChar();
    		}
    		else if(selected == -1)
    		{
    			goBack();
    		}
    		
    		listOffset = 0;
    		selected = -1;
    	}
    	else if(keyCode == -4)
    	{
    		// If a song is selected, show its lyrics.
    		if(selected == -1)
    		{
    			keyRepeater.release();
    		}
    		else
    		{
    			goForward();
    		}
    	}
    	else if(keyCode == -3)
    	{
    		if(selected == -1)
    		{
    			goBack();
    		}
    		else
    		{
    			selected = -1;
    			listOffset = 0;
    		}
    	}
    	else if(keyCode == -8)
        {
    		listOffset = 0;
    		selected = -1;
    		
    		keyRepeater.cancel();
    		deleteChar();
    	}
    	else if(keyCode == -5)
    	{
    		if(selected == -1)
    		{
    			// An empty query lists the whole cache with useCache set, so an empty cache shows
    			// the no-song message.
    			if(query.length() == 0)
    			{
    				Vector allSongs = getCache().getAllSongs();
    				setItems(allSongs, true);
    			}
    			else
    			{
    				statusLines = messageLoading;
    				Song.searchSongs(this, query);
    			}
    		}
    		else
    		{
    			goForward();
    		}
    	}
    	else if(keyCode == -2)
    	{
    		// Moving down works only while a nonempty list is shown. The modulo wraps the last row
    		// back to 0, and from -1 the selection steps to 0.
    		if(statusLines == null && items.length > 0)
    		{
    			selected++;
    			selected %= items.length;
    			
    			// set is how far the selected row's bottom lies below the visible bottom. With
    			// rows of 26, listHeight 100, listOffset 0 and selected 3, it is 104 - 100 - 1 =
    			// 3, so the list scrolls by 3.
    			int set = (selected * lineHeight - listOffset + lineHeight) - listHeight - 1;
    			if(set > 0)
    			{
    				listOffset += set;
    			}
    			
    			if(selected == 0)
    			{
    				listOffset = 0;
    			}
    		}
    	}
    	else if(keyCode == -1)
    	{
    		if(statusLines == null)
    		{
    			if(selected == 0)
    			{
    				selected = -1;
    			}
    			else if(selected == -1)
    			{
    				// From the search box the selection wraps to the last row and scrolls to the
    				// end; ten rows of 26 with listHeight 100 give 260 - 100 - 1 = 159. With no
    				// items, selected stays -1 and listOffset stays 0.
    				selected = items.length - 1;
    				listOffset = Math.max(0, items.length * lineHeight - listHeight - 1);
    			}
    			else
    			{
    				selected--;
    				selected += items.length;
    				selected %= items.length;
    				
    				int set = (selected * lineHeight - listOffset);
    				if(set < 0)
    				{
    					listOffset += set;
    				}
    			}
    		}
    	}
    }
    
    public final void handleKeypad(int key, int repeat)
    {
    	// A first press appends the first letter of the cycle, and each repeat replaces the last
    	// character. Pressing '2' three times shows a, then b, then c.
    	if(repeat == 0)
    		appendChar(keypadChar(key, repeat));
    	else
    	{
    		deleteChar();
    		appendChar(keypadChar(key, repeat));
    	}
    }
    
    public final void paint(Graphics g)
    {
    	g.setFont(Fonts.fontSmall);
    	
    	int w = g.getClipWidth();
    	int h = g.getClipHeight();
    	
    	int fh = Fonts.fontSmall.getHeight();
    	int statusBarFH = fh;
    	int listTop = h - listHeight;
    	
    	// Status bar background
    	g.setColor(selected == -1 ? colorHighlight : colorBarActive);
		g.fillRect(0, 0, w, statusBarFH);

    	// List background
		int selectionColor = selected == -1 ? colorPanel : colorBarInactive;
    	g.setColor(selectionColor);
		g.fillRect(0, statusBarFH, w, listTop - statusBarFH - 1);
		
	    // Draw a horizontal line right above the list.
    	g.setColor(colorBorder);
    	g.drawLine(0, listTop - 1, w - 1, listTop - 1);

    	// Search bar
    	int sy = 5 + fh + 5;
    	int sw = w - 5 - 5 - 1;
    	int sh = fh + 4;
    	
    	g.setColor(selected == -1 ? colorAccent : colorBorder);
    	g.drawRect(5, sy, sw, sh);
    	
    	g.setColor(0xFFFFFF);
    	g.fillRect(6, sy + 1, sw - 1, sh - 1);
    	
    	// When the query is wider than the box interior, it is drawn right-aligned under a clip so
    	// that its end stays visible, and the cursor sits at the right edge.
    	boolean clip = queryWidth > sw - 4;
    	
    	int currentPos = clip ? 5 + sw - 2 : 5 + queryWidth + 2;
    	
    	if(cursorVisible && selected == -1)
    		drawCursor(g, currentPos, sy, sh);

    	// While the repeater is active, the last character is shaded grey to mark the character
    	// that a further press of the same digit will replace.
    	if(!keyRepeater.isIdle())
    	{
    		g.setColor(0xA0A0A0);
    		
    		char c = query.charAt(query.length() - 1);
    		int width = Fonts.fontSmall.charWidth(c);
    		
    		g.fillRect(currentPos - width, sy + 2, width, sh - 3);
    	}

    	// query
    	g.setColor(0x000000);
    	
    	if(clip)
    	{
			int cx = g.getClipX();
			int cy = g.getClipY();
			int cw = g.getClipWidth();
			int ch = g.getClipHeight();
    		g.setClip(6 + 1, sy + 2, sw - 2, sh - 2);
    			g.drawString(query, 5 + sw - 2, sy + 2, Graphics.RIGHT | Graphics.TOP);
    		// The saved clip is restored because the same Graphics goes on to draw the header and,
    		// in MainCanvas, another screen.
    		g.setClip(cx, cy, cw, ch);
    	}
    	else
    	{
    		g.drawString(query, 6 + 1, sy + 2, Graphics.LEFT | Graphics.TOP);
    	}
    	
    	// Cool header
    	g.setFont(Fonts.fontLarge);
    	g.setColor(0xFFFFFF);
    	g.drawString("Search lyrics:", 5, 5, Graphics.LEFT | Graphics.TOP);
    	
    	try
    	{
	    	if(statusLines != null)
	    	{
	    		g.setColor(0x000000);
	    		int y = (h + listTop - statusLines.length * fh) / 2;
	    		for(int i = 0; i < statusLines.length; ++i)
	    		{
	    			g.drawString(statusLines[i], w / 2, y, Graphics.HCENTER | Graphics.TOP);
	    			y += fh;
	    		}
	    	}
	    	else
	    	{
				int cx = g.getClipX();
				int cy = g.getClipY();
				int cw = g.getClipWidth();
				int ch = g.getClipHeight();

			    // Draw the list of entries in the lower portion of the screen.
		    	int y = listTop;
		    	
		    	int barX = w - 6;
		    	int barTop = getHeight() - listHeight;
		    	int barLength = scrollModel.getBarLength();
		    	
		    	// Background of scroll bar
		    	g.setColor(0xC0C0C0);
		    	g.fillRect(barX, barTop, 6, barLength);
		    	g.drawLine(barX + 6 - 2, barTop + 1, barX + 6 - 2, barTop + barLength - 3);
		    	g.drawLine(barX + 1, barTop + barLength - 3,
		    		barX + 6 - 2, barTop + barLength - 3);
		    	
		    	// Scroll bar knob
		    	int knobTop = barTop + scrollModel.getThumbOffset(scrollOffset);
		    	int knobLength = scrollModel.getThumbLength() + 2;
		    	g.setColor(colorPanel);
		    	g.fillRect(barX, knobTop, 6, knobLength);
		    	
		    	// Knob highlight
		    	g.setColor(colorHighlight);
		    	g.drawLine(barX + 1, knobTop + 1, barX + 1, knobTop + knobLength - 2);
		    	g.drawLine(barX + 1, knobTop + 1, barX + 6 - 2, knobTop + 1);
		    	
				g.setClip(0, y, w - 6, listHeight);
				
			    // Print out entries.
			    int gap = 2;
			    y++;
			    g.setFont(Fonts.fontSmall);
			    // o is the y of row 0 after scrolling, listTop - scrollOffset, so row i sits at o
			    // + i * lineHeight.
			    int o = y - (scrollOffset + 1);
			    int first = Math.max(0, scrollOffset / lineHeight);
			    // Drawing starts at the first row in view, and its parity keeps the grey stripes
			    // on odd rows while the list scrolls.
			    boolean secondColor = first % 2 == 1;
			    for(int i = first; i < items.length; ++i)
			    {
			    	if(secondColor)
			    	{
			    		g.setColor(0xEEEEEE);
			    		g.fillRect(0, o + i * lineHeight, cw, lineHeight);
			    	}
			    	secondColor = !secondColor;
			    	
			    	if(o + i * lineHeight > ch)
			    		break;
			    }
			    
			    g.setColor(colorHighlight);
			    // The highlight is a lighter top third over a darker rest. With selected at -1,
			    // highlightOffset heads towards -lineHeight, so the highlight slides up out of the
			    // clip.
			    g.fillRect(0, o + highlightOffset, w - 6, lineHeight / 3 + 1);
			    g.setColor(colorPanel);
			    g.fillRect(0, o + highlightOffset + lineHeight / 3 + 1,
			    	w - 6, (lineHeight << 1) / 3);
			    
			    o++;
			    int ty = o + lineHeight * first;
			    for(int i = first; i < items.length; ++i)  
			    {
			    	Song entry = items[i];
			    	
			    	boolean selected = i == this.selected;
			    	{
				    	g.setColor(selected ? 0xFFFFFF : 0x000000);
			    		g.drawString(entry.getSongName(), gap, ty, Graphics.LEFT | Graphics.TOP);

				    	g.setColor(selected ? 0xC0E0FF : 0x808080);
			    		g.drawString(entry.getArtist(), gap, ty + fh, Graphics.LEFT | Graphics.TOP);
			    	}
			    	
			    	ty += lineHeight;
			    	if(ty > ch)
			    		break;
			    }
			    
				g.setClip(cx, cy, cw, ch);
	    	}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    
    private void drawCursor(Graphics g, int cx, int cy, int ch)
    {
    	g.setColor(0);
        g.drawLine(cx, cy + 2, cx, cy + ch - 2);
    }
    
    private void deleteChar()
    {
    	// Does nothing on an empty query. query always mirrors queryBuf, so its length gives the
    	// index of the last character.
    	if(queryBuf.length() > 0)
    	{
    		queryBuf.delete(query.length() - 1, query.length());
    		query = queryBuf.toString();
    		
    		queryWidth = Fonts.fontSmall.charsWidth(query.toCharArray(), 0, query.length());
    	}
    }
    
    public final void onError(Exception e)
    {
    	// Each branch matches a distinct exception type. A null exception leaves the current
    	// status text, such as the loading lines, unchanged, and any other type is shown by its
    	// toString.
    	if(e instanceof SecurityException)
    	{
    		statusLines = messageForbidden;
    	}
    	else if(e instanceof IOException)
    	{
    		statusLines = messageNoNetwork;
    	}
    	else if(e instanceof ServiceUnavailableException)
    	{
    		statusLines = messageUnavailable;
    	}
    	else if(e != null)
    	{
    		statusLines = new String[] { e.toString() };
    	}
    }
    
    public final void onResult(XmlDocument document)
    {
		Vector eSongs = document.getRoot().getChildren();
		setItems(eSongs, true);
    }
    
    private void setItems(Vector items, boolean useCache)
    {
		Song[] songs = new Song[items.size()];
		for(int i = 0; i < songs.length; ++i)
		{
			// The vector may hold XmlElement search results or Song objects from the cache, and
			// each element is wrapped or cast to match.
			if(items.elementAt(i) instanceof XmlElement)
			{
				songs[i] = new Song((XmlElement) items.elementAt(i));
			}
			else
			{
				songs[i] = (Song) items.elementAt(i); 
			}
		}
		
		this.items = songs;
		scrollModel.setContentLength(this.items.length * lineHeight);
		
		// An empty list shows the no-song message only when useCache is set; otherwise statusLines
		// becomes null and the empty list is drawn. The selection returns to the search box, but
		// listOffset is left as it is.
		if(this.items.length == 0 && useCache)
			statusLines = messageNoSong;
		else
			statusLines = null;
		
		this.selected = -1;
    }
    
    /**
     * Each tick halves the distance to listOffset and to the selected row's offset. Integer
     * division stalls one short (scrollOffset 9 towards 10 gives 19 / 2 = 9), so a gap of one is
     * closed by a single step. The same holds for negative highlight targets, because division
     * truncates towards zero. The cursor flips every fifth tick, which is every 150 ms at
     * TickTimer's 30 ms rate.
     */
    public final void onTick()
    {
    	// Cursor blinky-blinky
    	cycleCounter++;
    	cycleCounter %= 5;
    	
    	if(cycleCounter == 0)
    		cursorVisible = !cursorVisible;
    	
    	// Scrolling
    	if(scrollOffset + 1 == listOffset)
    		scrollOffset++;
    	else
    		scrollOffset = (scrollOffset + listOffset) / 2;
    	
    	// Highlighting
    	if(selected > 0 && highlightOffset + 1 == selected * lineHeight)
    		highlightOffset++;
    	else if(selected < 0 && highlightOffset - 1 == selected * lineHeight)
    		highlightOffset--;
    	else
    		highlightOffset = (highlightOffset + selected * lineHeight) / 2;
    }
}
