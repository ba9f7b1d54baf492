// Stand-in for AdColony 2.x's AdColonyAd (not served here): the ad passed to the listener.
package com.jirbo.adcolony;

public class AdColonyAd {
}
