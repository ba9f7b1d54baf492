/*
 * Checks the coin shop for a new guest. The earn menu is built first so the country code and
 * billing status are stored in UserHelper's preferences before BuyCoinsActivity lists its packs. A
 * click on the first pack starts a purchase that is never paid. The test then confirms that
 * neither the screen's balance nor the server account changed.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.helper.UserHelper;
import com.raltefen.StartInfoParser;

import server.GameServer;
import server.GameServer.Account;

public class BuyCoinsActivityTest extends ScreenCase {

	@Test
	public void theShopListsThePacksAndAPurchaseEndsUnpaid() throws Exception {
		logInNewGuest();
		final UserHelper userHelper = new UserHelper(app);
		// Reads the server-side account directly, so the balance check does not depend on what the
		// app shows.
		Account account = GameServer.start().users.get(userHelper.loadUser().getId());
		// The way in: the splash stores its start info, then the earn menu looks up the country
		// and sets up billing.
		assertEquals(1, new StartInfoParser(app).getStartInfo(false));
		Robolectric.buildActivity(EarnMenuActivity.class).setup();
		// The shop is built only after both values are stored.
		runUntil(() -> userHelper.getFromPreff("countryCode").equals("US") && userHelper.getBillingStatus());

		Activity shop = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
		ListView packs = (ListView) shop.findViewById(R.id.listViewEAR);
		assertEquals(5, packs.getAdapter().getCount());
		TextView first = (TextView) packs.getAdapter().getView(0, null, packs).findViewById(R.id.titleEarnT);
		assertEquals("Coins for 0.99 USD", first.getText().toString());

		TextView balance = (TextView) shop.findViewById(R.id.textViewBalance);
		String before = balance.getText().toString();
		packs.performItemClick(null, 0, 0);
		// a paid pack would be credited and sent to the server by now
		for (int i = 0; i < 10; i++) {
			// Ten rounds of idling with 100 ms sleeps give about a second for any credit to land;
			// nothing should change, so there is no condition for runUntil to wait on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(before, balance.getText().toString());
		// 1000 is the guest's starting balance, compared with a delta of 0.
		assertEquals(1000, account.balance, 0);
		assertFalse(account.values.containsKey("buyCoinsBalance"));
	}
}
