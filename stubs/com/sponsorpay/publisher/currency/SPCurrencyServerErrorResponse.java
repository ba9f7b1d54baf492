// Stand-in for SponsorPay's SPCurrencyServerErrorResponse (not served here): never sent by the stand-in.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
}
