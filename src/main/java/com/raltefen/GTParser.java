/*
 * Calls post() rather than request(), so it sends no token and never starts a token refresh of its
 * own. The reply's message element fills the inherited fields that the getters return.
 */
package com.raltefen;

import android.content.Context;

import com.bookie.tennis.R;

import org.xml.sax.Attributes;

/**
 * Gets the user a new token (getToken.php) when a reply says tokenTest NO. The callers check
 * its maintenance, minimum version and status themselves, then store getTF().
 */
public class GTParser extends ServerParser {

	/**
	 * Stays "" when the reply has no token element.
	 */
	private String tf = "";

	public GTParser(Context cont) {
		super(cont);
	}

	/**
	 * server is joined directly to getToken.php, so it must end with the separator. Any network or
	 * parse failure throws and leaves tf as it was.
	 */
	public void gT(int userId, String server) throws Exception {
		post(server + "getToken.php", "userId", String.valueOf(userId), "appId",
				context.getString(R.string.derivatId));
	}

	@Override
	protected void element(String name, Attributes attributes) {
		if (name.equalsIgnoreCase("token")) {
			tf = attributes.getValue("value");
		}
	}

	public String getTF() {
		return tf;
	}

	public String getVersion() {
		return version;
	}

	public String getMaintenance() {
		return maintenance;
	}

	public String getStatus() {
		return status;
	}
}
