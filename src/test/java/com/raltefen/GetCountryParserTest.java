/*
 * Stores the country code "wr", then expects setCountryCode to return 1 and replace it with "US"
 * from the server.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GetCountryParserTest extends ServerTestCase {

	@Test
	public void countryTheServerNamesIsStored() {
		userHelper.saveToPreff("countryCode", "wr");
		assertEquals(1, new GetCountryParser(app).setCountryCode());
		assertEquals("US", userHelper.getFromPreff("countryCode"));
	}
}
