/*
 * Posts the sponsorPayTID preference as transactionId through request(). It calls setSPSave(true)
 * only on 1, so a failed or maintenance reply leaves the flag as it was.
 */
package com.raltefen;

import android.content.Context;

/**
 * Sends the latest SponsorPay transaction id (pref sponsorPayTID, sponsorPay.php); its coins go
 * with the downloaded-apps balance. Marks the transaction sent (UserHelper.getSPStatus).
 */
public class SponsorPayParser extends ServerParser {

	public SponsorPayParser(Context cont) {
		super(cont);
	}

	public int sP() {
		int returnValue = request("sponsorPay.php", "transactionId",
				userhelper.getFromPreff("sponsorPayTID"));
		if (returnValue == 1) {
			userhelper.setSPSave(true);
		}
		return returnValue;
	}
}
