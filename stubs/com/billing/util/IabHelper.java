// Stand-in for the in-app billing helper (com.billing.util, the app's Play billing v3 helper), not
// served here. It answers unpaid: setup succeeds, the inventory holds no purchases and a purchase
// flow ends as cancelled by the user. Only a test's own call (markPaidForTest) pays for a product.
package com.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Billing calls; every answer reaches its listener on the main thread. The public key is ignored.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** The stand-in knows no store prices: every product shows this placeholder. */
	private static final String PRICE = "0.99 USD";

	// products a test has paid for, not yet bought through launchPurchaseFlow
	private static final List<String> paid = new ArrayList<String>();
	// bought products, until consumed
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	private final Context context;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
	}

	/**
	 * For tests only: the next purchase flow for this product succeeds.
	 */
	public static void markPaidForTest(String sku) {
		paid.add(sku);
	}

	/**
	 * Always reports success, without binding to the billing service and checking support as the
	 * helper's startSetup does.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener,
			final List<String> skus) {
		post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				for (String sku : skus) {
					inventory.addSkuDetails(new SkuDetails(sku, PRICE));
				}
				for (Purchase purchase : owned.values()) {
					inventory.addPurchase(purchase);
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Inventory refresh successful."), inventory);
			}
		});
	}

	/**
	 * Checks neither that setup is done nor that another async call is running, while the helper
	 * throws IllegalStateException in both cases.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		post(new Runnable() {
			public void run() {
				if (!paid.remove(sku)) {
					listener.onIabPurchaseFinished(new IabResult(
							BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
					return;
				}
				Purchase purchase = new Purchase("stub." + UUID.randomUUID(),
						context.getPackageName(), sku, System.currentTimeMillis(), extraData,
						UUID.randomUUID().toString());
				owned.put(sku, purchase);
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Success"), purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				if (owned.remove(purchase.getSku()) == null) {
					listener.onConsumeFinished(purchase, new IabResult(
							BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
				} else {
					listener.onConsumeFinished(purchase, new IabResult(
							BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
									+ purchase.getSku()));
				}
			}
		});
	}

	/**
	 * The stand-in starts no billing screen, so no activity result is its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Nothing to release. */
	public void dispose() {
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
