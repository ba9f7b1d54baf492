// Stand-in for the in-app billing helper's inventory (com.billing.util), not served here.
package com.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The queried products' details and the purchases owned but not yet consumed.
 */
public class Inventory {
	private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	/** null when the product was not queried. */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	/** null when the product is not owned. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
