// Stand-in for Facebook Audience Network's Ad (not served here): the ad passed to the listeners.
package com.facebook.ads;

public interface Ad {
}
