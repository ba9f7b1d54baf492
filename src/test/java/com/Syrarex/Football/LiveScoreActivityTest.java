/*
 * Checks LiveScoreActivity against the local GameServer after a guest login. The live tab must
 * list one competition, and the finished tab must list a different one; each game row is read by
 * expanding the competition. The second test pauses the screen before the server's answer is used
 * and checks that the list still fills after resume. It also checks that timerAutoRefresh exists
 * only between resume and pause.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.treeviews.TreeViewList;

import server.GameServer;

public class LiveScoreActivityTest extends ScreenCase {

	@Test
	public void theLiveGameAndOnItsTabTheFinishedOne() throws Exception {
		logInNewGuest();
		LiveScoreActivity live = Robolectric.buildActivity(LiveScoreActivity.class).setup().get();
		final TreeViewList tree = (TreeViewList) live.findViewById(R.id.mainTreeView);
		// The adapter is set only once the loading task has delivered, so a count of 1 means
		// exactly one collapsed competition row is shown.
		runUntil(() -> tree.getAdapter() != null && tree.getCount() == 1);
		assertEquals("Ashford City", firstGame(tree, R.id.homeTeamT));

		live.findViewById(R.id.finishedR).performClick();
		// drawUntil is used here instead of runUntil, so the screen is drawn while the finished
		// tab loads. It waits until type is 1, the parser holds sports and one row is shown.
		drawUntil(live, () -> live.type == 1 && live.gmGamesParser.getSports().size() > 0 && tree.getCount() == 1);
		assertEquals("Puerto Azul", firstGame(tree, R.id.homeTeamT));
	}

	@Test
	public void leftWhileLoadingTheGamesShowOnReturnAndRefreshOnlyWhileShown() throws Exception {
		logInNewGuest();
		ActivityController<LiveScoreActivity> controller = Robolectric.buildActivity(LiveScoreActivity.class);
		// the server answers once the screen is away
		synchronized (GameServer.start()) {
			controller.setup().pause();
		}
		controller.resume();
		LiveScoreActivity live = controller.get();
		final TreeViewList tree = (TreeViewList) live.findViewById(R.id.mainTreeView);
		runUntil(() -> tree.getAdapter() != null && tree.getCount() == 1);
		// Resuming after the list has loaded must have created the refresh timer.
		assertNotNull(live.timerAutoRefresh);
		controller.pause();
		// Pausing clears the timer, so no refresh runs while the screen is away; the next resume
		// creates it again.
		assertNull(live.timerAutoRefresh);
		controller.resume();
		assertNotNull(live.timerAutoRefresh);
	}

	/** Opens the first competition and reads its first game's row. */
	private String firstGame(TreeViewList tree, int textId) {
		// The click happens only while one row is shown, so an already expanded competition is not
		// collapsed again. After expanding, row 1 is the first game under the competition at row
		// 0.
		if (tree.getCount() == 1) {
			tree.performItemClick(tree.getChildAt(0), 0, tree.getItemIdAtPosition(0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((TextView) tree.getChildAt(1).findViewById(textId)).getText().toString();
	}
}
