// Stand-in for SponsorPay's SponsorPay (not served here): starting always succeeds and needs nothing.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {

	public static void start(String appId, String userId, String securityToken, Activity activity) {
	}
}
