// Stand-in for Tapjoy's TapjoyNotifier (not served here): the points balance answer.
package com.tapjoy;

public interface TapjoyNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
