/*
 * Logs in a guest, then clicks each of the eight CoverFlow cards in turn and checks which activity
 * each one starts. Cards 3 to 6 all open PopUpGuestActivity.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.coverflow.CoverFlow;

/** The profile's cards open their screens once the profile has slid away. */
public class ProfileNewActivityTest extends ScreenCase {

	@Test
	public void cardsOpenTheirScreens() throws Exception {
		logInNewGuest();
		Activity profile = Robolectric.buildActivity(ProfileNewActivity.class).setup().get();
		// The view id is looked up by its name "coverflow" at run time rather than through R.id.
		CoverFlow cards = (CoverFlow) profile.findViewById(profile.getResources().getIdentifier("coverflow", "id", profile.getPackageName()));
		Class<?>[] opens = { EarnMenuActivity.class, FinancesActivity.class, OffersActivity.class, PopUpGuestActivity.class, PopUpGuestActivity.class, PopUpGuestActivity.class, PopUpGuestActivity.class, StatisticsActivity.class };
		for (int card = 0; card < opens.length; card++) {
			// Clearing before each click makes nextScreen report the screen this card starts, not
			// one left over from an earlier card.
			clearStarted();
			// The card index is passed as both position and id, with no view.
			cards.performItemClick(null, card, card);
			assertEquals(opens[card].getName(), nextScreen(profile));
		}
	}
}
