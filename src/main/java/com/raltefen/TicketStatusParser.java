/*
 * addTicket sends the four fields, and element() records the ticketStatus type and the slip's
 * games. The new balance is saved only when both the request returned 1 and the type is 1.
 */
package com.raltefen;

import android.content.Context;

import com.models.Game;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Places a bet slip (addTicket.php). 1 from addTicket means the server answered; what became of
 * the slip is getStatusType(), and getGames() holds the slip's games with their status flags.
 */
public class TicketStatusParser extends ServerParser {

	/** 1 placed, 0 not enough coins, -1 some games can't be bet any more */
	private int statusType = 0;
	private ArrayList<Game> games = new ArrayList<Game>();

	public TicketStatusParser(Context cont) {
		super(cont);
	}

	/** The lists are ';'-joined and line up by position. */
	public int addTicket(String bet, String gameIds, String oddNames, String oddValues) {
		int result = request("addTicket.php", "bet", bet, "gameIds", gameIds, "oddNames", oddNames,
				"oddValues", oddValues);
		// Both checks are needed. A reply of 1 with type 0 or -1 placed nothing, so its balance is
		// not saved. statusType is not reset, so a reused instance keeps the previous type if a
		// reply lacks ticketStatus.
		if (result == 1 && statusType == 1) {
			userhelper.saveUserBalance(balance);
		}
		return result;
	}

	@Override
	protected void element(String name, Attributes attributes) throws SAXException {
		if (name.equalsIgnoreCase("ticketStatus")) {
			// A missing type reads as 0, the not-enough-coins case.
			statusType = GamesParser.number(attributes, "type");
		} else if (name.equalsIgnoreCase("game")) {
			games.add(GamesParser.game(attributes));
		}
	}

	public int getStatusType() {
		return statusType;
	}

	public float getUserBalance() {
		return balance;
	}

	public ArrayList<Game> getGames() {
		return games;
	}
}
