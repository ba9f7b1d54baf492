/*
 * Tests the server replies every parser meets. server.set switches maintenance or the minimum
 * version, and each test puts the value back in finally so that later tests see a normal server.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The replies every parser handles alike: maintenance, a newer minimum version, a stale token. */
public class ServerParserTest extends ServerCase {

	@Test
	public void maintenanceGivesMinusTwo() {
		server.set("maintenance", "YES");
		try {
			assertEquals(-2, new GamesParser(app).getGamesToBet());
		} finally {
			server.set("maintenance", "NO");
		}
	}

	@Test
	public void aNewerMinVersionGivesMinusThree() {
		server.set("minVersion", "9.0");
		try {
			assertEquals(-3, new StartInfoParser(app).getStartInfo(false));
		} finally {
			server.set("minVersion", "1.0");
		}
	}

	@Test
	public void aStaleTokenIsRefreshedAndTheRequestSentAgain() {
		// The server is expected to reject this token. The parser must renew it and send the
		// request again, so getMoreGames still returns 1 with game 201's three categories, and the
		// stored token changes.
		userHelper.sUT("stale");
		MoreGamesParser parser = new MoreGamesParser(app);
		assertEquals(1, parser.getMoreGames("201"));
		assertEquals(3, parser.getCategories().size());
		assertNotEquals("stale", userHelper.gUT());
	}
}
