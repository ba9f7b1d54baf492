/*
 * Part of the game server stand-in (see GameServer): the endpoints UserStatsFinancesParser
 * posts to. Earnings are kept per category on the account, beside its balance.
 */
package server;

import server.GameServer.Account;
import server.GameServer.Call;
import server.GameServer.Endpoint;

class FinancesEndpoints {

	static final String[] CATEGORIES = { "winTicketBalance", "everyDayTicketBalance",
			"refferalsBalance", "downloadedAppsBalance", "buyCoinsBalance",
			"socialActivityBalance", "offersBalance" };

	/** Adds coins to the balance and to one earning category. */
	static void earn(Account user, String category, float amount) {
		user.balance += amount;
		user.values.put(category, String.valueOf(sum(user, category) + amount));
	}

	static float sum(Account user, String category) {
		String value = user.values.get(category);
		return value == null ? 0 : Float.parseFloat(value);
	}

	static void register(GameServer server) {
		server.register("getUserStatsFinances", new Endpoint() {
			public void answer(GameServer server, Call call) {
				Account user = call.user;
				Object[] attributes = new Object[2 * CATEGORIES.length + 10];
				int i = 0;
				for (String category : CATEGORIES) {
					attributes[i++] = category;
					attributes[i++] = sum(user, category);
				}
				attributes[i++] = "balance";
				attributes[i++] = user.balance;
				attributes[i++] = "moneySpentBalance";
				attributes[i++] = sum(user, "moneySpentBalance");
				attributes[i++] = "numberOfTicket";
				attributes[i++] = (int) sum(user, "numberOfTicket");
				attributes[i++] = "numberOfWinTicket";
				attributes[i++] = (int) sum(user, "numberOfWinTicket");
				attributes[i++] = "numberOfLoseTicket";
				attributes[i++] = (int) sum(user, "numberOfLoseTicket");
				call.element("userStats", attributes);
			}
		});
		server.register("addToDownloadedAppsBalance", amount("downloadedAppsBalance"));
		server.register("addToBuyCoinsBalance", amount("buyCoinsBalance"));
		server.register("addToSocialActivityBalance", amount("socialActivityBalance"));
		server.register("shareTicket", new Endpoint() {
			public void answer(GameServer server, Call call) {
				String shared = "shared:" + call.param("ticketId") + ":" + call.param("shareType");
				if (!call.user.values.containsKey(shared)) {
					call.user.values.put(shared, "YES");
					earn(call.user, "socialActivityBalance",
							Float.parseFloat(server.data.getAttribute("shareBetslip")));
				}
			}
		});
		server.register("setParameter", new Endpoint() {
			public void answer(GameServer server, Call call) {
				call.user.values.put("param", call.param("param"));
			}
		});
		server.register("areFriends", new Endpoint() {
			public void answer(GameServer server, Call call) {
			}
		});
		server.register("verifyGPP", new Endpoint() {
			public void answer(GameServer server, Call call) {
			}
		});
	}

	private static Endpoint amount(final String category) {
		return new Endpoint() {
			public void answer(GameServer server, Call call) {
				earn(call.user, category, Float.parseFloat(call.param("amount")));
			}
		};
	}
}
