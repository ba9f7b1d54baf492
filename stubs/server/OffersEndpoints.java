/*
 * Part of the game server stand-in (see GameServer): offers, SponsorPay, country and the
 * account's reports (OffersParser, CompleteOffersParser, SponsorPayParser, GetCountryParser,
 * CountryInAppParser, ChangeLanguageParser, FishyUserParser, SendBusinessIdsParser).
 * Completed offers are recorded on the account; the rest comes from data.xml or is accepted.
 */
package server;

import server.GameServer.Call;
import server.GameServer.Endpoint;

class OffersEndpoints {

	/** Takes the request and answers with the message element only. */
	static final Endpoint ACCEPT = new Endpoint() {
		public void answer(GameServer server, Call call) {
		}
	};

	static void register(GameServer server) {
		server.register("getActiveOffers", copy("offer"));
		server.register("completeOffer", new Endpoint() {
			public void answer(GameServer server, Call call) {
				String completed = call.user.values.get("completedOffers");
				for (String id : call.param("offerIds").split(";")) {
					if (id.length() > 0) {
						completed = completed == null ? id : completed + ";" + id;
					}
				}
				if (completed != null) {
					call.user.values.put("completedOffers", completed);
				}
			}
		});
		server.register("getCountry", copy("userCountry"));
		server.register("loadInAppCountries", copy("inAppCountry"));
		server.register("setUserLanguage", new Endpoint() {
			public void answer(GameServer server, Call call) {
				call.user.language = call.param("language");
			}
		});
		server.register("sponsorPay", ACCEPT);
		server.register("packageNames", ACCEPT);
		server.register("sendFishy", ACCEPT);
		server.register("sendBusinessIds", ACCEPT);
	}

	/** Answers with the data file's elements of that name. */
	static Endpoint copy(final String element) {
		return new Endpoint() {
			public void answer(GameServer server, Call call) {
				call.copy(server.all(element));
			}
		};
	}
}
