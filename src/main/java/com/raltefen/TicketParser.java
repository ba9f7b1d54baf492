/*
 * A ticket element starts a new Ticket, and each game element after it joins that ticket through
 * GamesParser.game. The list is never cleared, so each getUserTickets page is appended, and offset
 * should equal getTickets().size(). Calling getUserActiveTickets on the same instance mixes the
 * two lists.
 */
package com.raltefen;

import android.content.Context;

import com.models.Ticket;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The user's tickets: the active ones (getUserActiveTickets.php) and the history page by page
 * (getUserTickets.php), each page appended to the same list; throwGame.php takes a game off a
 * ticket.
 */
public class TicketParser extends ServerParser {

	private ArrayList<Ticket> tickets = new ArrayList<Ticket>();

	public TicketParser(Context cont) {
		super(cont);
	}

	public int getUserActiveTickets() {
		return request("getUserActiveTickets.php");
	}

	/** type 0 last week, 1 last month, 2 all; offset is the number of tickets already loaded. */
	public int getUserTickets(int type, int offset) {
		return request("getUserTickets.php", "type", String.valueOf(type), "offset", String.valueOf(offset));
	}

	public int throwGame(String ticketId, String gameId, String userOddValue) {
		return request("throwGame.php", "ticketId", ticketId, "gameId", gameId, "userOddValue", userOddValue);
	}

	@Override
	protected void element(String name, Attributes a) throws SAXException {
		if (name.equalsIgnoreCase("ticket")) {
			// Numbers missing from the element read as 0, and a missing dateTime gives a null
			// date.
			Ticket ticket = new Ticket(GamesParser.number(a, "id"), GamesParser.date(a.getValue("dateTime")),
					GamesParser.number(a, "statusFlag"), GamesParser.odd(a, "bet"), GamesParser.odd(a, "win"));
			// Only the value 1 turns sharing on; 0, a missing attribute or any other number leaves
			// it off.
			ticket.setShareActive(GamesParser.number(a, "shareActive") == 1);
			ticket.setShareHistory(GamesParser.number(a, "shareHistory") == 1);
			tickets.add(ticket);
		} else if (name.equalsIgnoreCase("game")) {
			// A game before any ticket throws IndexOutOfBoundsException, which is reported as -1.
			tickets.get(tickets.size() - 1).getGames().add(GamesParser.game(a));
		}
	}

	public ArrayList<Ticket> getTickets() {
		return tickets;
	}

	public float getBalance() {
		return balance;
	}
}
