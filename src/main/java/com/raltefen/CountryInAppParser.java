/*
 * Loads the allowed country codes into a list and answers, ignoring case, whether a given code is
 * among them. loadInAppCountries clears the list first.
 */
package com.raltefen;

import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/** The countries where coins may be bought in the app (loadInAppCountries.php). */
public class CountryInAppParser extends ServerParser {

	private ArrayList<String> countries = new ArrayList<String>();

	public CountryInAppParser(Context cont) {
		super(cont);
	}

	public int loadInAppCountries() {
		countries.clear();
		return request("loadInAppCountries.php");
	}

	@Override
	protected void element(String name, Attributes attributes) {
		if (name.equalsIgnoreCase("inAppCountry")) {
			countries.add(attributes.getValue("code"));
		}
	}

	/**
	 * Linear scan. It returns false until a load has filled the list, and false for a null code,
	 * since equalsIgnoreCase(null) is false.
	 */
	public boolean checkInAppCountry(String countryCode) {
		for (String country : countries) {
			if (country.equalsIgnoreCase(countryCode)) {
				return true;
			}
		}
		return false;
	}
}
