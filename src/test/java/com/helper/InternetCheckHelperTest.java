/*
 * Starts the GameServer and expects InternetCheckHelper.isOnline to return true for the
 * application context.
 */
package com.helper;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckHelperTest {

	/** The checked address is this machine's stand-in, which answers it with 200. */
	@Test
	public void onlineWhenTheCheckedAddressAnswers() throws Exception {
		GameServer.start();
		assertTrue(InternetCheckHelper.isOnline(RuntimeEnvironment.getApplication()));
	}
}
