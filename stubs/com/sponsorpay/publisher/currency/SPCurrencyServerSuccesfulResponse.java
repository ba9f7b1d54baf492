// Stand-in for SponsorPay's SPCurrencyServerSuccesfulResponse (not served here): the coins earned
// since the last transaction and that transaction's id.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerSuccesfulResponse {

	private final double deltaOfCoins;
	private final String latestTransactionId;

	public SPCurrencyServerSuccesfulResponse(double deltaOfCoins, String latestTransactionId) {
		this.deltaOfCoins = deltaOfCoins;
		this.latestTransactionId = latestTransactionId;
	}

	public double getDeltaOfCoins() {
		return deltaOfCoins;
	}

	public String getLatestTransactionId() {
		return latestTransactionId;
	}
}
