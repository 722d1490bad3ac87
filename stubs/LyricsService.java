/*
 * Stand-in for the lyrics web service that LyricsFetcher calls
 * (http://service.example/services/mobileService.php), which can't be had
 * here. A small HTTP server on 127.0.0.1 that answers the actions
 * searchSongs and getSong from the songs in a data file. The app reaches it
 * through the JVM's http.proxyHost/http.proxyPort settings, so requests
 * come in with the absolute URL in the request line.
 *
 * Usage: java stubs/LyricsService.java PORT stubs/songs.txt
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsService
{
	// Each song is { id, name, artist, lyrics }.
	private static final List<String[]> songs = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		readSongs(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/services/mobileService.php", LyricsService::handle);
		server.start();
		System.out.println("Lyrics service stand-in listening on 127.0.0.1:" + args[0]);
	}

	/**
	 * Reads the data file: songs are separated by a line holding only "%";
	 * a song's first line is its id, name and artist separated by tabs, the
	 * lines after it are its lyrics.
	 */
	private static void readSongs(String file) throws IOException
	{
		String[] song = null;
		for(String line : Files.readAllLines(Paths.get(file), StandardCharsets.US_ASCII))
		{
			if(line.equals("%"))
			{
				song = null;
			}
			else if(song == null)
			{
				String[] head = line.split("\t");
				song = new String[] { head[0], head[1], head[2], "" };
				songs.add(song);
			}
			else
			{
				song[3] += line + "\r\n";
			}
		}
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for(String pair : (rawQuery == null ? "" : rawQuery).split("&"))
		{
			int equals = pair.indexOf('=');
			if(equals > 0)
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}

		String action = query.get("action");
		String param = query.getOrDefault("param", "");
		String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		if("searchSongs".equals(action))
		{
			reply += "<songs param=\"" + escape(param) + "\">";
			String lowerParam = param.toLowerCase();
			for(String[] song : songs)
			{
				if(song[1].toLowerCase().contains(lowerParam) || song[2].toLowerCase().contains(lowerParam))
				{
					reply += "<song idSongs=\"" + escape(song[0]) + "\" songName=\"" + escape(song[1])
						+ "\" artistNames=\"" + escape(song[2]) + "\" />";
				}
			}
			reply += "</songs>";
		}
		else if("getSong".equals(action))
		{
			String lyrics = null;
			for(String[] song : songs)
			{
				if(song[0].equals(param))
					lyrics = song[3];
			}
			reply += lyrics == null
				? "<song param=\"" + escape(param) + "\" />"
				: "<song param=\"" + escape(param) + "\">" + lyrics + "</song>";
		}
		else
		{
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}

		byte[] body = reply.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	// Escapes an attribute value the way the app's XmlDocument.escape does.
	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
