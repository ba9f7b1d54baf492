/*
 * Sends form POSTs to the user's game server, each with the stored user id, the value from
 * userhelper.gUT() and the app id, and parses the XML reply with this same object as the SAX
 * handler. startElement copies the message element's status, tokenTest, maintenance, minVersion
 * and balance attributes into fields, and builds a UserStatsFinances from a userStats element when
 * status is YES. Each request method then reads those fields in a fixed order: tokenTest NO sends
 * control through GTParser first, then maintenance, minimum version and status pick the result
 * code. The codes are 1 for success or nothing to send, -1 for status NO or any exception in the
 * request block, -2 for maintenance and -3 when the installed version is below the required one.
 * The parsed values live in fields, so a reply without a message element leaves the previous
 * call's values in place.
 */
package com.raltefen;

import android.content.Context;

import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.helper.UserHelper;
import com.helper.Version;
import com.models.User;
import com.models.UserStatsFinances;

import java.io.InputStream;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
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
 * Extends DefaultHandler so that each request method can register this instance as the content
 * handler; the callbacks and the request methods share the parsed fields below.
 */
public class UserStatsFinancesParser extends DefaultHandler {

	/**
	 * A fresh buffer is made at every opening tag and characters appends to it, so it holds only
	 * the text seen since the most recent opening tag.
	 */
	StringBuffer currentValue = null;
	/**
	 * Starts as an empty object from the constructor, so the getter has something to return before
	 * any reply. It is replaced by a new object for each userStats element parsed while status is
	 * YES.
	 */
	private UserStatsFinances cuurentUserStatsFinances;
	/**
	 * Taken from the message element. YES enables userStats parsing and NO makes the request
	 * methods return -1; the initial "0" matches neither.
	 */
	private String status;
	/**
	 * Holds the last non-empty balance attribute, parsed as a float, and starts at 0. It is saved
	 * through UserHelper only on a request method's success path.
	 */
	private float balance = 0;

	/**
	 * Taken from the message element's tokenTest attribute. NO sends a request method into the
	 * GTParser branch before any other check.
	 */
	private String tokenTest;
	/**
	 * A value of YES makes a request method return -2 before the version and status checks.
	 */
	private String maintenance;
	/**
	 * Taken from the minVersion attribute and compared with the installed versionName to decide
	 * -3.
	 */
	private String version;

	Context context;
	UserHelper userhelper;
	/**
	 * Reloaded from UserHelper at the start of each request method; its id goes into every form
	 * and into GTParser.
	 */
	User user;

	/**
	 * Seeds the four string fields with "0" so the YES/NO checks are false until a reply is
	 * parsed. It also creates the UserHelper that every request reads the user, the gUT value and
	 * the server address from.
	 */
	public UserStatsFinancesParser(Context cont) {
		context = cont;
		cuurentUserStatsFinances = new UserStatsFinances();
		status = "0";
		tokenTest = "0";
		maintenance = "0";
		version = "0";
		userhelper = new UserHelper(context);
	}

