/*
 * Checks Version.compareTo through needsUpdate, which reports true only when the minimum version
 * compares above the installed one.
 */
package com.helper;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

	/** As UserStatsFinancesParser asks: minVersion.compareTo(currentVersion) > 0 means update (-3). */
	private static boolean needsUpdate(String minVersion, String installed) {
		return new Version(minVersion).compareTo(new Version(installed)) > 0;
	}

	@Test
	public void aNewerMinimumAsksForAnUpdate() {
		assertTrue(needsUpdate("1.1", "1.0"));
		// Parts compare as numbers, so 1.10 is newer than 1.9, unlike in string order.
		assertTrue(needsUpdate("1.10", "1.9"));
		// The first part decides: 2 beats 1.9.9 whatever follows.
		assertTrue(needsUpdate("2", "1.9.9"));
	}

	@Test
	public void anEqualOrOlderMinimumDoesNot() {
		assertTrue(!needsUpdate("1.0", "1.0"));
		// An extra trailing .0 does not make the minimum newer.
		assertTrue(!needsUpdate("1.0.0", "1.0"));
		assertTrue(!needsUpdate("0.9", "1.0"));
	}
}
