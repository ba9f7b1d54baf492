/*
 * Checks that footer buttons on several screens start the screen they lead to. click clears the
 * record of started activities first, so the name nextScreen returns belongs to that click and not
 * to anything started while the screen loaded. The offer test takes every offer node out of the
 * server's data, checks the footer on the empty list, then puts the nodes back.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.w3c.dom.Node;

import server.GameServer;

/** The footer's buttons close the screen they are on and open theirs. */
public class FooterFragmentTest extends ScreenCase {

	private String click(Activity screen, int button) throws Exception {
		clearStarted();
		screen.findViewById(button).performClick();
		return nextScreen(screen);
	}

	@Test
	public void footerButtonsOpenTheirScreens() throws Exception {
		logInNewGuest();
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(BetSlipActivity.class.getName(), click(home, R.id.betslipI));

		Activity liveScore = Robolectric.buildActivity(LiveScoreActivity.class).setup().get();
		assertEquals(ProfileNewActivity.class.getName(), click(liveScore, R.id.profileI));
	}

	@Test
	public void theFooterNavigatesFromAnEmptyOfferList() throws Exception {
		logInNewGuest();
		GameServer server = GameServer.start();
		List<Node> offers = new ArrayList<Node>();
		// Offers are removed one at a time and kept, so the finally block can return them to the
		// server's data.
		while (server.all("offer").getLength() > 0) {
			offers.add(server.data.removeChild(server.all("offer").item(0)));
		}
		try {
			final ListView list = (ListView) Robolectric.buildActivity(OffersActivity.class).setup().get().findViewById(R.id.listView1);
			runUntil(() -> list.getAdapter() != null);
			assertEquals(0, list.getChildCount());
			// The list's context is the offers screen, which is how the test reaches the activity
			// without keeping a reference to it.
			assertEquals(EarnMenuActivity.class.getName(), click((Activity) list.getContext(), R.id.earnI));
		} finally {
			// Runs even when an assert fails; appending puts the offers after any other nodes, so
			// their place in the data can change.
			for (Node offer : offers) {
				server.data.appendChild(offer);
			}
		}
	}
}
