/*
 * Shifts a Date by the difference between a chosen zone's offset and the device zone's offset.
 */
package com.helper;

import java.util.Date;
import java.util.TimeZone;

public class DateConverter {

	/**
	 * The parsers read the server's times in the device's zone; this moves such a time so that,
	 * formatted in the device's zone, it shows the wall time of the given zone.
	 */
	public static Date convertFromOneTimeZoneToOhter(Date date, TimeZone timeZone) {
		long time = date.getTime();
		// Both offsets are taken at that instant, so daylight saving counts; with the device at
		// UTC+1 and the zone at UTC+3, two hours are added.
		int difference = timeZone.getOffset(time) - TimeZone.getDefault().getOffset(time);
		return new Date(time + difference);
	}
}
