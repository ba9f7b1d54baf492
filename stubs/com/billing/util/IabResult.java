// Stand-in for the in-app billing helper's result (com.billing.util), not served here.
package com.billing.util;

/**
 * A billing response code (0 is success) and its message.
 */
public class IabResult {
	private final int response;
	private final String message;

	/**
	 * The message is kept as given, unlike the helper's IabResult, which appends the response
	 * description.
	 */
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (" + response + ")";
	}
}
