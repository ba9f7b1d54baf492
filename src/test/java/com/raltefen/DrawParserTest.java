/*
 * Fetches the tournament draw and checks its three lists. There are four groups of four teams, and
 * sixteen teams whose first matches group A's first team. Bracket games are counted by stage:
 * stages 0 to 3 hold 8, 4, 2 and 1 games, halving each round, and every game has a date.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.models.DrawGame;

import org.junit.Test;

public class DrawParserTest extends ServerTestCase {

	@Test
	public void drawHoldsGroupsTeamsAndTheBracket() {
		DrawParser parser = new DrawParser(app);
		assertEquals(1, parser.getDraw());

		assertEquals(4, parser.getGroups().size());
		assertEquals("Group A", parser.getGroups().get(0).getName());
		assertEquals(4, parser.getGroups().get(0).getTeams().size());
		assertEquals(7, parser.getGroups().get(0).getTeams().get(0).getPts());

		assertEquals(16, parser.getTeams().size());
		assertEquals(parser.getGroups().get(0).getTeams().get(0).getId(), parser.getTeams().get(0).getId());
		assertEquals(3, parser.getTeams().get(0).getPlayers().size());

		int[] perStage = new int[4];
		for (DrawGame game : parser.getGames()) {
			// getStage is used as the index, so a stage outside 0 to 3 throws here.
			perStage[game.getStage()]++;
			assertNotNull(game.getDate());
		}
		assertEquals(8, perStage[0]);
		assertEquals(4, perStage[1]);
		assertEquals(2, perStage[2]);
		assertEquals(1, perStage[3]);
		assertEquals("2:1", parser.getGames().get(0).getScore());
	}
}
