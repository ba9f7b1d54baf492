/*
 * Tests that LeaderboardsParser, run for the account ServerTestCase logs in, returns every server
 * user ordered by falling balance, the user count as text, and the current user with a position.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.models.User;

import java.util.ArrayList;

import org.junit.Test;

public class LeaderboardsParserTest extends ServerTestCase {

	@Test
	public void ranksEveryUserByBalance() {
		account.balance = 1234;
		LeaderboardsParser parser = new LeaderboardsParser(app);
		assertEquals(1, parser.getLeaderboards(account.id));
		ArrayList<User> users = parser.getUsers();
		assertEquals(server.users.size(), users.size());
		assertEquals(String.valueOf(server.users.size()), parser.getNumberOfUser());
		for (int i = 1; i < users.size(); i++) {
			assertTrue(users.get(i - 1).getBalance() >= users.get(i).getBalance());
		}
		User current = parser.getCurrentUser();
		assertEquals("Test", current.getFirstName());
		// The position is text and starts at 1, so position "1" is users.get(0).
		assertEquals(account.id, users.get(Integer.valueOf(current.getPosition()) - 1).getId());
	}
}
