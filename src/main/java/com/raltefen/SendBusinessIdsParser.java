/*
 * Reads the stored ids from the businesssss preference and posts them as businessIds through
 * request(). It calls setBusinessSave(true) only when the reply returns 1, so any failure leaves
 * that flag unset.
 */
package com.raltefen;

import android.content.Context;

/**
 * Sends the Facebook business ids that FacebookHelperActivity stored under "businesssss"
 * (sendBusinessIds.php) and marks them sent (UserHelper.getBusinessStatus).
 */
public class SendBusinessIdsParser extends ServerParser {

	public SendBusinessIdsParser(Context cont) {
		super(cont);
	}

	public int sB() {
		int returnValue = request("sendBusinessIds.php", "businessIds",
				userhelper.getFromPreff("businesssss"));
		if (returnValue == 1) {
			userhelper.setBusinessSave(true);
		}
		return returnValue;
	}
}
