/**
 * Holds one song's id, name, artist and lyrics. It is built from an XML element's attributes or
 * from explicit values, and its static methods start lyric requests in the background.
 */
public class Song {
    private String artist;
    private String songName;
    private String songId;
    private String lyrics;

    /**
     * Lyrics stay null here; any of the three attributes missing from the element is also stored
     * as null.
     */
    public Song(XmlElement xmlElement) {
        this.artist = xmlElement.getAttribute("artistNames");
        this.songName = xmlElement.getAttribute("songName");
        this.songId = xmlElement.getAttribute("idSongs");
    }

    public Song(String songId, String songName, String artist, String lyrics) {
        this.artist = artist;
        this.songName = songName;
        this.songId = songId;
        this.lyrics = lyrics;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getSongId() {
        return this.songId;
    }

    public final String getSongName() {
        return this.songName;
    }

    public final String getLyrics() {
        return this.lyrics;
    }

    private Song() {
    }

    /**
     * Sends the method name getSong with the song id as its parameter.
     */
    public static void getSong(LyricsCallback lyricsCallback, String songId) {
        startRequest(lyricsCallback, "getSong", songId);
    }

    /**
     * Each call starts a new thread running a LyricsFetcher built from the callback, method name
     * and parameter, so the caller returns without waiting.
     */
    protected static void startRequest(LyricsCallback lyricsCallback, String method, String param) {
        new Thread(new LyricsFetcher(lyricsCallback, method, param)).start();
    }

    public static void searchSongs(LyricsCallback lyricsCallback, String query) {
        startRequest(lyricsCallback, "searchSongs", query);
    }
}
