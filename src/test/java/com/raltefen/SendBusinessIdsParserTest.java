/*
 * Stores a business id under "businesssss" and clears the save flag, then expects 1 from sB and
 * the business status to read true.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SendBusinessIdsParserTest extends ServerTestCase {

	@Test
	public void storedIdsAreSentAndMarkedSaved() {
		userHelper.saveToPreff("businesssss", "300000000000001");
		userHelper.setBusinessSave(false);
		assertEquals(1, new SendBusinessIdsParser(app).sB());
		assertTrue(userHelper.getBusinessStatus());
	}
}
