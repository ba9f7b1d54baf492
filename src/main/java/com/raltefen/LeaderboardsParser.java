/*
 * Reads both the ranked rows and the user's own row with FriendsParser.readUser, so both need the
 * same attributes. The player count stays the String sent.
 */
package com.raltefen;

import android.content.Context;

import com.models.User;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * The global leaderboard (getLeaderboards.php): the best players, the user's own row with its
 * position, and the number of players. The user id is the logged-in user's, which every request
 * sends.
 */
public class LeaderboardsParser extends ServerParser {

	private ArrayList<User> users = new ArrayList<User>();
	private User currentUser;
	private String numberOfUser = "";

	public LeaderboardsParser(Context cont) {
		super(cont);
	}

	public int getLeaderboards(int userId) {
		// Only users is cleared. currentUser and numberOfUser keep the previous reply's values if
		// a new reply lacks those elements.
		users.clear();
		return request("getLeaderboards.php");
	}

	@Override
	protected void element(String name, Attributes attributes) {
		if (name.equalsIgnoreCase("user")) {
			users.add(FriendsParser.readUser(attributes));
		} else if (name.equalsIgnoreCase("currentUser")) {
			currentUser = FriendsParser.readUser(attributes);
		} else if (name.equalsIgnoreCase("numberOfUsers")) {
			// null when numberOfUsers has no value attribute.
			numberOfUser = attributes.getValue("value");
		}
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public String getNumberOfUser() {
		return numberOfUser;
	}
}
