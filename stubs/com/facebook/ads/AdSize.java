// Stand-in for Facebook Audience Network's AdSize (not served here): the banner heights the code asks for.
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
