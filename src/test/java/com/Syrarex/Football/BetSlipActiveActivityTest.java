/*
 * Robolectric tests of the active-ticket screen. Each test logs in a new guest, places a two-game
 * ticket through TicketStatusParser and opens it on BetSlipActiveActivity. It then drives the
 * refresh, share and paid-removal flows and checks the ticket through a fresh TicketParser.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.billing.util.IabHelper;
import com.raltefen.TicketParser;
import com.raltefen.TicketStatusParser;
import com.treeviews.TreeViewList;

import server.GameServer;

public class BetSlipActiveActivityTest extends ScreenCase {

	private BetSlipActiveActivity active;

	/** Places a ticket of games 101 and 201 and opens it on the active tickets screen. */
	private TreeViewList openTicket() throws Exception {
		logInNewGuest();
		TicketStatusParser placed = new TicketStatusParser(app);
		// Games 101 and 201 with picks fr1 and fr2 at 2.1 and 2.95, for a stake of 10.0. Both the
		// request code and the ticket status type must be 1, meaning the ticket was actually
		// placed.
		assertEquals(1, placed.addTicket("10.0", "101;201", "fr1;fr2", "2.1;2.95"));
		assertEquals(1, placed.getStatusType());
		active = Robolectric.buildActivity(BetSlipActiveActivity.class).setup().get();
		final TreeViewList tree = (TreeViewList) active.findViewById(R.id.mainTreeView);
		// Waits until the adapter has loaded the one active ticket. Clicking row 0 expands it, so
		// its games appear as rows 1 and 2.
		runUntil(() -> tree.getAdapter() != null && tree.getCount() == 1);
		tree.performItemClick(tree.getChildAt(0), 0, tree.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
		return tree;
	}

	@Test
	public void aFailedRefreshLeavesTheTicketsToShare() throws Exception {
		openTicket();
		// Maintenance is on only for this refresh, and the finally block switches it back so later
		// tests get a working server.
		GameServer.start().set("maintenance", "YES");
		try {
			active.autoRefresh();
			finishTasks();
		} finally {
			GameServer.start().set("maintenance", "NO");
		}
		// the share buttons read the ticket here
		assertEquals(101, BetSlipActiveActivity.ticketParsaer.getTickets().get(0).getGames().get(0).getId());
	}

	@Test
	public void aGuestsShareOpensTheSignInEachTime() throws Exception {
		View lastGame = openTicket().getChildAt(2);
		// Two clicks, because each click by a guest must start PopUpGuestActivity again, not only
		// the first.
		for (int share = 0; share < 2; share++) {
			lastGame.findViewById(R.id.fbI).performClick();
			assertEquals(PopUpGuestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aPaidRemovalTakesTheGameOffTheTicket() throws Exception {
		TreeViewList tree = openTicket();

		// Unpaid: the purchase ends without a purchase and the ticket keeps both games.
		removeFirstGame(tree);
		assertEquals(2, ticketGames());

		// Once removebetmatch is marked paid, the same tap removes game 101, so 201 remains first.
		IabHelper.markPaidForTest("removebetmatch");
		removeFirstGame(tree);
		runUntil(() -> ticketGames() == 1);
		assertEquals(201, activeTicket().getGames().get(0).getId());
	}

	/** Taps the first game's remove control and says yes in the dialog it opens. */
	private void removeFirstGame(TreeViewList tree) {
		tree.getChildAt(1).findViewById(R.id.removeBetGreenR).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yesR).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private com.models.Ticket activeTicket() {
		// A fresh parser on each call, because TicketParser's list only grows; get(0) is the one
		// ticket placed.
		TicketParser parser = new TicketParser(app);
		assertEquals(1, parser.getUserActiveTickets());
		return parser.getTickets().get(0);
	}

	private int ticketGames() {
		return activeTicket().getGames().size();
	}
}