	// Parser factory with external entity resolution switched off where the parser supports it
	private static SAXParserFactory newSecureParserFactory() {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// If the first setFeature throws, the second is never tried. The factory is returned
		// either way, so callers never see these exceptions.
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// features not supported by this parser; keep its defaults
		}
		return spf;
	}

	/**
	 * Returns the object from the latest userStats element parsed with status YES, or the
	 * constructor's empty object if there has been none.
	 */
	public UserStatsFinances getCuurentUserStatsFinances() {
		return cuurentUserStatsFinances;
	}

	/**
	 * Returns the float kept from the latest non-empty balance attribute, possibly from an earlier
	 * reply.
	 */
	public float getBalance() {
		return balance;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * A value set here holds only until the next parsed message element overwrites it.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The parser calls this for each opening tag. Local names are matched case-insensitively
	 * against message and userStats, and all other tags only reset the buffer.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentValue = new StringBuffer();

		if (localName.equalsIgnoreCase("message")) {
			// Attributes are stored as raw strings. A missing one becomes null, and the later
			// equalsIgnoreCase on that field in a request method throws; the method's catch turns
			// this into -1.
			status = attributes.getValue("status");
			tokenTest = attributes.getValue("tokenTest");
			maintenance = attributes.getValue("maintenance");
			version = attributes.getValue("minVersion");

			// A missing balance attribute makes length() throw on null, and non-numeric text makes
			// Float.valueOf throw NumberFormatException. Either way the parse stops and the
			// request method returns -1. For example, balance="12.5" sets 12.5f, while balance=""
			// keeps the earlier value.
			if(attributes.getValue("balance").length() > 0){
				balance = Float.valueOf(attributes.getValue("balance"));
			}
		} else if (localName.equalsIgnoreCase("userStats")) {
			// This reads the field set by the message element, so userStats is filled only when
			// message came earlier in the document with status YES. Otherwise the previous object
			// stays.
			if (status.equalsIgnoreCase("YES")) {
				
				// total sums seven attributes and leaves out balance and moneySpentBalance. For
				// example, winTicket 2, everyDayTicket 1.5, refferals 0, downloadedApps 3,
				// buyCoins 0, socialActivity 0.5 and offers 1 give 8.0. Any of the seven that is
				// missing or not numeric throws and ends the parse.
				float total = 0;

				// A new object per element keeps values from an earlier reply out of this one.
				cuurentUserStatsFinances = new UserStatsFinances();
				
				// Setters receive the raw attribute strings; balance, moneySpentBalance and the
				// three ticket counts are stored but never added into total.
				cuurentUserStatsFinances.setBalance(attributes.getValue("balance"));
				
				cuurentUserStatsFinances.setWinTicketBalance(attributes.getValue("winTicketBalance"));
				total += Float.valueOf(attributes.getValue("winTicketBalance"));
				
				cuurentUserStatsFinances.setMoneySpentBalance(attributes.getValue("moneySpentBalance"));
				
				cuurentUserStatsFinances.setEveryDayTicketBalance(attributes.getValue("everyDayTicketBalance"));
				total += Float.valueOf(attributes.getValue("everyDayTicketBalance"));
				
				cuurentUserStatsFinances.setRefferalsBalance(attributes.getValue("refferalsBalance"));
				total += Float.valueOf(attributes.getValue("refferalsBalance"));
				
				cuurentUserStatsFinances.setDownloadedAppsBalance(attributes.getValue("downloadedAppsBalance"));
				total += Float.valueOf(attributes.getValue("downloadedAppsBalance"));
				
				cuurentUserStatsFinances.setBuyCoinsBalance(attributes.getValue("buyCoinsBalance"));
				total += Float.valueOf(attributes.getValue("buyCoinsBalance"));
				
				cuurentUserStatsFinances.setSocialActivityBalance(attributes.getValue("socialActivityBalance"));
				total += Float.valueOf(attributes.getValue("socialActivityBalance"));
				
				cuurentUserStatsFinances.setOffersBalance(attributes.getValue("offersBalance"));
				total += Float.valueOf(attributes.getValue("offersBalance"));
				
				// The three ticket counts are passed through as strings without parsing, so their
				// format is not checked here.
				cuurentUserStatsFinances.setNumberOfTicket(attributes.getValue("numberOfTicket"));
				
				cuurentUserStatsFinances.setNumberOfWinTicket(attributes.getValue("numberOfWinTicket"));
				
				cuurentUserStatsFinances.setNumberOfLoseTicket(attributes.getValue("numberOfLoseTicket"));
				
				// Only the float sum reaches setTotal; the stored strings are not re-read to build
				// it.
				cuurentUserStatsFinances.setTotal(total);
			}
		}
	}

	/**
	 * Closing tags need no handling, because every value is taken from attributes at the opening
	 * tag.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

	}

	/**
	 * The parser may reuse ch between calls, so only the range from start to start plus length is
	 * copied into the buffer.
	 */
	public void characters(char ch[], int start, int length)
			throws SAXException {
		currentValue.append(ch, start, length);
	}

	/**
	 * Posts to getUserStatsFinances.php and turns the parsed reply into a result code, saving the
	 * balance on success. Exceptions from loading the user, building the parser or reading
	 * derivatId happen before the try, so they reach the caller instead of becoming -1.
	 */
	public int getUserStatsFinances() throws Exception {
		user = userhelper.loadUser();

		SAXParserFactory spf = newSecureParserFactory();
		SAXParser sp = spf.newSAXParser();
		// ParserAdapter wraps the SAX1 Parser from getParser so that it reports to a SAX2
		// ContentHandler; setContentHandler(this) routes the events to the callbacks above.
		ParserAdapter pa = new ParserAdapter(sp.getParser());
		pa.setContentHandler(this);

		// The form carries userId as a decimal string, the gUT value under token, and the
		// derivatId string resource under appId.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(user.getId())));
		nameValuePairs.add(new BasicNameValuePair("token", userhelper.gUT()));
		nameValuePairs.add(new BasicNameValuePair("appId", context
				.getString(R.string.derivatId)));

		try {

			// BROWSER_COMPATIBLE_HOSTNAME_VERIFIER is an X509HostnameVerifier, which extends
			// javax.net.ssl.HostnameVerifier. One object therefore serves both the Apache socket
			// factory, after the cast, and HttpsURLConnection.
			HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			HttpParams httpParameters = new BasicHttpParams();
			// Connecting may take 3000 ms, and reads may wait 5000 ms between data. A timeout
			// throws inside the try, so the method returns -1.
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// This client only supplies its parameters to the connection manager and to the second
			// client below; the request is sent by the second client.
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			SchemeRegistry registry = new SchemeRegistry();
			// getSocketFactory returns the library's shared default instance, so the verifier set
			// on it is also seen by any other code using that default.
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory
					.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			// Only https on port 443 is registered, and both the connection manager and the route
			// planner use this registry, so the server address has to be an https one.
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client
					.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
					client.getParams());

			// Set verifier
			httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
			// This sets the process-wide default for HttpsURLConnection instances created later;
			// the Apache request below does not go through it.
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

			// The stored server address is joined directly to the script name, so any separator
			// must already end that address.
			HttpPost httppost = new HttpPost(userhelper.getUserServer()
					+ "getUserStatsFinances.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// Only the body is used, streamed straight into the parser. A body that isn't
			// well-formed XML makes parse throw, which ends in -1.
			InputStream is = entity.getContent();
			InputSource isource = new InputSource(is);
			pa.parse(isource);
			// This branch runs GTParser.gT with the user id and server, then checks GTParser's
			// maintenance, version and status in the same order as the reply's own checks below.
			if (tokenTest.equalsIgnoreCase("NO")) {
				GTParser gTP = new GTParser(context);
				gTP.gT(user.getId(), userhelper.getUserServer());

				// compareTo above 0 means the required version orders after the installed
				// versionName, which gives -3.
				Version minVersion = new Version(gTP.getVersion());
				Version currentVersion = new Version(context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName);

				// The order decides the code when several conditions hold: maintenance YES gives
				// -2 even if the version is also too old or the status is NO.
				if (gTP.getMaintenance().equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {
						if (gTP.getStatus().equalsIgnoreCase("NO")) {
							return -1;
						} else {
							// Each retry parses a new reply into the same fields, so the chain
							// ends only when a reply lacks tokenTest NO or one of the checks above
							// returns.
							userhelper.sUT(gTP.getTF());
							// The request is sent again with the new token, and its result is
							// this call's.
							return getUserStatsFinances();
						}
					}
				}
			}

			// Past the GTParser branch, the values come from this reply's message element.
			Version minVersion = new Version(version);
			Version currentVersion = new Version(context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);

			// Only when all three checks pass is the balance saved, with 1 returned after the try.
			if (maintenance.equalsIgnoreCase("YES")) {
				return -2;
			} else {
				if (minVersion.compareTo(currentVersion) > 0) {
					return -3;
				} else {

					if (status.equalsIgnoreCase("NO")) {
						return -1;
					} else {
						// This saves the balance field, which may still be an earlier reply's
						// value if this reply's attribute was empty.
						userhelper.saveUserBalance(balance);
					}
				}
			}

		} catch (Exception ex) {
			// Network, parse, GTParser, Version and package-manager failures all map to -1, the
			// same code as a NO status.
			return -1;
		}

		return 1;
	}

	/**
	 * Does nothing and returns 1 unless loadUSADA() is above 0. Otherwise it posts that amount to
	 * addToDownloadedAppsBalance.php. On success it saves the balance, calls rUSAODA and adds an
	 * extraCoins in-game notification.
	 */
	public int aTDAB() throws Exception {
		if (userhelper.loadUSADA() > 0) {
			user = userhelper.loadUser();

			SAXParserFactory spf = newSecureParserFactory();
			SAXParser sp = spf.newSAXParser();
			ParserAdapter pa = new ParserAdapter(sp.getParser());
			pa.setContentHandler(this);

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userId", String
					.valueOf(user.getId())));
			// loadUSADA is called again here, so the amount sent is this second reading rather
			// than the one tested above.
			nameValuePairs.add(new BasicNameValuePair("amount", String
					.valueOf(userhelper.loadUSADA())));
			nameValuePairs.add(new BasicNameValuePair("token", userhelper
					.gUT()));
			nameValuePairs.add(new BasicNameValuePair("appId", context
					.getString(R.string.derivatId)));

			try {

				HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 5000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				DefaultHttpClient client = new DefaultHttpClient(httpParameters);

				SchemeRegistry registry = new SchemeRegistry();
				SSLSocketFactory socketFactory = SSLSocketFactory
						.getSocketFactory();
				socketFactory
						.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
				registry.register(new Scheme("https", socketFactory, 443));
				SingleClientConnManager mgr = new SingleClientConnManager(client
						.getParams(), registry);
				DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
						client.getParams());

				// Set verifier
				httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
				HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

				HttpPost httppost = new HttpPost(userhelper.getUserServer()
						+ "addToDownloadedAppsBalance.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				InputSource isource = new InputSource(is);
				pa.parse(isource);
				// The same GTParser branch as in getUserStatsFinances, except that the retry
				// re-enters aTDAB.
				if (tokenTest.equalsIgnoreCase("NO")) {
					GTParser gTP = new GTParser(context);
					gTP.gT(user.getId(), userhelper.getUserServer());

					Version minVersion = new Version(gTP.getVersion());
					Version currentVersion = new Version(context
							.getPackageManager().getPackageInfo(
									context.getPackageName(), 0).versionName);

					if (gTP.getMaintenance().equalsIgnoreCase("YES")) {
						return -2;
					} else {
						if (minVersion.compareTo(currentVersion) > 0) {
							return -3;
						} else {
							if (gTP.getStatus().equalsIgnoreCase("NO")) {
								return -1;
							} else {
								userhelper.sUT(gTP.getTF());
								// The retry re-reads loadUSADA; if that is no longer above 0, the
								// retry sends nothing and yields 1.
								return aTDAB();
							}
						}
					}
				}

				Version minVersion = new Version(version);
				Version currentVersion = new Version(context
						.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName);

				if (maintenance.equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {

						if (status.equalsIgnoreCase("NO")) {
							return -1;
						} else {
							userhelper.saveUserBalance(balance);
							// rUSAODA runs only on this success path; the -1, -2 and -3 returns
							// and any exception skip it.
							userhelper.rUSAODA();
							// The notification text is looked up under extraCoins in
							// UIAplication.tags.meMap at call time and passed with "-1".
							userhelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
						}
					}
				}

			} catch (Exception ex) {
				return -1;
			}
		}

		return 1;
	}

	/**
	 * Posts ticketId and shareType as decimal strings to shareTicket.php. On success it only saves
	 * the balance and adds no notification.
	 */
	public int shareTicket(int ticketId, int shareType) throws Exception {
		user = userhelper.loadUser();

		SAXParserFactory spf = newSecureParserFactory();
		SAXParser sp = spf.newSAXParser();
		ParserAdapter pa = new ParserAdapter(sp.getParser());
		pa.setContentHandler(this);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(user.getId())));
		nameValuePairs.add(new BasicNameValuePair("ticketId", String
				.valueOf(ticketId)));
		nameValuePairs.add(new BasicNameValuePair("shareType", String
				.valueOf(shareType)));
		nameValuePairs.add(new BasicNameValuePair("token", userhelper.gUT()));
		nameValuePairs.add(new BasicNameValuePair("appId", context
				.getString(R.string.derivatId)));

		try {

			HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory
					.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client
					.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
					client.getParams());

			// Set verifier
			httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

			HttpPost httppost = new HttpPost(userhelper.getUserServer()
					+ "shareTicket.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			InputSource isource = new InputSource(is);
			pa.parse(isource);
			// The retry below resends with the same ticketId and shareType.
			if (tokenTest.equalsIgnoreCase("NO")) {
				GTParser gTP = new GTParser(context);
				gTP.gT(user.getId(), userhelper.getUserServer());

				Version minVersion = new Version(gTP.getVersion());
				Version currentVersion = new Version(context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName);

				if (gTP.getMaintenance().equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {
						if (gTP.getStatus().equalsIgnoreCase("NO")) {
							return -1;
						} else {
							userhelper.sUT(gTP.getTF());
							return shareTicket(ticketId, shareType);
						}
					}
				}
			}

			Version minVersion = new Version(version);
			Version currentVersion = new Version(context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);

			if (maintenance.equalsIgnoreCase("YES")) {
				return -2;
			} else {
				if (minVersion.compareTo(currentVersion) > 0) {
					return -3;
				} else {

					if (status.equalsIgnoreCase("NO")) {
						return -1;
					} else {
						// The balance saved here comes from the share reply's message element.
						userhelper.saveUserBalance(balance);

					}
				}
			}

		} catch (Exception ex) {
			return -1;
		}

		return 1;
	}

	/**
	 * Follows the same steps as aTDAB, but with lUSAtOBC for the guard and the amount,
	 * addToBuyCoinsBalance.php as the endpoint, and rUSAOBC on success.
	 */
	public int aTBCB() throws Exception {
		if (userhelper.lUSAtOBC() > 0) {
			user = userhelper.loadUser();

			SAXParserFactory spf = newSecureParserFactory();
			SAXParser sp = spf.newSAXParser();
			ParserAdapter pa = new ParserAdapter(sp.getParser());
			pa.setContentHandler(this);

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userId", String
					.valueOf(user.getId())));
			// lUSAtOBC is read a second time here, so the value sent may differ from the one
			// tested.
			nameValuePairs.add(new BasicNameValuePair("amount", String
					.valueOf(userhelper.lUSAtOBC())));
			nameValuePairs.add(new BasicNameValuePair("token", userhelper
					.gUT()));
			nameValuePairs.add(new BasicNameValuePair("appId", context
					.getString(R.string.derivatId)));

			try {

				HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 5000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				DefaultHttpClient client = new DefaultHttpClient(httpParameters);

				SchemeRegistry registry = new SchemeRegistry();
				SSLSocketFactory socketFactory = SSLSocketFactory
						.getSocketFactory();
				socketFactory
						.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
				registry.register(new Scheme("https", socketFactory, 443));
				SingleClientConnManager mgr = new SingleClientConnManager(client
						.getParams(), registry);
				DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
						client.getParams());

				// Set verifier
				httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
				HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

				HttpPost httppost = new HttpPost(userhelper.getUserServer()
						+ "addToBuyCoinsBalance.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				InputSource isource = new InputSource(is);
				pa.parse(isource);
				if (tokenTest.equalsIgnoreCase("NO")) {
					GTParser gTP = new GTParser(context);
					gTP.gT(user.getId(), userhelper.getUserServer());

					Version minVersion = new Version(gTP.getVersion());
					Version currentVersion = new Version(context
							.getPackageManager().getPackageInfo(
									context.getPackageName(), 0).versionName);

					if (gTP.getMaintenance().equalsIgnoreCase("YES")) {
						return -2;
					} else {
						if (minVersion.compareTo(currentVersion) > 0) {
							return -3;
						} else {
							if (gTP.getStatus().equalsIgnoreCase("NO")) {
								return -1;
							} else {
								userhelper.sUT(gTP.getTF());
								// The retry re-enters aTBCB, which re-checks the guard before
								// sending again.
								return aTBCB();
							}
						}
					}
				}

				Version minVersion = new Version(version);
				Version currentVersion = new Version(context
						.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName);

				if (maintenance.equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {

						if (status.equalsIgnoreCase("NO")) {
							return -1;
						} else {
							userhelper.saveUserBalance(balance);
							// rUSAOBC runs after saving the balance and before the notification,
							// and only when every check has passed.
							userhelper.rUSAOBC();
							userhelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
						}
					}
				}

			} catch (Exception ex) {
				return -1;
			}
		}

		return 1;
	}

	/**
	 * Follows the same steps as aTDAB, using lUSAOSA for the guard and the amount and
	 * addToSocialActivityBalance.php as the endpoint.
	 */
	public int aTSAB() throws Exception {
		if (userhelper.lUSAOSA() > 0) {
			user = userhelper.loadUser();

			SAXParserFactory spf = newSecureParserFactory();
			SAXParser sp = spf.newSAXParser();
			ParserAdapter pa = new ParserAdapter(sp.getParser());
			pa.setContentHandler(this);

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userId", String
					.valueOf(user.getId())));
			nameValuePairs.add(new BasicNameValuePair("amount", String
					.valueOf(userhelper.lUSAOSA())));
			nameValuePairs.add(new BasicNameValuePair("token", userhelper
					.gUT()));
			nameValuePairs.add(new BasicNameValuePair("appId", context
					.getString(R.string.derivatId)));

			try {

				HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 5000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				DefaultHttpClient client = new DefaultHttpClient(httpParameters);

				SchemeRegistry registry = new SchemeRegistry();
				SSLSocketFactory socketFactory = SSLSocketFactory
						.getSocketFactory();
				socketFactory
						.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
				registry.register(new Scheme("https", socketFactory, 443));
				SingleClientConnManager mgr = new SingleClientConnManager(client
						.getParams(), registry);
				DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
						client.getParams());

				// Set verifier
				httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
				HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

				HttpPost httppost = new HttpPost(userhelper.getUserServer()
						+ "addToSocialActivityBalance.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				InputSource isource = new InputSource(is);
				pa.parse(isource);
				if (tokenTest.equalsIgnoreCase("NO")) {
					GTParser gTP = new GTParser(context);
					gTP.gT(user.getId(), userhelper.getUserServer());

					Version minVersion = new Version(gTP.getVersion());
					Version currentVersion = new Version(context
							.getPackageManager().getPackageInfo(
									context.getPackageName(), 0).versionName);

					if (gTP.getMaintenance().equalsIgnoreCase("YES")) {
						return -2;
					} else {
						if (minVersion.compareTo(currentVersion) > 0) {
							return -3;
						} else {
							if (gTP.getStatus().equalsIgnoreCase("NO")) {
								return -1;
							} else {
								userhelper.sUT(gTP.getTF());
								// The retry re-enters aTSAB and re-reads lUSAOSA.
								return aTSAB();
							}
						}
					}
				}

				Version minVersion = new Version(version);
				Version currentVersion = new Version(context
						.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName);

				if (maintenance.equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {

						if (status.equalsIgnoreCase("NO")) {
							return -1;
						} else {
							userhelper.saveUserBalance(balance);
							// The notification comes before rUSAOSA here. If addInGameNotification
							// throws, the catch returns -1 and rUSAOSA is not called.
							userhelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
							userhelper.rUSAOSA();
						}
					}
				}

			} catch (Exception ex) {
				return -1;
			}
		}

		return 1;
	}
	
	/**
	 * Posts the given string under param to setParameter.php. Unlike the methods above, the
	 * GTParser branch never resends; after sUT the method falls through to judge the first reply.
	 */
	public int setParameter(String parameter) throws Exception {
		user = userhelper.loadUser();

		SAXParserFactory spf = newSecureParserFactory();
		SAXParser sp = spf.newSAXParser();
		ParserAdapter pa = new ParserAdapter(sp.getParser());
		pa.setContentHandler(this);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(user.getId())));
		nameValuePairs.add(new BasicNameValuePair("param", parameter));
		nameValuePairs.add(new BasicNameValuePair("token", userhelper.gUT()));
		nameValuePairs.add(new BasicNameValuePair("appId", context
				.getString(R.string.derivatId)));

		try {
			HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory
					.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client
					.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
					client.getParams());

			// Set verifier
			httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

			HttpPost httppost = new HttpPost(userhelper.getUserServer()
					+ "setParameter.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			InputSource isource = new InputSource(is);
			pa.parse(isource);
			if (tokenTest.equalsIgnoreCase("NO")) {
				GTParser getTokenParser = new GTParser(context);
				getTokenParser.gT(user.getId(), userhelper.getUserServer());

				Version minVersion = new Version(getTokenParser.getVersion());
				Version currentVersion = new Version(context
						.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName);

				if (getTokenParser.getMaintenance().equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {
						if (getTokenParser.getStatus().equalsIgnoreCase("NO")) {
							return -1;
						} else {
							// No new request follows, so the checks below use the maintenance,
							// minVersion and status parsed from the reply that carried tokenTest
							// NO.
							userhelper.sUT(getTokenParser.getTF());

						}
					}
				}
			}

			Version minVersion = new Version(version);
			Version currentVersion = new Version(context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);

			if (maintenance.equalsIgnoreCase("YES")) {
				return -2;
			} else {
				if (minVersion.compareTo(currentVersion) > 0) {
					return -3;
				} else {

					if (status.equalsIgnoreCase("NO")) {
						return -1;
					} else {
						// Success saves the balance and adds the extraCoins notification, in that
						// order.
						userhelper.saveUserBalance(balance);
						userhelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
					}
				}
			}

		} catch (Exception ex) {
			return -1;
		}

		return 1;
	}
	
	/**
	 * Sends facebookIds unchanged as one form field to areFriends.php. The result is only the code
	 * from the message attributes, since nothing else in the reply is read.
	 */
	public int areFriends(String facebookIds) throws Exception {
		user = userhelper.loadUser();

		SAXParserFactory spf = newSecureParserFactory();
		SAXParser sp = spf.newSAXParser();
		ParserAdapter pa = new ParserAdapter(sp.getParser());
		pa.setContentHandler(this);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(user.getId())));
		nameValuePairs.add(new BasicNameValuePair("facebookIds", facebookIds));
		nameValuePairs.add(new BasicNameValuePair("token", userhelper.gUT()));
		nameValuePairs.add(new BasicNameValuePair("appId", context
				.getString(R.string.derivatId)));

		try {
			HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory
					.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client
					.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
					client.getParams());

			// Set verifier
			httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

			HttpPost httppost = new HttpPost(userhelper.getUserServer()
					+ "areFriends.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			InputSource isource = new InputSource(is);
			pa.parse(isource);
			if (tokenTest.equalsIgnoreCase("NO")) {
				GTParser getTokenParser = new GTParser(context);
				getTokenParser.gT(user.getId(), userhelper.getUserServer());

				Version minVersion = new Version(getTokenParser.getVersion());
				Version currentVersion = new Version(context
						.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName);

				if (getTokenParser.getMaintenance().equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {
						if (getTokenParser.getStatus().equalsIgnoreCase("NO")) {
							return -1;
						} else {
							// As in setParameter, the request is not resent after sUT, and the
							// same reply's fields decide the code below.
							userhelper.sUT(getTokenParser.getTF());

						}
					}
				}
			}

			Version minVersion = new Version(version);
			Version currentVersion = new Version(context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);

			if (maintenance.equalsIgnoreCase("YES")) {
				return -2;
			} else {
				if (minVersion.compareTo(currentVersion) > 0) {
					return -3;
				} else {

					if (status.equalsIgnoreCase("NO")) {
						return -1;
					} else {
						// Even here the success path saves the balance and adds the extraCoins
						// notification.
						userhelper.saveUserBalance(balance);
						userhelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
					}
				}
			}

		} catch (Exception ex) {
			return -1;
		}

		return 1;
	}
	
	/**
	 * Sends the nine given strings under the keys oI, pI, pTime, pS, dP, pT, pName, sign and
	 * origJson, together with userId, token and appId. Handling otherwise matches setParameter.
	 */
	public int submitP(String oI, String pI, String pTime, String pS, String dP, String pT, String pName, String sign, String origJson) throws Exception {
		user = userhelper.loadUser();

		SAXParserFactory spf = newSecureParserFactory();
		SAXParser sp = spf.newSAXParser();
		ParserAdapter pa = new ParserAdapter(sp.getParser());
		pa.setContentHandler(this);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(user.getId())));
		nameValuePairs.add(new BasicNameValuePair("token", userhelper.gUT()));
		nameValuePairs.add(new BasicNameValuePair("appId", context
				.getString(R.string.derivatId)));
		
		nameValuePairs.add(new BasicNameValuePair("oI", oI));
		nameValuePairs.add(new BasicNameValuePair("pI", pI));
		nameValuePairs.add(new BasicNameValuePair("pTime", pTime));
		nameValuePairs.add(new BasicNameValuePair("pS", pS));
		nameValuePairs.add(new BasicNameValuePair("dP", dP));
		nameValuePairs.add(new BasicNameValuePair("pT", pT));
		nameValuePairs.add(new BasicNameValuePair("pName", pName));
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("origJson", origJson));
		

		try {
			HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory
					.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client
					.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr,
					client.getParams());

			// Set verifier
			httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(registry));
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

			// The address comes from the rootAddress string resource rather than the user server,
			// while the GTParser branch below still uses getUserServer.
			HttpPost httppost = new HttpPost(context
					.getString(R.string.rootAddress)
					+ "verifyGPP.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			InputSource isource = new InputSource(is);
			pa.parse(isource);
			if (tokenTest.equalsIgnoreCase("NO")) {
				GTParser getTokenParser = new GTParser(context);
				getTokenParser.gT(user.getId(), userhelper.getUserServer());

				Version minVersion = new Version(getTokenParser.getVersion());
				Version currentVersion = new Version(context
						.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName);

				if (getTokenParser.getMaintenance().equalsIgnoreCase("YES")) {
					return -2;
				} else {
					if (minVersion.compareTo(currentVersion) > 0) {
						return -3;
					} else {
						if (getTokenParser.getStatus().equalsIgnoreCase("NO")) {
							return -1;
						} else {
							// No resend follows the sUT call; the verifyGPP reply's own fields
							// decide the result.
							userhelper.sUT(getTokenParser.getTF());

						}
					}
				}
			}

			Version minVersion = new Version(version);
			Version currentVersion = new Version(context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);

			if (maintenance.equalsIgnoreCase("YES")) {
				return -2;
			} else {
				if (minVersion.compareTo(currentVersion) > 0) {
					return -3;
				} else {

					if (status.equalsIgnoreCase("NO")) {
						return -1;
					} else {
						// On success the balance from the verifyGPP reply is saved and the
						// extraCoins notification is added.
						userhelper.saveUserBalance(balance);
						userhelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
					}
				}
			}

		} catch (Exception ex) {
			// Failures inside the try return -1 here; exceptions thrown before it, while building
			// the form or parser, reach the caller.
			return -1;
		}

		// Reached only after every check has passed and the success steps have run.
		return 1;
	}
}
