/*
 * Chooses request() or requestWithoutUser() by guest, and element() stores settings and counters
 * as the startInfo element arrives. On a reply of 1 it then fills in a default country and, for a
 * logged-in user, saves the message balance.
 */
package com.raltefen;

import android.content.Context;

import com.Syrarex.Football.UIAplication;

import org.xml.sax.Attributes;

/**
 * What the app needs at start (getStartInfo.php): the game's settings and the user's ticket count,
 * stored for the screens that read them (minStake, numberTickets, shareBetslip, inviteFBFriends), and the user's counters for
 * the achievements, kept in UIAplication. A guest is
 * nobody logged in yet: the request names no user.
 */
public class StartInfoParser extends ServerParser {

	public StartInfoParser(Context cont) {
		super(cont);
	}

	public int getStartInfo(boolean guest) {
		int result = guest ? requestWithoutUser("getStartInfo.php") : request("getStartInfo.php");
		if (result == 1) {
			// "wr" (the world) until the user's country is known
			if (userhelper.getFromPreff("countryCode").length() == 0) {
				userhelper.saveToPreff("countryCode", "wr");
			}
			if (!guest) {
				userhelper.saveUserBalance(balance);
			}
		}
		return result;
	}

	@Override
	protected void element(String name, Attributes a) {
		if (name.equalsIgnoreCase("startInfo")) {
			for (String setting : new String[] { "minStake", "numberTickets", "shareBetslip", "inviteFBFriends" }) {
				// Saved as the raw strings, and null when an attribute is missing. This happens
				// during the parse, so even a reply that ends in -1 has already stored them.
				userhelper.saveToPreff(setting, a.getValue(setting));
			}
			UIAplication.numTicket = GamesParser.number(a, "numberTickets");
			UIAplication.numWinTicket = GamesParser.number(a, "numWinTicket");
			// Float.valueOf throws on a missing or non-numeric value. That aborts the parse and
			// makes getStartInfo return -1 after the settings above were already saved.
			UIAplication.spentBalance = Float.valueOf(a.getValue("spentBalance"));
			UIAplication.getAllBalance = Float.valueOf(a.getValue("getAllBalance"));
			UIAplication.numRefferals = GamesParser.number(a, "numRefferals");
			UIAplication.socialBalance = Float.valueOf(a.getValue("socialBalance"));
		}
	}

	/** The user's balance; 0 for a guest. */
	public float getBalance() {
		return balance;
	}
}
