/*
 * Tests, against the GameServer that ServerCase starts with a guest logged in, that GamesParser
 * splits the games into to-bet, live and finished lists, that MoreGamesParser reads one game's bet
 * categories, and that GameInfoParser reads one game's details. Each load call is expected to
 * return 1, after which the parser's getters hold what was read. The status flags expected are 2
 * for games to bet, 0 for live games and 1 for finished ones. The ids helper checks that flag on
 * every game while it collects their ids.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.models.Competition;
import com.models.Game;

/** GamesParser, MoreGamesParser and GameInfoParser: the games and one game's bets and details. */
public class GamesParserTest extends ServerCase {

	/**
	 * Walks only the first sport's competitions, asserts the flag on each game and joins the ids
	 * with spaces. The trim drops the trailing space, so games 101, 102 and 201 give "101 102
	 * 201". get(0) fails on a parser that holds no sports, so call it only after a load.
	 */
	private String ids(GamesParser parser, int statusFlag) {
		String ids = "";
		for (Competition competition : parser.getSports().get(0).getCompetitions()) {
			for (Game game : competition.getGames()) {
				assertEquals(statusFlag, game.getStatusFlag());
				ids += game.getId() + " ";
			}
		}
		return ids.trim();
	}

	@Test
	public void gamesToBetLiveAndFinished() {
		GamesParser toBet = new GamesParser(app);
		// A new parser holds no sports until a load call fills them.
		assertEquals(0, toBet.getSports().size());
		assertEquals(1, toBet.getGamesToBet());
		assertEquals("101 102 201", ids(toBet, 2));
		Game game = toBet.getSports().get(0).getCompetitions().get(0).getGames().get(0);
		assertEquals("Northbridge", game.getHomeTeam());
		assertEquals(3.3, game.getDrawOdd(), 0);
		// Games to bet are expected to start after the test runs.
		assertTrue(game.getDateTime().getTime() > System.currentTimeMillis());

		GamesParser live = new GamesParser(app);
		assertEquals(1, live.gamesLiveScore());
		assertEquals("103", ids(live, 0));
		assertEquals("England: Premier League", live.getSports().get(0).getCompetitions().get(0).getName());

		GamesParser finished = new GamesParser(app);
		assertEquals(1, finished.finishedGames());
		assertEquals("202", ids(finished, 1));
		assertEquals("FT", finished.getSports().get(0).getCompetitions().get(0).getGames().get(0).getStatus());
	}

	@Test
	public void moreGamesListsTheBetCategories() {
		MoreGamesParser parser = new MoreGamesParser(app);
		assertEquals(1, parser.getMoreGames("101"));
		assertEquals(5, parser.getCategories().size());
		// 226 is also the category TicketParserTest expects for a tgOver pick.
		assertEquals(226, parser.getCategories().get(1).getId());
		assertEquals("2.5", parser.getCategories().get(1).getValue());
		assertEquals("fgNone", parser.getCategories().get(4).getBets().get(1).getName());
		assertEquals(9.0, parser.getCategories().get(4).getBets().get(1).getVal(), 0);
	}

	@Test
	public void gameInfoHoldsTheDetails() {
		GameInfoParser parser = new GameInfoParser(app);
		// getGameInfo() without an id only returns what a load stored, so it is null here and the
		// lists are empty. getGameInfo(id) loads the game and returns 1.
		assertNull(parser.getGameInfo());
		assertEquals(0, parser.getEvents().size() + parser.getH2hMatches().size());
		assertEquals(1, parser.getGameInfo("103"));
		assertEquals("13", parser.getGameInfo().getTeam1id());
		assertEquals("1:0", parser.getGameInfo().getScore());
		assertEquals(2, parser.getEvents().size());
		assertEquals("58", parser.getStatistics().get(0).getBallpossession());
		assertEquals(0, parser.getTeams().size());

		// A fresh parser, so game 103's data can't leak into game 101's checks.
		parser = new GameInfoParser(app);
		assertEquals(1, parser.getGameInfo("101"));
		assertEquals("England: Premier League", parser.getGameInfo().getCompetitionName());
		// Unlike the live game 103, game 101 comes with four teams, two recent matches for each
		// side and two head-to-head matches.
		assertEquals(4, parser.getTeams().size());
		assertEquals(2, parser.getHomeTeamMatches().size());
		assertEquals(2, parser.getAwayTeamMatches().size());
		assertEquals(2, parser.getH2hMatches().size());
		assertEquals(3, parser.getMaxPointsForGame());
	}
}
