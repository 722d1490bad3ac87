import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches data from the lyrics server; meant to be run on its own thread.
 */
final class LyricsFetcher 
	implements Runnable
{
	private LyricsCallback callback;
	private String action, param;
	
	/**
	 * Creates a new LyricsFetcher.
	 * 
	 * @param inCallback Callback for server response
	 * @param inAction Function to perform
	 * @param inParam Function parameter
	 */
	public LyricsFetcher(LyricsCallback inCallback, String inAction, String inParam)
	{
		callback = inCallback;
		action = inAction;
		param = inParam;
	}
	
	/**
	 * Performs the action.
	 */
	public final void run()
	{
		HttpConnection c = null;
		InputStream stream = null;
		try
		{
			// '%' is escaped before spaces so the "%20" added next is not turned into "%2520".
			// action goes into the URL unescaped.
			String url = "http://service.example/services/mobileService.php?" +
				"client=1&action=" + action + "&param=" +
				TextWrapper.replaceAll(TextWrapper.replaceAll(param, "%", "%25"), " ", "%20");
			c = (HttpConnection) Connector.open(url);
			stream = c.openInputStream();
			
			int value;
			StringBuffer buffer = new StringBuffer();
			
			while((value = stream.read()) != -1)
			{
				// Each byte becomes one char, with no charset decoding.
				buffer.append((char) value);
			}
			
			c.close();

			XmlDocument document = XmlDocument.parse(buffer.toString());
			// An exception thrown by onResult lands in the catch below, so the callback can get
			// onError after onResult.
			callback.onResult(document);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			callback.onError(e);
		}
		finally
		{
			try
			{
				if(stream != null) stream.close();
				if(c != null) c.close();
			}
			catch(IOException e)
			{
			}
		}
	}
}
