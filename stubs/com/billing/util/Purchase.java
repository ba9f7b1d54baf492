// Stand-in for the in-app billing helper's purchase (com.billing.util), not served here.
package com.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One completed purchase of a product. Its JSON holds the same fields.
 */
public class Purchase {
	private final String orderId;
	private final String packageName;
	private final String sku;
	private final long purchaseTime;
	private final String developerPayload;
	private final String token;

	Purchase(String orderId, String packageName, String sku, long purchaseTime,
			String developerPayload, String token) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.sku = sku;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	/** 0: purchased. */
	public int getPurchaseState() {
		return 0;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	/** The stand-in signs nothing. */
	public String getSignature() {
		return "";
	}

	public String getOriginalJson() {
		try {
			return new JSONObject().put("orderId", orderId).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", purchaseTime).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
