/*
 * Two reports sent through ServerParser.request(), both returning its code 1, -1, -2 or -3:
 * packageNames adds the names string as its one field, and sendFishy adds none.
 */
package com.raltefen;

import android.content.Context;

/**
 * Reports a user whose purchase looks forged (sendFishy.php) and the packages installed on the
 * device (packageNames.php). The user id is the logged-in user's, which every request sends.
 */
public class FishyUserParser extends ServerParser {

	public FishyUserParser(Context cont) {
		super(cont);
	}

	public int packageNames(int userId, String names) {
		return request("packageNames.php", "names", names);
	}

	public int sendFishy(int userId) {
		return request("sendFishy.php");
	}
}
