// Stand-in for AdColony 2.x's AdColonyAdAvailabilityListener (not served here): a zone's ad availability.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
