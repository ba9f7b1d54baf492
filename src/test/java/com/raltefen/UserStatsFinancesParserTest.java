/*
 * Tests UserStatsFinancesParser. Three kinds of pending coins are kept in UserHelper, and aTDAB,
 * aTBCB and aTSAB are each expected to return 1, clear their pending amount and add it to the
 * balance. It also tests the share credits and that a parameter, a friends list and a purchase are
 * accepted.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserStatsFinancesParserTest extends ServerCase {

	@Test
	public void pendingCoinsAreSentAndShow() throws Exception {
		userHelper.addTUSAOfDA(30);
		userHelper.aTUSAOBC(2000);
		userHelper.aTUSAOSA(5);
		UserStatsFinancesParser parser = new UserStatsFinancesParser(app);
		assertEquals(1, parser.aTDAB());
		assertEquals(1, parser.aTBCB());
		assertEquals(1, parser.aTSAB());
		assertEquals(0, userHelper.loadUSADA() + userHelper.lUSAtOBC() + userHelper.lUSAOSA());
		// 1000 starting coins + 30 + 2000 + 5 = 3035.
		assertEquals(3035, userHelper.loadUser().getBalance(), 0);

		assertEquals(1, parser.getUserStatsFinances());
		// The totals come back as decimal text, so 30 reads "30.0".
		assertEquals("30.0", parser.getCuurentUserStatsFinances().getDownloadedAppsBalance());
		assertEquals("2000.0", parser.getCuurentUserStatsFinances().getBuyCoinsBalance());
	}

	@Test
	public void aRefusedTokenIsRenewedAndThePendingCoinsCreditedOnce() throws Exception {
		userHelper.addTUSAOfDA(30);
		userHelper.aTUSAOBC(2000);
		userHelper.aTUSAOSA(5);
		int notifications = userHelper.loadInGameNotifications().size();
		UserStatsFinancesParser parser = new UserStatsFinancesParser(app);
		// Each call starts with a token the server refuses. The parser must renew it and retry,
		// and the 3035 balance and three new notifications show each amount credited once, not
		// twice.
		userHelper.sUT("refused");
		assertEquals(1, parser.aTDAB());
		userHelper.sUT("refused");
		assertEquals(1, parser.aTBCB());
		userHelper.sUT("refused");
		assertEquals(1, parser.aTSAB());
		assertEquals(3035, userHelper.loadUser().getBalance(), 0);
		assertEquals(notifications + 3, userHelper.loadInGameNotifications().size());
	}

	@Test
	public void aShareIsCreditedOncePerShareType() throws Exception {
		UserStatsFinancesParser parser = new UserStatsFinancesParser(app);
		assertEquals(1, parser.shareTicket(7, 0));
		// Sharing ticket 7 again with type 0 still returns 1 but adds nothing: 1000 + 50 = 1050.
		// Type 1 adds another 50.
		assertEquals(1, parser.shareTicket(7, 0));
		assertEquals(1050, parser.getBalance(), 0);
		assertEquals(1, parser.shareTicket(7, 1));
		assertEquals(1100, parser.getBalance(), 0);
	}

	@Test
	public void parameterFriendsAndPurchaseAreAccepted() throws Exception {
		UserStatsFinancesParser parser = new UserStatsFinancesParser(app);
		assertEquals(1, parser.setParameter("rated"));
		assertEquals(1, parser.areFriends("100000000000002;100000000000003"));
		assertEquals(1, parser.submitP("order", "package", "0", "0", "payload", "token", "coins", "sign", "{}"));
	}
}
