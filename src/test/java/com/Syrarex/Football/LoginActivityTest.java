/*
 * Taps the guest button on LoginActivity and checks the result: HomeActivity is started with the
 * int extra "start" set to 1, a user with a positive id is stored, and the login screen finishes.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.helper.UserHelper;

public class LoginActivityTest extends ScreenCase {

	@Test
	public void guestLoginLandsOnHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.guestR).performClick();
		// The login completes in the background, so the main looper is run until a start request
		// has been recorded.
		runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("start", 0));
		assertTrue(new UserHelper(app).loadUser().getId() > 0);
		assertTrue(login.isFinishing());
	}
}
