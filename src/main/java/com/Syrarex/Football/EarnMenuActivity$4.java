package com.Syrarex.Football;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;

/**
 * Stores store prices from the inventory query. Nothing is written if the helper is gone or the
 * query failed.
 */
class EarnMenuActivity$4 implements IabHelper.QueryInventoryFinishedListener {

	final EarnMenuActivity activity;

	EarnMenuActivity$4(EarnMenuActivity earnmenuactivity) {
		super();
		activity = earnmenuactivity;
	}

	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (activity.mHelper != null) {
			if (!result.isFailure()) {
				// A SKU missing from the inventory keeps whatever price was stored for it before.
				// Only SKUs that have details are overwritten.
				if (inventory.getSkuDetails("coin2k") != null)
					activity.userHelper.setSkuPrice("coin2k",
							inventory.getSkuDetails("coin2k").getPrice());
				if (inventory.getSkuDetails("coin7k") != null)
					activity.userHelper.setSkuPrice("coin7k",
							inventory.getSkuDetails("coin7k").getPrice());
				if (inventory.getSkuDetails("coin16k") != null)
					activity.userHelper.setSkuPrice("coin16k",
							inventory.getSkuDetails("coin16k").getPrice());
				if (inventory.getSkuDetails("coin40k") != null)
					activity.userHelper.setSkuPrice("coin40k",
							inventory.getSkuDetails("coin40k").getPrice());
				if (inventory.getSkuDetails("coin110k") != null)
					activity.userHelper.setSkuPrice("coin110k", inventory
							.getSkuDetails("coin110k").getPrice());
			}
		}
	}
}
