/*
 * Tests StartInfoParser.getStartInfo for a guest and for a logged-in user: the settings it writes
 * to preferences, and the balance and ticket counters it sets.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.Syrarex.Football.UIAplication;

public class StartInfoParserTest extends ServerCase {

	@Test
	public void aGuestGetsTheSettings() {
		// With the user ServerCase logged in deleted, the call is expected to succeed and to leave
		// the balance at 0.
		userHelper.deleteUser();
		StartInfoParser parser = new StartInfoParser(app);
		assertEquals(1, parser.getStartInfo(true));
		assertEquals(10, userHelper.getFromPreffDouble("minStake"), 0);
		assertEquals("50", userHelper.getFromPreff("shareBetslip"));
		assertEquals("20", userHelper.getFromPreff("inviteFBFriends"));
		assertEquals("0", userHelper.getFromPreff("numberTickets"));
		assertEquals("wr", userHelper.getFromPreff("countryCode"));
		assertEquals(0, parser.getBalance(), 0);
	}

	@Test
	public void aUserGetsBalanceAndCounters() {
		// A 100-coin ticket on game 101 is placed first. The 1000 starting coins less 100 give the
		// expected 900, and the counters show one ticket, 100 spent and no wins.
		assertEquals(1, new TicketStatusParser(app).addTicket("100.0", "101", "fr1", "2.1"));
		StartInfoParser parser = new StartInfoParser(app);
		assertEquals(1, parser.getStartInfo(false));
		assertEquals(900, parser.getBalance(), 0);
		assertEquals(900, userHelper.loadUser().getBalance(), 0);
		assertEquals("1", userHelper.getFromPreff("numberTickets"));
		assertEquals(1, UIAplication.numTicket);
		assertEquals(100, UIAplication.spentBalance, 0);
		assertEquals(0, UIAplication.numWinTicket);
	}
}
