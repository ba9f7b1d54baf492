/*
 * Loads the in-app country list from the server and checks membership: a listed code answers true
 * and an unlisted one answers false.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CountryInAppParserTest extends ServerTestCase {

	@Test
	public void onlyListedCountriesMayBuyInApp() {
		CountryInAppParser parser = new CountryInAppParser(app);
		assertEquals(1, parser.loadInAppCountries());
		assertTrue(parser.checkInAppCountry("us"));
		assertFalse(parser.checkInAppCountry("wr"));
	}
}
