/*
 * Every parser builds form fields, POSTs them and feeds the XML reply straight into this handler.
 * status, tokenTest, maintenance, version and balance, and whatever a subclass collects, are
 * therefore set as side effects of post(), and request() turns them into the return code. This
 * state lives on the instance and is not reset between posts. One instance should therefore not
 * run two requests at once, and a reply without a message element keeps the previous values.
 */
package com.raltefen;

import android.content.Context;

import com.bookie.tennis.R;
import com.helper.UserHelper;
import com.helper.Version;
import com.models.User;

import java.io.InputStream;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/**
 * What the parsers share: a request posts userId, token
 * and appId and its own fields to the user's server over https on 443, parses the reply with
 * this instance as SAX handler, and returns 1, -1 (status NO or any exception), -2 (maintenance)
 * or -3 (minVersion newer than the app), checking maintenance, then minVersion, then status. On tokenTest NO the token is
 * refreshed through GTParser and the request sent again. Subclasses read their own elements in
 * element(); every reply starts with the message element read here.
 */
public abstract class ServerParser extends DefaultHandler {

	protected Context context;
	protected UserHelper userhelper;
	protected User user;

	/**
	 * Defaults that hold only until a message element arrives. A message that lacks one of these
	 * attributes sets it to null, and check() then throws, so the request returns -1.
	 */
	protected String status = "0";
	protected String tokenTest = "0";
	protected String maintenance = "0";
	protected String version = "0";
	/** The balance of the last message element that carried one. */
	protected float balance = 0;

	protected ServerParser(Context cont) {
		context = cont;
		// Each parser makes its own UserHelper on the given context. user stays null until
		// request() loads it.
		userhelper = new UserHelper(context);
	}

	/** Called for every element of the reply but the message element. */
	protected void element(String name, Attributes attributes) throws SAXException {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Element names are matched ignoring case. The message element is consumed here and never
		// reaches element().
		if (localName.equalsIgnoreCase("message")) {
			status = attributes.getValue("status");
			tokenTest = attributes.getValue("tokenTest");
			maintenance = attributes.getValue("maintenance");
			version = attributes.getValue("minVersion");
			// An empty balance keeps the previous value, so a reply that sends it blank leaves the
			// last known balance.
			if (attributes.getValue("balance").length() > 0) {
				balance = Float.valueOf(attributes.getValue("balance"));
			}
		} else {
			// Every other element, at any depth, goes to the subclass hook in document order. This
			// is what lets subclasses attach children to the last parent they saw.
			element(localName, attributes);
		}
	}

	/** A request for the logged-in user; fields are name/value pairs. */
	protected int request(String endpoint, String... fields) {
		try {
			// Reloaded on every call, so the retry after a token refresh uses the current user.
			user = userhelper.loadUser();
			post(userhelper.getUserServer() + endpoint, withUser(fields));
			// post() has just set tokenTest from the message element. A fresh GTParser posts
			// getToken.php, and its own maintenance, version and status are checked first, so
			// maintenance returns -2 before any token is stored.
			if (tokenTest.equalsIgnoreCase("NO")) {
				GTParser gTP = new GTParser(context);
				gTP.gT(user.getId(), userhelper.getUserServer());
				int checked = check(gTP.getMaintenance(), gTP.getVersion(), gTP.getStatus());
				if (checked != 1) {
					return checked;
				}
				// Passes getTF() to userhelper.sUT, then repeats the whole request with the same
				// endpoint and fields and returns that retry's code.
				userhelper.sUT(gTP.getTF());
				return request(endpoint, fields);
			}
			return check(maintenance, version, status);
		} catch (Exception ex) {
			return -1;
		}
	}

	/** A request that names no user yet (a login): appId and the fields, no token refresh. */
	protected int requestWithoutUser(String endpoint, String... fields) {
		try {
			// No user is loaded, so userId and token are never sent; only appId follows the
			// caller's fields.
			post(userhelper.getUserServer() + endpoint, pairs(fields, "appId",
					context.getString(R.string.derivatId)));
			return check(maintenance, version, status);
		} catch (Exception ex) {
			return -1;
		}
	}

	private String[] withUser(String[] fields) {
		// Puts three pairs, userId, token and appId, ahead of the caller's fields. With fields
		// {"gameId","7"} the array is 8 long and gameId lands at index 6.
		String[] all = new String[fields.length + 6];
		all[0] = "userId";
		all[1] = String.valueOf(user.getId());
		all[2] = "token";
		all[3] = userhelper.gUT();
		all[4] = "appId";
		all[5] = context.getString(R.string.derivatId);
		System.arraycopy(fields, 0, all, 6, fields.length);
		return all;
	}

	private static ArrayList<NameValuePair> pairs(String[] fields, String... more) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (String[] list : new String[][] { fields, more }) {
			// Takes the entries two at a time, and an odd trailing name has no value and is
			// dropped: {"a","1","b"} yields only a=1.
			for (int i = 0; i + 1 < list.length; i += 2) {
				nameValuePairs.add(new BasicNameValuePair(list[i], list[i + 1]));
			}
		}
		return nameValuePairs;
	}

	/**
	 * Order matters. Maintenance YES gives -2 even when the version is too old. A positive
	 * compareTo of minVersion against the installed versionName then gives -3, and only after that
	 * does status decide between -1 and 1.
	 */
	private int check(String maintenance, String minVersion, String status) throws Exception {
		// getPackageInfo declares NameNotFoundException, which leaves through throws Exception and
		// becomes -1 in the callers.
		Version currentVersion = new Version(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName);
		if (maintenance.equalsIgnoreCase("YES")) {
			return -2;
		}
		if (new Version(minVersion).compareTo(currentVersion) > 0) {
			return -3;
		}
		return status.equalsIgnoreCase("NO") ? -1 : 1;
	}

	/** Posts the fields to the address and parses the reply into this handler. */
	void post(String address, String... fields) throws Exception {
		post(address, pairs(fields));
	}

	private void post(String address, ArrayList<NameValuePair> nameValuePairs) throws Exception {
		// A new parser and a new HTTP client are built on every post; nothing is pooled between
		// requests.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// The features are set on the factory before newSAXParser(), so the parser it creates
			// has them.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// features not supported by this parser; keep its defaults
		}
		SAXParser sp = spf.newSAXParser();
		// ParserAdapter wraps the SAX1 parser so it can drive this DefaultHandler as a SAX2
		// ContentHandler with localName filled in.
		ParserAdapter pa = new ParserAdapter(sp.getParser());
		pa.setContentHandler(this);

		HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		HttpParams httpParameters = new BasicHttpParams();
		// 3 s to connect and 5 s between reads. A slow server throws, and request() turns that
		// into -1.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		SchemeRegistry registry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		// Only https on port 443 is registered, so an address with another scheme has no route and
		// execute fails.
		registry.register(new Scheme("https", socketFactory, 443));
		DefaultHttpClient httpClient = new DefaultHttpClient(
				new SingleClientConnManager(httpParameters, registry), httpParameters);
		httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
		// This sets the verifier for every HttpsURLConnection in the process, not only for this
		// client.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

		HttpPost httppost = new HttpPost(address);
		// The fields go as a UTF-8 form body.
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		HttpResponse response = httpClient.execute(httppost);
		InputStream is = response.getEntity().getContent();
		// The reply is parsed synchronously into this handler, so every element() call has run
		// before post() returns.
		pa.parse(new InputSource(is));
	}
}
