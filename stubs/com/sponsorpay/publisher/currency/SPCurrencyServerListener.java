// Stand-in for SponsorPay's SPCurrencyServerListener (not served here): the answer to requestNewCoins.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {

	void onSPCurrencyServerError(SPCurrencyServerErrorResponse error);

	void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response);
}
