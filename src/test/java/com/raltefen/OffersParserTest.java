/*
 * Tests that OffersParser reads the active offers and that UserHelper then holds their count.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OffersParserTest extends ServerTestCase {

	@Test
	public void activeOffersAreReadAndCounted() {
		OffersParser parser = new OffersParser(app);
		assertEquals(1, parser.getActiveOffers());
		// The second call also succeeds, and the size check after it expects four offers, not
		// eight.
		assertEquals(1, parser.getActiveOffers());
		assertEquals(4, parser.getOffers().size());
		assertEquals(7, parser.getOffers().get(0).getIdOfferDef());
		assertEquals("3", parser.getOffers().get(0).getParams());
		assertEquals(989, parser.getOffers().get(3).getIdOfferDef());
		assertEquals(4, userHelper.loadNumberOfOffers());
	}
}
