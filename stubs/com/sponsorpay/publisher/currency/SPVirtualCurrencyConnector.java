// Stand-in for SponsorPay's SPVirtualCurrencyConnector (not served here): no toasts are ever shown.
package com.sponsorpay.publisher.currency;

public class SPVirtualCurrencyConnector {

	public static void shouldShowToastNotification(Boolean show) {
	}
}
