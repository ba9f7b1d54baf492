package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.models.Game;
import com.treeviews.TreeViewList;

public class HomeActivityTest extends ScreenCase {

	@Test
	public void aPickOnHomeGoesOnTheBetSlip() throws Exception {
		logInNewGuest();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final TreeViewList tree = (TreeViewList) home.findViewById(R.id.mainTreeView);
		runUntil(() -> tree.getChildCount() > 0);
		assertEquals(app.gmGamesParser, home.gmGamesParser);

		// Open the first competition, then pick 1 on its first game.
		tree.performItemClick(tree.getChildAt(0), 0, tree.getItemIdAtPosition(0));
		runUntil(() -> tree.getChildCount() > 1 && tree.getChildAt(1).findViewById(R.id.container1R) != null);
		tree.getChildAt(1).findViewById(R.id.container1R).performClick();

		Game game = app.gmGamesParser.getSports().get(0).getCompetitions().get(0).getGames().get(0);
		assertEquals(1, app.betSlipGames.size());
		assertEquals(game.getId(), app.betSlipGames.get(0).getId());
		assertEquals("fr1", app.betSlipGames.get(0).getUserGameOdd());
		assertEquals(game.getHomeOdd(), app.betSlipGames.get(0).getUserGameOddValue(), 0);
		assertEquals("1", ((TextView) home.findViewById(R.id.betSlipCountT)).getText().toString());
	}
}
