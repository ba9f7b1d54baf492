package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.GameServer;

/** The splash fakes its progress on a timer, asks the server for the start info and routes by the user. */
public class SplashActivityTest extends ScreenCase {

	private String firstScreen() throws Exception {
		return nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	@Test
	public void aNewInstallGoesToLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), firstScreen());
	}

	@Test
	public void aKnownUserGoesHome() throws Exception {
		logInNewGuest();
		assertEquals(HomeActivity.class.getName(), firstScreen());
	}

	@Test
	public void maintenanceShowsTheMaintenanceScreen() throws Exception {
		GameServer.start().set("maintenance", "YES");
		try {
			assertEquals(MaintenanceActivity.class.getName(), firstScreen());
		} finally {
			GameServer.start().set("maintenance", "NO");
		}
	}
}
