/*
 * Queues two completed offer ids in UserHelper and submits them. It checks that the queue is
 * emptied and that the server received the ids joined by ";" in queue order.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CompleteOffersParserTest extends ServerTestCase {

	@Test
	public void queuedOffersAreSentThenCleared() {
		userHelper.addUnsubmitedCompletedOffer("1");
		userHelper.addUnsubmitedCompletedOffer("2");
		assertEquals(1, new CompleteOffersParser(app).completeOffer());
		assertEquals("", userHelper.loadUnsubmitedCompletedOffers());
		assertEquals("1;2", account.values.get("completedOffers"));
	}
}
