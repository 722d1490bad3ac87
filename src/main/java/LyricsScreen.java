/*
 * Shows one song's title and artist, then either a status message or wrapped lyrics, with eased
 * scrolling and a scroll bar. showSong takes lyrics from the cache or requests them with this
 * screen as the callback, and onResult or onError later set the lyrics or a message. handleKey
 * moves only scrollTarget, onTick moves scrollOffset toward it, and paint draws at scrollOffset.
 * While lines is non-null it is drawn in place of the lyrics.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LyricsScreen extends Screen implements LyricsCallback {

    private Song song;
    private ScrollModel scrollModel = new ScrollModel();
    /**
     * Status message text; while it is non-null, paint hides the lyrics.
     */
    private String[] lines;
    private TextWrapper lyricsView;
    private int scrollBarWidth = 5;
    
    /**
     * Key-driven destination in pixels, kept between 0 and maxScroll; scrollOffset is what paint
     * uses, and it trails this value.
     */
    private int scrollTarget = 0;
    private int maxScroll = 0;
    private int scrollOffset = 0;
    private boolean showScrollBar = false;

    public LyricsScreen(ScreenHost screenHost) {
        super(screenHost);
        int height = getHeight();
        this.scrollModel.setViewLength(height);
        this.scrollModel.setBarLength(height);
    }

    public final void handleKey(int keyCode) {
        int fontHeight = Fonts.fontSmall.getHeight();
        switch(keyCode) {
            case -7:
                scrollTarget = 0;
                goBack();
                break;
            case -4:
                // A page is two thirds of the screen height, e.g. 213 pixels on a 320-pixel
                // screen.
                scrollTarget = Math.min(scrollTarget + (getHeight() << 1) / 3, maxScroll);
                break;
            case -3:
                // At the top, this key leaves the screen instead of scrolling.
                if(scrollTarget == 0) {
                    goBack();
                    break;
                }
                scrollTarget = Math.max(scrollTarget - (getHeight() << 1) / 3, 0);
                break;
            case -2:
                scrollTarget = Math.min(scrollTarget + fontHeight, maxScroll);
                break;
            case -1:
                scrollTarget = Math.max(scrollTarget - fontHeight, 0);
                break;
        }
    }

    public final void onError(Exception exception) {
        if(exception instanceof SecurityException) {
            this.lines = messageForbidden;
        } else if(exception instanceof IOException) {
            this.lines = messageNoNetwork;
        } else if(exception instanceof ServiceUnavailableException) {
            this.lines = messageUnavailable;
        } else if(exception != null) {
            this.lines = new String[] {
                exception.toString()
            };
        }
    }

    public final void onResult(XmlDocument xmlDocument) {
        XmlElement xmlElement = xmlDocument.getRoot();
        Vector children = xmlElement.getChildren();
        // A reply whose param differs from the current song id is dropped, so it cannot replace
        // what is shown.
        if(!this.song.getSongId().equals(xmlElement.getAttribute("param"))) {
            return;
        }
        if(children.size() == 0) {
            this.lines = messageNoResults;
        } else {
            // The first child's text form is taken as the lyrics.
            showLyrics(xmlElement.getAttribute("param"), children.elementAt(0).toString());
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(Fonts.fontLarge);
        int width = graphics.getClipWidth();
        int height = graphics.getClipHeight();
        // Drawing starts at minus the offset so the header scrolls away with the lyrics.
        int y = -scrollOffset;
        int fontHeight = Fonts.fontSmall.getHeight();
        graphics.setColor(0xEEEEEE);
        graphics.fillRect(0, y, width, fontHeight);
        graphics.setColor(0xDDDDDD);
        graphics.fillRect(0, y+fontHeight, width, fontHeight<<1);
        graphics.setColor(0xBBBBBB);
        graphics.drawLine(0, y + fontHeight * 3 - 1, width, y + fontHeight * 3 - 1);
        graphics.setColor(0);
        graphics.drawString(this.song.getSongName(), 2, y + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
        y+=fontHeight;
        graphics.setColor(0x808080);
        graphics.drawString(this.song.getArtist(), 2, y + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
        y+=fontHeight;
        graphics.setColor(0);
        if(this.lines != null) {
            // Messages are centred in the clip height and do not scroll.
            int messageY = (height - this.lines.length * fontHeight) / 2;
            for(int i = 0; i < this.lines.length; i++) {
                graphics.drawString(this.lines[i], width / 2, messageY, Graphics.HCENTER | Graphics.TOP);
                messageY += fontHeight;
            }
        } else if(this.lyricsView != null) {
            graphics.setFont(Fonts.fontSmall);
            String lyricsLines[] = this.lyricsView.getLines();
            int startLine = Math.max(0, -y - fontHeight) / fontHeight;
            int endLine = Math.min(lyricsLines.length, (height + scrollOffset) / fontHeight);
            y += startLine * fontHeight;
            for(int i = startLine; i < endLine; i++) {
                // y advances before drawing, so line i lands at (i + 3) * fontHeight -
                // scrollOffset, just under the header separator.
                y += fontHeight;
                graphics.drawString(lyricsLines[i], 2, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        if(this.showScrollBar) {
            // scroll bar along the right edge
            int x = width - scrollBarWidth;
            int barLength = this.scrollModel.getBarLength();
            graphics.setColor(0xC0C0C0);
            graphics.fillRect(x, 0, scrollBarWidth, barLength);
            graphics.drawLine(x + scrollBarWidth - 2, 1, x + scrollBarWidth - 2, barLength - 3);
            graphics.drawLine(x + 1, barLength - 3, x + scrollBarWidth - 2, barLength - 3);
            // Thumb position and length are scaled by scrollOffset against the content length set
            // in showLyrics.
            int thumbOffset = this.scrollModel.getThumbOffset(this.scrollOffset);
            int thumbLength = this.scrollModel.getThumbLength() - 2;
            graphics.setColor(colorPanel);
            graphics.fillRect(x, thumbOffset, scrollBarWidth, thumbLength);
            graphics.setColor(colorHighlight);
            graphics.drawLine(x + 1, thumbOffset + 1, x + 1, thumbOffset + thumbLength - 2);
            graphics.drawLine(x + 1, thumbOffset + 1, x + scrollBarWidth - 2, thumbOffset + 1);
        }
    }

    public final void showSong(Song song) {
        this.song = song;
        // The loading message stays until cached lyrics or a reply replace it.
        this.lines = messageLoading;
        String songId = song.getSongId();
        Song cachedSong = getCache().findSong(songId);
        String lyrics = cachedSong == null ? null : cachedSong.getLyrics();
        if(lyrics != null) {
            showLyrics(songId, lyrics);
        } else {
        	showScrollBar = false;
            Song.getSong(this, songId);
            this.lyricsView = null;
            this.scrollTarget = 0;
            this.scrollOffset = 0;
            this.maxScroll = 0;
            this.scrollModel.setContentLength(0);
        }
    }

    private void showLyrics(String songId, String lyrics) {
        int fontHeight = Fonts.fontSmall.getHeight();
        // The wrap width leaves room for the scroll bar and a 2-pixel margin.
        this.lyricsView = TextWrapper.wrap(lyrics, getWidth() - scrollBarWidth - 2, Fonts.fontSmall);
        int height = this.lyricsView.getLines().length * fontHeight;
        this.scrollModel.setContentLength(height + fontHeight * 2);
        // E.g. 20 lines at fontHeight 10 on a 160-pixel screen give 200 - 160 + 30 + 2 = 72 pixels
        // of scroll; short lyrics give 0.
        this.maxScroll = Math.max(0, height - getHeight() + fontHeight * 3 + 2);
        this.lines = null;
        // Every shown lyric is saved, and an existing record with this id is overwritten.
        getCache().saveSong(songId, this.song.getSongName(), this.song.getArtist(), lyrics);
        this.showScrollBar = true;
    }

    public final void onTick() {
        // Halving the gap eases the scroll, e.g. 0 to 100 goes 50, 75, 87, 93, 96, 98, 99, 100.
        // The +1 case is needed because (99 + 100) / 2 stays at 99.
        if(scrollOffset + 1 == scrollTarget) {
            scrollOffset++;
        } else {
            scrollOffset = (scrollOffset + scrollTarget) / 2;
        }
    }
}
