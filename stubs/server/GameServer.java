/*
 * Stand-in for the game's server, which can't be had here: a plain HTTPS server on
 * 127.0.0.1:443 (JDK HttpsServer, certificate for localhost made by keytool in the build).
 * It keeps users, tokens, balances and tickets in memory and reads everything else from
 * data.xml beside this file. Every reply is <reply><message .../>data elements</reply>, as the
 * parsers in com.raltefen read it. Endpoints and their fields: README.md beside this file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameServer implements HttpHandler {

	/** Where the stand-in finds its certificate and data, relative to the project's folder. */
	public static final String KEYSTORE = "target/server.p12";
	public static final String PASSWORD = "standin";
	public static final String DATA = "stubs/server/data.xml";

	/** One request: its form fields, the user it names (null for none) and the reply's data. */
	public interface Endpoint {
		void answer(GameServer server, Call call) throws Exception;
	}

	public static class Account {
		public int id;
		public String name;
		public String facebookId;
		public String token;
		public float balance;
		public String language = "";
		public final Map<String, String> values = new HashMap<String, String>();
	}

	public static class Call {
		public final Map<String, String> form;
		public Account user;
		/** status NO when false. */
		public boolean ok = true;
		final StringBuilder data = new StringBuilder();

		Call(Map<String, String> form) {
			this.form = form;
		}

		public String param(String name) {
			String value = form.get(name);
			return value == null ? "" : value;
		}

		/** Adds an element with the given attribute name/value pairs. */
		public Call element(String name, Object... attributes) {
			data.append('<').append(name);
			for (int i = 0; i + 1 < attributes.length; i += 2) {
				data.append(' ').append(attributes[i]).append("=\"")
						.append(escape(String.valueOf(attributes[i + 1]))).append('"');
			}
			data.append("/>");
			return this;
		}

		/** Copies elements of the data file into the reply as they stand. */
		public Call copy(NodeList nodes) {
			for (int i = 0; i < nodes.getLength(); i++) {
				write(nodes.item(i));
			}
			return this;
		}

		private void write(Node node) {
			if (node.getNodeType() == Node.TEXT_NODE) {
				data.append(escape(node.getTextContent()));
			}
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			data.append('<').append(node.getNodeName());
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				data.append(' ').append(attributes.item(i).getNodeName()).append("=\"")
						.append(escape(attributes.item(i).getNodeValue())).append('"');
			}
			data.append('>');
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				write(children.item(i));
			}
			data.append("</").append(node.getNodeName()).append('>');
		}
	}

	private static GameServer running;
	/** Stops the running server; kept in the system properties, which all class loaders share. */
	private static Runnable stopper;

	public final Element data;
	public final Map<Integer, Account> users = new LinkedHashMap<Integer, Account>();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private int nextUserId = 1;

	/**
	 * Starts the stand-in once and answers the running one after that. Robolectric loads this
	 * class again for each test configuration: a copy that finds another copy's server running
	 * stops it and takes the port over.
	 */
	public static synchronized GameServer start() throws Exception {
		Object current = System.getProperties().get(GameServer.class.getName());
		if (running == null || current != stopper) {
			if (current instanceof Runnable) {
				((Runnable) current).run();
			}
			GameServer server = new GameServer(new File(DATA));
			final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", server);
			TwitterEndpoints.attach(https);
			https.start();
			running = server;
			stopper = new Runnable() {
				public void run() {
					https.stop(0);
				}
			};
			System.getProperties().put(GameServer.class.getName(), stopper);
		}
		return running;
	}

	GameServer(File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile)
				.getDocumentElement();
		FinancesEndpoints.register(this);
		OffersEndpoints.register(this);
		SocialEndpoints.register(this);
		DrawEndpoints.register(this);
		AccountEndpoints.register(this);
		GamesEndpoints.register(this);
		TicketEndpoints.register(this);
		// GTParser: a new token for a user whose token was refused.
		register("getToken", new Endpoint() {
			public void answer(GameServer server, Call call) {
				if (call.user == null) {
					call.ok = false;
					return;
				}
				call.user.token = UUID.randomUUID().toString();
				call.element("token", "value", call.user.token);
			}
		});
	}

	public void register(String endpoint, Endpoint handler) {
		endpoints.put(endpoint, handler);
	}

	/** A setting of the data file's root element, such as maintenance or minVersion. */
	public synchronized void set(String setting, String value) {
		data.setAttribute(setting, value);
	}

	public NodeList all(String element) {
		return data.getElementsByTagName(element);
	}

	public synchronized Account newUser(String name, String facebookId) {
		Account account = new Account();
		account.id = nextUserId++;
		account.name = name;
		account.facebookId = facebookId;
		account.token = UUID.randomUUID().toString();
		account.balance = Float.parseFloat(data.getAttribute("startBalance"));
		users.put(account.id, account);
		return account;
	}

	public synchronized Account byFacebookId(String facebookId) {
		for (Account account : users.values()) {
			if (facebookId.equals(account.facebookId)) {
				return account;
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = fields(exchange.getRequestURI().getRawQuery());
			form.putAll(fields(new String(readAll(exchange.getRequestBody()), "UTF-8")));
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
			Endpoint endpoint = endpoints.get(name);
			if (endpoint == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] reply = answer(endpoint, form).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	/**
	 * A request that names a user must carry that user's current token: otherwise it is
	 * refused with tokenTest NO and nothing is done. Maintenance refuses everything.
	 */
	private synchronized String answer(Endpoint endpoint, Map<String, String> form) throws Exception {
		Call call = new Call(form);
		String tokenTest = "YES";
		String userId = form.get("userId");
		if (userId != null && userId.length() > 0) {
			call.user = users.get(Integer.valueOf(userId));
			if (form.containsKey("token") && (call.user == null || !call.user.token.equals(form.get("token")))) {
				tokenTest = "NO";
				call.ok = false;
			}
		}
		boolean maintenance = "YES".equals(data.getAttribute("maintenance"));
		if (call.ok && !maintenance) {
			endpoint.answer(this, call);
		}
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><reply>");
		reply.append("<message status=\"").append(call.ok && !maintenance ? "YES" : "NO")
				.append("\" tokenTest=\"").append(tokenTest)
				.append("\" maintenance=\"").append(maintenance ? "YES" : "NO")
				.append("\" minVersion=\"").append(data.getAttribute("minVersion"))
				.append("\" balance=\"").append(call.user == null ? "" : String.valueOf(call.user.balance))
				.append("\"/>");
		reply.append(call.data).append("</reply>");
		return reply.toString();
	}

	static Map<String, String> fields(String encoded) throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (encoded == null || encoded.length() == 0) {
			return fields;
		}
		for (String pair : encoded.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return fields;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(KEYSTORE);
		keyStore.load(in, PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
