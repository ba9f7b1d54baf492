/*
 * Stand-in for Twitter's API, which can't be had here: the endpoints that twitter4j 4.0.7 calls
 * for com.helper.TwitterHelper (OAuth 1.0a login, follow, tweet with an image), served by the
 * game server stand-in's HTTPS server under /oauth/ and /1.1/. OAuth replies are form-encoded,
 * REST replies JSON with the fields twitter4j reads; signatures are not checked. The user grants
 * access at once. Tweets and follows are kept in memory so that tests can see them.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Each request is routed by how its path ends: the three OAuth steps move a token from
 * requestTokens to accessTokens, and every other path must carry an oauth_token that accessTokens
 * holds, in its Authorization header, before it can add to the shared tweets or follows lists.
 */
public class TwitterEndpoints implements HttpHandler {

	public static class Tweet {
		public String user;
		public String text;
		public byte[] media;
	}

	public static final List<Tweet> tweets = new ArrayList<Tweet>();
	/** "user followed": the screen names. */
	public static final List<String> follows = new ArrayList<String>();

	/** Request token: its secret, the app's callback address and the verifier. */
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	/** Access token: the user's screen name. */
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private int nextUserId = 1;

	static void attach(HttpsServer https) {
		TwitterEndpoints twitter = new TwitterEndpoints();
		https.createContext("/oauth/", twitter);
		https.createContext("/1.1/", twitter);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> oauth = oauth(exchange.getRequestHeaders().getFirst("Authorization"));
			byte[] body = GameServer.readAll(exchange.getRequestBody());
			if (path.endsWith("/request_token")) {
				String token = UUID.randomUUID().toString();
				String secret = UUID.randomUUID().toString();
				requestTokens.put(token, new String[] { secret, form(body).get("oauth_callback"),
						UUID.randomUUID().toString() });
				reply(exchange, "oauth_token=" + token + "&oauth_token_secret=" + secret
						+ "&oauth_callback_confirmed=true");
			} else if (path.endsWith("/authorize")) {
				String token = GameServer.fields(exchange.getRequestURI().getRawQuery()).get("oauth_token");
				String[] request = requestTokens.get(token);
				exchange.getResponseHeaders().set("Location",
						request[1] + "?oauth_token=" + token + "&oauth_verifier=" + request[2]);
				exchange.sendResponseHeaders(302, -1);
			} else if (path.endsWith("/access_token")) {
				String[] request = requestTokens.remove(oauth.get("oauth_token"));
				if (request == null || !request[2].equals(form(body).get("oauth_verifier"))) {
					exchange.sendResponseHeaders(401, -1);
					return;
				}
				int id = nextUserId++;
				String token = id + "-" + UUID.randomUUID();
				accessTokens.put(token, "user" + id);
				reply(exchange, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
						+ "&user_id=" + id + "&screen_name=user" + id);
			} else if (!accessTokens.containsKey(oauth.get("oauth_token"))) {
				exchange.sendResponseHeaders(401, -1);
			} else if (path.endsWith("/friendships/create.json")) {
				String name = form(body).get("screen_name");
				follows.add(accessTokens.get(oauth.get("oauth_token")) + " " + name);
				reply(exchange, user(name));
			} else if (path.endsWith("/statuses/update_with_media.json")) {
				Map<String, String> parts = parts(exchange.getRequestHeaders().getFirst("Content-Type"), body);
				Tweet tweet = new Tweet();
				tweet.user = accessTokens.get(oauth.get("oauth_token"));
				tweet.text = new String(parts.get("status").getBytes("ISO-8859-1"), "UTF-8");
				tweet.media = parts.get("media[]").getBytes("ISO-8859-1");
				tweets.add(tweet);
				// The tweet id is the number of tweets stored so far, unlike Twitter, which gives
				// every tweet its own unique id.
				reply(exchange, "{\"id\":" + tweets.size() + ",\"text\":\""
						+ tweet.text.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"user\":"
						+ user(tweet.user) + "}");
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			// Closed without an answer: the client sees a broken connection.
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static String user(String screenName) {
		// The id here is built from the screen name's hash code, and any name is accepted, unlike
		// Twitter, which gives an account's own id and refuses a screen name that no account has.
		return "{\"id\":" + Math.abs(screenName.hashCode()) + ",\"screen_name\":\"" + screenName + "\"}";
	}

	private static void reply(HttpExchange exchange, String text) throws Exception {
		byte[] reply = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static Map<String, String> form(byte[] body) throws Exception {
		return GameServer.fields(new String(body, "UTF-8"));
	}

	/** The fields of an "OAuth k="v", ..." Authorization header. */
	private static Map<String, String> oauth(String header) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		if (header != null) {
			for (String pair : header.replaceFirst("^OAuth ", "").split(",")) {
				String[] field = pair.trim().split("=", 2);
				fields.put(field[0], URLDecoder.decode(field[1].replace("\"", ""), "UTF-8"));
			}
		}
		return fields;
	}

	/** The parts of a multipart/form-data body by name, as ISO-8859-1 text so the bytes stay. */
	private static Map<String, String> parts(String contentType, byte[] body) throws Exception {
		Map<String, String> parts = new HashMap<String, String>();
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		for (String part : new String(body, "ISO-8859-1").split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head) {
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						part.substring(head + 4, part.length() - 2));
			}
		}
		return parts;
	}
}
