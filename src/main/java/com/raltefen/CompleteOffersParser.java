/*
 * Submits the queued completed-offer ids in one request and clears the queue only when the request
 * returns 1.
 */
package com.raltefen;

import android.content.Context;

/**
 * Sends the completed offers queued with UserHelper.addUnsubmitedCompletedOffer
 * (completeOffer.php) and clears the queue once the server has them.
 */
public class CompleteOffersParser extends ServerParser {

	public CompleteOffersParser(Context cont) {
		super(cont);
	}

	public int completeOffer() {
		int returnValue = request("completeOffer.php", "offerIds",
				userhelper.loadUnsubmitedCompletedOffers());
		// Any other result leaves the queue as it was.
		if (returnValue == 1) {
			userhelper.clearUnsubmitedCompletedOffers();
		}
		return returnValue;
	}
}
