// Stand-in for Tapjoy's TapjoyConnect (not served here): connect succeeds, the balance is 0 points,
// so any spend fails, and the offer wall has no offers to show. Answers come on the main thread.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class TapjoyConnect {

	private static final TapjoyConnect instance = new TapjoyConnect();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags, final TapjoyConnectNotifier notifier) {
		instance.handler.post(new Runnable() {
			public void run() {
				notifier.connectSuccess();
			}
		});
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
	}

	public void appResume() {
	}

	public void appPause() {
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				// The currency name is fixed as "points" here, while Tapjoy answers with the app's
				// configured currency.
				notifier.getUpdatePoints("points", 0);
			}
		});
	}

	public void spendTapPoints(int amount, final TapjoySpendPointsNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				notifier.getSpendPointsResponseFailed("Balance too low");
			}
		});
	}

	/** The offer wall holds no offers: nothing is shown. */
	public void showOffers() {
	}
}
