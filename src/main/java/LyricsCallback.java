/**
 * Interface for whomever wishes to handle the server's response.
 */
public interface LyricsCallback
{
	public void onError(Exception e);
	public void onResult(XmlDocument document);
}
