/*
 * Drives the bet slip screen against the game server. openSlip logs in a guest, loads the start
 * info and the games to bet, and puts one pick on app.betSlipGames. The pick has to be on that
 * shared list before BetSlipActivity is built. The placing test then walks the screens the slip
 * leads to. For each step, follow waits for the current screen to finish, builds the next screen
 * from the intent it started, and opens the single ticket in that screen's tree.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.helper.UserHelper;
import com.models.Game;
import com.raltefen.GamesParser;
import com.raltefen.StartInfoParser;
import com.treeviews.TreeViewList;

public class BetSlipActivityTest extends ScreenCase {

	@Test
	public void aPlacedBetIsActiveAndInTheHistoryWithTheNewBalance() throws Exception {
		BetSlipActivity slip = openSlip();
		EditText stake = (EditText) slip.findViewById(R.id.totalStakeET);
		// over the balance, 1000: the keyboard's action lowers the stake to it
		stake.setText("1500");
		// Calling onEditorAction directly plays the keyboard's done key, which is the step
		// expected to lower the stake.
		stake.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1000", stake.getText().toString());
		// a stake typed with the keyboard still open is the one placed
		stake.setText("25");
		// No editor action comes before this click, so 25 is placed only if the click reads the
		// field itself.
		slip.findViewById(R.id.placeBetR).performClick();
		// Waits for the pick list to empty, which is the test's sign that the placement finished;
		// the balance is read only after that.
		runUntil(() -> app.betSlipGames.isEmpty());
		// 1000 to start, less the stake
		assertEquals("975.00", text(slip, R.id.balanceT));
		// The placed screen is checked only by its intent and is never built, so this call also
		// takes that intent off the queue of started activities.
		assertEquals(BetSlipPlaced.class.getName(), shadowOf(slip).getNextStartedActivity().getComponent().getClassName());

		slip.findViewById(R.id.activeR).performClick();
		// BetSlipPlaced was already taken off the queue above, so the next intent follow reads is
		// the active screen's.
		Activity active = follow(slip, BetSlipActiveActivity.class);
		assertEquals("975.00", text(active, R.id.balanceT));

		active.findViewById(R.id.historyR).performClick();
		Activity history = follow(active, BetslipHistoryActivity.class);
		assertEquals("975.00", text(history, R.id.balanceT));
	}

	@Test
	public void withoutAConnectionPlacingAsksToRetryAndKeepsTheSlip() throws Exception {
		BetSlipActivity slip = openSlip();
		// Points the user at port 1 on localhost, where no server listens, so the place request
		// cannot connect.
		new UserHelper(app).setUserServer("https://localhost:1/");
		slip.findViewById(R.id.placeBetR).performClick();
		runUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
		// The pick is still on the slip, so retrying can send the same bet again.
		assertEquals(1, app.betSlipGames.size());
	}

	/** A guest's slip holding a 1 pick on the first game to bet, as GamesToBetAdapter sets it. */
	private BetSlipActivity openSlip() {
		logInNewGuest();
		// Both parsers must return 1, or the setup fails before any screen is built.
		assertEquals(1, new StartInfoParser(app).getStartInfo(false));
		GamesParser games = new GamesParser(app);
		assertEquals(1, games.getGamesToBet());
		// Takes the first game of the first competition of the first sport; the pick copies its
		// home odd so the slip's odd matches the game's.
		Game game = games.getSports().get(0).getCompetitions().get(0).getGames().get(0);
		game.setUserGameOdd("fr1");
		game.setUserGameOddValue(game.getHomeOdd());
		app.betSlipGames.add(game);
		return Robolectric.buildActivity(BetSlipActivity.class).setup().get();
	}

	/** Plays the screen's exit, starts the screen it opens and waits for its ticket list. */
	private Activity follow(Activity from, Class<? extends Activity> to) throws Exception {
		// Waiting for the exit first means the getNextStartedActivity call below reads the intent
		// that the exit started.
		drawUntil(from, () -> from.isFinishing());
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(to, intent).setup().get();
		final TreeViewList tree = (TreeViewList) activity.findViewById(R.id.mainTreeView);
		// Exactly one ticket is expected: the bet placed above.
		runUntil(() -> tree.getAdapter() != null && tree.getCount() == 1);
		// Clicking row 0 expands the ticket; once the looper idles, row 1 is the ticket's game,
		// whose home team is checked.
		tree.performItemClick(tree.getChildAt(0), 0, tree.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Northbridge", ((TextView) tree.getChildAt(1).findViewById(R.id.homeTeamT)).getText().toString());
		return activity;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
