/*
 * The userCountry element fills countryCode during the parse. setCountryCode() saves it only after
 * a reply that returned 1, so a failed or maintenance reply leaves the stored code untouched.
 */
package com.raltefen;

import android.content.Context;

import org.xml.sax.Attributes;

/** Asks the server for the user's country (getCountry.php) and stores it under countryCode. */
public class GetCountryParser extends ServerParser {

	private String countryCode = "";

	public GetCountryParser(Context cont) {
		super(cont);
	}

	public int setCountryCode() {
		int returnValue = request("getCountry.php");
		if (returnValue == 1) {
			userhelper.saveToPreff("countryCode", countryCode);
		}
		return returnValue;
	}

	@Override
	protected void element(String name, Attributes attributes) {
		if (name.equalsIgnoreCase("userCountry")) {
			// When several userCountry elements arrive, the last one wins. A missing code
			// attribute gives null.
			countryCode = attributes.getValue("code");
		}
	}
}
