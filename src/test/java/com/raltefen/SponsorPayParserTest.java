/*
 * Stores a transaction id under "sponsorPayTID" and clears the save flag, then expects 1 from sP
 * and the status to read true.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SponsorPayParserTest extends ServerTestCase {

	@Test
	public void transactionIsMarkedSent() {
		userHelper.saveToPreff("sponsorPayTID", "tid-1");
		userHelper.setSPSave(false);
		assertEquals(1, new SponsorPayParser(app).sP());
		assertTrue(userHelper.getSPStatus());
	}
}
