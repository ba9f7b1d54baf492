/*
 * Creates three users on the server and asks for the leaderboard of two of them by Facebook id.
 * The result must hold only those two plus the account, ordered by balance: 5000 first, the
 * account second with position "2", and 10 last. The account's full name is split at the space
 * into first and last name.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import com.models.User;

import java.util.ArrayList;

import org.junit.Test;

public class FriendsParserTest extends ServerTestCase {

	@Test
	public void holdsTheFriendsNamedAndTheUserByBalance() {
		server.newUser("Friend One", "900000000000002").balance = 5000;
		server.newUser("Friend Two", "900000000000003").balance = 10;
		// This user has a high balance but is not in the requested ids, so it must not appear
		// among the three.
		server.newUser("Not Named", "900000000000004").balance = 9000;
		account.name = "Robin Castell";

		FriendsParser parser = new FriendsParser(app);
		assertEquals(1, parser.getFriendsLeaderboards(account.id, "900000000000002;900000000000003"));
		ArrayList<User> users = parser.getUsers();
		assertEquals(3, users.size());
		assertEquals("900000000000002", users.get(0).getFacebookId());
		assertEquals(account.id, users.get(1).getId());
		assertEquals("Robin", users.get(1).getFirstName());
		assertEquals("Castell", users.get(1).getLastName());
		assertEquals("2", users.get(1).getPosition());
		assertEquals("900000000000003", users.get(2).getFacebookId());
	}
}
