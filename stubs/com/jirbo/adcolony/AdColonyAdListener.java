// Stand-in for AdColony 2.x's AdColonyAdListener (not served here): ad playback callbacks.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
