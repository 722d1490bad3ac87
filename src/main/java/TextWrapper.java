import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Wraps a string to fit onto multiple lines on the screen.
 */
public class TextWrapper
{
	private String[] lines;
	
	private TextWrapper(String[] inLines, int maxWidth)
	{
		lines = inLines;
	}
	
	public final String[] getLines()
	{
		return lines;
	}
	
	/**
	 * Splits a text into multiple lines so that each line fits on the
	 * display without being cropped.
	 * 
	 * @param text Text to wrap
	 * @param lineWidth Maximum width of a single line (pixels)
	 * @param font Font used for display
	 * @return Lines which can be displayed seperately
	 */
	public static TextWrapper wrap(String text, int lineWidth, Font font)
	{
		// CRLF is converted first so it counts as one break, not two.
		text = replaceAll(text, "\r\n", "\r");
		text = replaceAll(text, "\n", "\r");
		
		int lastWrappedAt = -1;
		int lastSpace = -1;
		int width = 0, maxWidth = 0;
		
		Vector lines = new Vector();
		
		for(int i = 0; i < text.length(); ++i)
		{
			char c = text.charAt(i);
			int cw = font.charWidth(c);
			
			switch(c)
			{
				case ' ':
				{
					lastSpace = i;
					break;
				}
				
				case '\r':
				{
					// A hard break drops the '\r' and skips adding its width.
					lines.addElement(text.substring(lastWrappedAt + 1, i));
					lastWrappedAt = i;
					lastSpace = -1;
					
					width = 0;
					continue; // Next!
				}
				
				default:
				{
					if(width + cw > lineWidth)
					{
						if(lastSpace == -1)
						{
							// No space on the line: cut before this character and revisit it on
							// the next line.
							lines.addElement(text.substring(lastWrappedAt + 1, i));
							i--;
						}
						else
						{
							lines.addElement(text.substring(lastWrappedAt + 1, lastSpace));
							// The loop increment starts the next line after the space, dropping
							// it. Characters after the space are measured again.
							i = lastSpace;
						}
						
						lastSpace = -1;
						lastWrappedAt = i;
						
						if(width > maxWidth)	maxWidth = width;
						width = 0;
					}
					break;
				}
			}
			
			width += cw;
		}
		
		// Text ending in a break adds no empty last line. Empty text gives no lines.
		if(lastWrappedAt != text.length() - 1)
		{
			lines.addElement(text.substring(lastWrappedAt + 1, text.length()));
		}
		
		if(width > maxWidth) maxWidth = width;
		
		String[] lineArray = new String[lines.size()];
		for(int i = 0; i < lineArray.length; ++i)
		{
			lineArray[i] = (String) lines.elementAt(i);
		}
		
		return new TextWrapper(lineArray, maxWidth);
	}
	
	public TextWrapper()
	{
	}
	
	/**
	 * Last index of s at or before from, or -1. s must be non-empty.
	 */
	public static int lastIndexOfAt(String what, String s, int from)
	{
	    int idx;
	    char c0 = s.charAt(0);
	    
	    while ((idx = what.lastIndexOf(c0, from)) != -1)
	    {
	        if (what.indexOf(s, idx) == idx)
	        {
	        	return idx;
	        }
	        
	        from = idx - 1;
	    }
	    
	    return -1;
	}
	
	public static String replaceAll(String what, String from, String to)
	{
		// Searching starts at the last character. An empty string returns unchanged.
		int idx = what.length();

		StringBuffer buffer = new StringBuffer(what);
		char[] chars = to.toCharArray();
		// Replace from the end so that earlier indices stay valid.
		while((idx = lastIndexOfAt(what, from, idx - 1)) != -1)
		{
			buffer.delete(idx, idx + from.length());
			buffer.insert(idx, chars);
		}
		
		return buffer.toString();
	}

}
