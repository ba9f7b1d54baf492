package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.GameServer;

/** The splash fakes its progress on a timer, asks the server for the start info and routes by the user. */
public class SplashActivityTest extends ScreenCase {

	private String firstScreen() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next.getComponent().getClassName();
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
