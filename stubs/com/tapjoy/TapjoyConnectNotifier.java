// Stand-in for Tapjoy's TapjoyConnectNotifier (not served here): the connect result.
package com.tapjoy;

public interface TapjoyConnectNotifier {

	void connectSuccess();

	void connectFail();
}
