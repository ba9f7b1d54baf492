/*
 * Tests that picks made in the home screen's game tree end up on app.betSlipGames. firstGame logs
 * in a guest and builds HomeActivity with three tickets placed. It waits for the tree, expands the
 * first competition and returns the row of its first game; both tests start from that row. home is
 * kept in a field so the tests can read the screen's bet slip counter.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.models.Game;
import com.treeviews.TreeViewList;

public class HomeActivityTest extends ScreenCase {

	/**
	 * Set by firstGame, which each test calls first.
	 */
	private HomeActivity home;

	/**
	 * Opens Home, for a player past the bet slip's pointer (three tickets placed), with its first
	 * competition open; answers its first game's row.
	 */
	private View firstGame() throws Exception {
		logInNewGuest();
		home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("numberTickets", 3)).setup().get();
		final TreeViewList tree = (TreeViewList) home.findViewById(R.id.mainTreeView);
		runUntil(() -> tree.getChildCount() > 0);
		// Home shares the application's parser, so the games read from app.gmGamesParser below are
		// the ones the tree shows.
		assertEquals(app.gmGamesParser, home.gmGamesParser);
		tree.performItemClick(tree.getChildAt(0), 0, tree.getItemIdAtPosition(0));
		// Once row 0 opens, row 1 is the first game; the wait also needs that row's pick container
		// bound.
		runUntil(() -> tree.getChildCount() > 1 && tree.getChildAt(1).findViewById(R.id.container1R) != null);
		return tree.getChildAt(1);
	}

	@Test
	public void aPickOnHomeGoesOnTheBetSlip() throws Exception {
		firstGame().findViewById(R.id.container1R).performClick();

		Game game = app.gmGamesParser.getSports().get(0).getCompetitions().get(0).getGames().get(0);
		assertEquals(1, app.betSlipGames.size());
		assertEquals(game.getId(), app.betSlipGames.get(0).getId());
		assertEquals("fr1", app.betSlipGames.get(0).getUserGameOdd());
		assertEquals(game.getHomeOdd(), app.betSlipGames.get(0).getUserGameOddValue(), 0);
		// The counter shows the one pick.
		assertEquals("1", ((TextView) home.findViewById(R.id.betSlipCountT)).getText().toString());
	}

	@Test
	public void aBetChosenInTheMoreBetsDialogGoesOnTheBetSlip() throws Exception {
		View game = firstGame();
		// picked 1 first: the more-bets pick takes its place on the slip
		game.findViewById(R.id.container1R).performClick();
		game.findViewById(R.id.containerMoreGamesR).performClick();
		final LinearLayout bets = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.containerL);
		// each category's title, then its rows of bets: the stand-in's game 101 has five
		runUntil(() -> bets.getChildCount() == 10);
		// Index 2 is the title of category 226, with its line in brackets; index 3 is that
		// category's first row of bets.
		assertEquals(UIAplication.tags.meMap.get("226") + " [2.5]", ((TextView) bets.getChildAt(2).findViewById(R.id.categoryTitleT)).getText().toString());
		View over = bets.getChildAt(3).findViewById(R.id.oddLabel1R);
		assertEquals("1.9", ((TextView) over.findViewById(R.id.odd1T)).getText().toString());
		over.performClick();

		// Still one entry: the over pick replaced the home pick on the same game.
		assertEquals(1, app.betSlipGames.size());
		assertEquals(101, app.betSlipGames.get(0).getId());
		// The pick is stored as the bet name and its line joined by #, with its category kept as
		// the int 226.
		assertEquals("tgOver#2.5", app.betSlipGames.get(0).getUserGameOdd());
		assertEquals(1.9, app.betSlipGames.get(0).getUserGameOddValue(), 0);
		assertEquals(226, app.betSlipGames.get(0).getUserGameOddCategory());
	}
}
