// Stand-in for Tapjoy's TapjoySpendPointsNotifier (not served here): the spend points answer.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {

	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
