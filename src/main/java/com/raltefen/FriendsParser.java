/*
 * Fetches the friends' leaderboard and collects each user element of the reply as a User in one
 * list, which getUsers() hands out as the live list.
 */
package com.raltefen;

import android.content.Context;

import com.models.User;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * The leaderboard of the user and the Facebook friends named (getFriendsLeaderboards.php), best
 * balance first. The user id is the logged-in user's, which every request sends.
 */
public class FriendsParser extends ServerParser {

	private ArrayList<User> users = new ArrayList<User>();

	public FriendsParser(Context cont) {
		super(cont);
	}

	/** facebookIds: ';'-joined. */
	public int getFriendsLeaderboards(int userId, String facebookIds) {
		// Cleared before every request because element() only appends; without it a second call
		// would list each friend twice.
		users.clear();
		return request("getFriendsLeaderboards.php", "facebookIds", facebookIds);
	}

	@Override
	protected void element(String name, Attributes attributes) {
		if (name.equalsIgnoreCase("user")) {
			users.add(readUser(attributes));
		}
	}

	/** A leaderboard row: <user id facebookId firstName lastName balance position/>. */
	static User readUser(Attributes attributes) {
		// Integer.valueOf and Float.valueOf throw NumberFormatException on a missing or
		// non-numeric id or balance, and request() turns that into -1. Position stays the String
		// sent. LeaderboardsParser reads its rows through this method too.
		return new User(Integer.valueOf(attributes.getValue("id")), attributes.getValue("facebookId"),
				attributes.getValue("firstName"), attributes.getValue("lastName"),
				Float.valueOf(attributes.getValue("balance")), attributes.getValue("position"));
	}

	public ArrayList<User> getUsers() {
		return users;
	}
}
