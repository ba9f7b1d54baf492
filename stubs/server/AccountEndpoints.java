/*
 * Part of the game server stand-in (see GameServer): the endpoints of UserParser (login,
 * getServer, sendPlatform) and StartInfoParser (getStartInfo), and the address that
 * InternetCheckHelper checks (online).
 */
package server;

import server.GameServer.Account;
import server.GameServer.Call;
import server.GameServer.Endpoint;

class AccountEndpoints {

	static void register(GameServer server) {
		// A guest (no Facebook id) is always a new user; a known Facebook id logs its user in again.
		server.register("login", new Endpoint() {
			public void answer(GameServer server, Call call) {
				String facebookId = call.param("facebookId");
				String name = call.param("firstName") + " " + call.param("lastName");
				Account user = facebookId.length() > 0 ? server.byFacebookId(facebookId) : null;
				call.user = user != null ? user : server.newUser(name.trim(), facebookId);
				call.element("user", "id", call.user.id, "facebookId", facebookId, "firstName",
						call.param("firstName"), "lastName", call.param("lastName"), "token", call.user.token);
			}
		});
		server.register("getServer", new Endpoint() {
			public void answer(GameServer server, Call call) {
				call.element("server", "address", server.data.getAttribute("server"));
			}
		});
		server.register("sendPlatform", new Endpoint() {
			public void answer(GameServer server, Call call) {
				call.user.values.put("regId", call.param("regId"));
			}
		});
		// The settings of the data file and the user's counters; zeros when no user is named.
		server.register("getStartInfo", new Endpoint() {
			public void answer(GameServer server, Call call) {
				Account user = call.user != null ? call.user : new Account();
				float all = 0;
				for (String category : FinancesEndpoints.CATEGORIES) {
					all += FinancesEndpoints.sum(user, category);
				}
				call.element("startInfo", "minStake", server.data.getAttribute("minStake"),
						"numberTickets", (int) FinancesEndpoints.sum(user, "numberOfTicket"),
						"shareBetslip", server.data.getAttribute("shareBetslip"),
						"inviteFBFriends", server.data.getAttribute("inviteFBFriends"),
						"numWinTicket", (int) FinancesEndpoints.sum(user, "numberOfWinTicket"),
						"spentBalance", FinancesEndpoints.sum(user, "moneySpentBalance"),
						"getAllBalance", all,
						"numRefferals", (int) FinancesEndpoints.sum(user, "numberOfRefferals"),
						"socialBalance", FinancesEndpoints.sum(user, "socialActivityBalance"));
			}
		});
		server.register("online", new Endpoint() {
			public void answer(GameServer server, Call call) {
			}
		});
	}
}
