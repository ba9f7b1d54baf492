/*
 * Places tickets with TicketStatusParser and reads them back with TicketParser: the active
 * tickets, the history, and taking a game off a ticket. addTicket takes the stake as text and
 * matching ';'-separated lists of game ids, picks and odds. getStatusType is expected to be 1 when
 * the ticket is placed, -1 when a game has started and 0 when coins are short.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.models.Game;
import com.models.Ticket;

/** TicketStatusParser places tickets, TicketParser reads and changes them. */
public class TicketParserTest extends ServerCase {

	@Test
	public void aPlacedTicketIsActiveAndInTheHistoryAndLosesAThrownGame() {
		TicketStatusParser placed = new TicketStatusParser(app);
		assertEquals(1, placed.addTicket("100.0", "101;201", "fr1;tgOver#3.5", "2.1;3.2"));
		assertEquals(1, placed.getStatusType());
		assertEquals(900, placed.getUserBalance(), 0);

		TicketParser active = new TicketParser(app);
		assertEquals(1, active.getUserActiveTickets());
		assertEquals(900, active.getBalance(), 0);
		Ticket ticket = active.getTickets().get(0);
		assertEquals(100, ticket.getBet(), 0);
		// The win is the stake times the product of the odds: 100 × 2.1 × 3.2 = 672.
		assertEquals(672, ticket.getWin(), 0.001);
		Game pick = ticket.getGames().get(1);
		assertEquals("tgOver#3.5", pick.getUserGameOdd());
		assertEquals(226, pick.getUserGameOddCategory());
		assertEquals(2, pick.getStatusFlag());

		TicketParser history = new TicketParser(app);
		// Both history calls succeed, and afterwards the list holds only the one ticket.
		assertEquals(1, history.getUserTickets(0, 0));
		assertEquals(1, history.getUserTickets(0, 1));
		assertEquals(1, history.getTickets().size());

		String id = String.valueOf(ticket.getId());
		assertEquals(1, new TicketParser(app).throwGame(id, "201", "3.2"));
		active = new TicketParser(app);
		active.getUserActiveTickets();
		assertEquals(1, active.getTickets().get(0).getGames().size());
		// Throwing the same game again returns -1, since the check above shows the ticket no
		// longer holds game 201.
		assertEquals(-1, new TicketParser(app).throwGame(id, "201", "3.2"));
	}

	@Test
	public void aTicketIsRefusedWhenAGameHasStartedOrCoinsAreShort() {
		TicketStatusParser started = new TicketStatusParser(app);
		assertEquals(1, started.addTicket("10.0", "101;103", "fr1;fr2", "2.1;5.25"));
		assertEquals(-1, started.getStatusType());
		// Game 103 is live (flag 0, as in GamesParserTest), which is why the ticket is refused.
		assertEquals(0, started.getGames().get(1).getStatusFlag());

		TicketStatusParser tooMuch = new TicketStatusParser(app);
		assertEquals(1, tooMuch.addTicket("5000.0", "101", "fr1", "2.1"));
		assertEquals(0, tooMuch.getStatusType());
		// The balance stays 1000, so neither refused ticket took any coins.
		assertEquals(1000, tooMuch.getUserBalance(), 0);

		TicketParser none = new TicketParser(app);
		assertEquals(1, none.getUserActiveTickets());
		assertEquals(0, none.getTickets().size());
	}
}
