/*
 * Sends the server a ";"-joined list of package names and a report for the test account's id; each
 * call is expected to return 1.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FishyUserParserTest extends ServerTestCase {

	@Test
	public void reportsAreTaken() {
		FishyUserParser parser = new FishyUserParser(app);
		assertEquals(1, parser.packageNames(account.id, "com.example.one;com.example.two"));
		assertEquals(1, parser.sendFishy(account.id));
	}
}
