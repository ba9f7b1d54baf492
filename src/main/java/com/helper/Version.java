/*
 * Orders dotted version strings numerically, part by part, so "1.2.10" ranks above "1.2.9".
 */
package com.helper;

/**
 * A dotted version string such as "1.2.10", compared part by part as numbers; missing parts
 * count as 0. compareTo is above 0 when this version is newer than the other.
 */
public class Version implements Comparable<Version> {

	private final String version;

	public Version(String version) {
		// A null version reads as "0".
		this.version = version == null ? "0" : version.trim();
	}

	public String get() {
		return version;
	}

	@Override
	public int compareTo(Version that) {
		// Returns only -1, 0 or 1. For example, "1.2" against "1.2.0" gives 0.
		String[] thisParts = this.get().split("\\.");
		String[] thatParts = that.get().split("\\.");
		int length = Math.max(thisParts.length, thatParts.length);
		for (int i = 0; i < length; i++) {
			int thisPart = i < thisParts.length ? number(thisParts[i]) : 0;
			int thatPart = i < thatParts.length ? number(thatParts[i]) : 0;
			if (thisPart != thatPart) {
				return thisPart < thatPart ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		// Non-digits are dropped, so "2b" reads as 2 and "rc" as 0. A digit run past int range
		// makes parseInt throw.
		String digits = part.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
