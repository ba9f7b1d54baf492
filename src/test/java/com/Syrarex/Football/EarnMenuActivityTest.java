/*
 * Tests the earn menu for a new guest. Its balance comes from the game server, and after a timed
 * wait it starts the offer wall and then shows its buttons. The recreate test checks that a screen
 * rebuilt during that wait starts the offer wall only once across both screens.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.helper.UserHelper;

import server.GameServer;

public class EarnMenuActivityTest extends ScreenCase {

	@Test
	public void theBalanceComesFromTheServer() throws Exception {
		logInNewGuest();
		// The balance is set on the server account before the menu exists, so the shown value can
		// only come from the server.
		GameServer.start().users.get(new UserHelper(app).loadUser().getId()).balance = 1234.5f;
		final TextView balance = (TextView) Robolectric.buildActivity(EarnMenuActivity.class).setup().get().findViewById(R.id.balanceT);
		runUntil(() -> balance.getText().length() > 0);
		// The float 1234.5 is shown with two decimals.
		assertEquals("1234.50", balance.getText().toString());
	}

	@Test
	public void turnedWithinTheWaitTheMenuStartsTheOfferWallOnce() throws Exception {
		logInNewGuest();
		ActivityController<EarnMenuActivity> controller = Robolectric.buildActivity(EarnMenuActivity.class).setup();
		// recreate replaces the first screen with a new one during the wait; the view is taken
		// from the new screen.
		final View offers = controller.recreate().get().findViewById(R.id.offerR);
		// shown when the new screen's wait ends, after the first screen's
		runUntil(() -> offers.getVisibility() == View.VISIBLE);
		assertEquals(SponsorPayHelperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Null here means only one start was recorded across both screens.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void buyOpensTheCoinShopForAnInAppUser() throws Exception {
		logInNewGuest();
		Activity menu = Robolectric.buildActivity(EarnMenuActivity.class).setup().get();
		// after its 3 s wait the menu starts the offer wall, then shows the buy button
		assertEquals(SponsorPayHelperActivity.class.getName(), nextScreen(menu));
		View buy = menu.findViewById(R.id.buyR);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.performClick();
		// The shop is the next start after the offer wall, from the same menu.
		assertEquals(BuyCoinsActivity.class.getName(), nextScreen(menu));
	}
}
