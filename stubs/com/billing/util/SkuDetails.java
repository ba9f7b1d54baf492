// Stand-in for the in-app billing helper's product details (com.billing.util), not served here.
package com.billing.util;

/**
 * A product and its price text.
 */
public class SkuDetails {
	private final String sku;
	private final String price;

	public SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
