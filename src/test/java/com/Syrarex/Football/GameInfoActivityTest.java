/*
 * Tests the game info screen for game 101 and game 103, which the shown score marks as live.
 * screen builds the intent that holds the game id and team names. open builds the screen and waits
 * until loadingI is gone. showTab empties containerL before clicking a tab, so its wait sees only
 * that tab's content. The refresh tests run the screen's timer task and read its timer field
 * directly.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;

public class GameInfoActivityTest extends ScreenCase {

	private ActivityController<GameInfoActivity> screen(String gameId) {
		// The team names come from these extras, which is why the screen shows Home.
		Intent intent = new Intent(app, GameInfoActivity.class).putExtra("gameId", gameId)
				.putExtra("homeTeam", "Home").putExtra("awayTeam", "Away");
		return Robolectric.buildActivity(GameInfoActivity.class, intent);
	}

	private GameInfoActivity loaded(GameInfoActivity info) throws Exception {
		runUntil(() -> info.findViewById(R.id.loadingI).getVisibility() == View.GONE);
		return info;
	}

	private GameInfoActivity open(String gameId) throws Exception {
		return loaded(screen(gameId).setup().get());
	}

	/** Clicks the tab and waits for its content. */
	private void showTab(GameInfoActivity info, int tabId) throws Exception {
		LinearLayout containerL = (LinearLayout) info.findViewById(R.id.containerL);
		// Cleared first; otherwise the earlier tab's views would satisfy the wait at once.
		containerL.removeAllViews();
		assertEquals(View.VISIBLE, info.findViewById(tabId).getVisibility());
		info.findViewById(tabId).performClick();
		runUntil(() -> containerL.getChildCount() > 0);
	}

	@Test
	public void theTabsShowTheGamesDetails() throws Exception {
		logInNewGuest();
		GameInfoActivity upcoming = open("101");
		assertEquals("Home", ((TextView) upcoming.findViewById(R.id.homeTeamT)).getText().toString());
		assertTrue(((LinearLayout) upcoming.findViewById(R.id.containerL)).getChildCount() > 0);
		showTab(upcoming, R.id.tableR);

		GameInfoActivity live = open("103");
		assertEquals("1 : 0", ((TextView) live.findViewById(R.id.scoreT)).getText().toString());
		showTab(live, R.id.statsR);
		showTab(live, R.id.playByPlayR);
		showTab(live, R.id.h2hR);

		// a refresh the server fails leaves the tabs their content
		GameServer.start().set("maintenance", "YES");
		try {
			// The timer's task runs by hand on the test thread instead of on the timer, and
			// finishTasks lets the work it started complete.
			live.timerTaskAutoRefresh.run();
			finishTasks();
		} finally {
			GameServer.start().set("maintenance", "NO");
		}
		showTab(live, R.id.statsR);
	}

	@Test
	public void theLiveRefreshStopsWhileAwayAndRunsAgainOnReturn() throws Exception {
		logInNewGuest();
		ActivityController<GameInfoActivity> controller = screen("103");
		// left before the game has loaded: the server answers once the screen is away
		synchronized (GameServer.start()) {
			controller.setup().pause();
		}
		GameInfoActivity live = loaded(controller.get());
		// The screen was paused when loading ended, so no refresh timer exists yet.
		assertNull(live.timerAutoRefresh);
		controller.resume();
		// Resuming creates the timer.
		assertNotNull(live.timerAutoRefresh);
	}
}
