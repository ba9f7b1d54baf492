// Stand-in for SponsorPay's SponsorPayPublisher (not served here): no new coins (a delta of 0,
// reported on the main thread) and an offer wall that is a plain, empty ACTION_VIEW page.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;

public class SponsorPayPublisher {

	public static void requestNewCoins(Context context, final SPCurrencyServerListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccesfulResponse(0, ""));
			}
		});
	}

	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("about:blank"));
	}
}
