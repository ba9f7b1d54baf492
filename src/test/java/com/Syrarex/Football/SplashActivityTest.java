/*
 * Runs SplashActivity against the GameServer and checks where it goes. firstScreen draws a fresh
 * splash until it starts another activity, then returns that class name. A stored user turns the
 * target from LoginActivity into HomeActivity, and the server's "maintenance" value sends it to
 * MaintenanceActivity. A server address that nothing answers on makes it show NoInternetDialog
 * instead.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.helper.UserHelper;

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
	public void withoutAConnectionTheRetryDialogStaysUntilAnswered() throws Exception {
		// The stored server overrides the default address, so the splash's request cannot connect.
		new UserHelper(app).setUserServer("https://localhost:1/");
		Robolectric.buildActivity(SplashActivity.class).setup();
		runUntil(() -> ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// a tap beside it
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void maintenanceShowsTheMaintenanceScreen() throws Exception {
		GameServer.start().set("maintenance", "YES");
		// The finally block sets "maintenance" back to "NO", so the value does not stay set on the
		// server for later tests.
		try {
			assertEquals(MaintenanceActivity.class.getName(), firstScreen());
		} finally {
			GameServer.start().set("maintenance", "NO");
		}
	}
}
