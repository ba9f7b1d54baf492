/*
 * Part of the game server stand-in (see GameServer): the endpoints of GamesParser
 * (getGamesToBet, gamesLiveScore, finishedGames), MoreGamesParser (getMoreGames) and
 * GameInfoParser (getGameInfo, also for the draw's knockout games). The games come from
 * data.xml; a game's start attribute is in minutes from the stand-in's start, and its state
 * follows from that time: not started, live for LIVE minutes, then finished.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import server.GameServer.Call;
import server.GameServer.Endpoint;

class GamesEndpoints {

	static final long STARTED = System.currentTimeMillis();
	static final int LIVE = 110;
	/** Game statusFlag values the app knows. */
	static final int PLAYING = 0, FINISHED = 1, NOT_STARTED = 2;

	static void register(GameServer server) {
		server.register("getGamesToBet", games(NOT_STARTED));
		server.register("gamesLiveScore", games(PLAYING));
		server.register("finishedGames", games(FINISHED));
		server.register("getMoreGames", new Endpoint() {
			public void answer(GameServer server, Call call) {
				Element game = game(server, call.param("gameId"));
				if (game == null) {
					call.ok = false;
					return;
				}
				NodeList categories = game.getElementsByTagName("category");
				for (int i = 0; i < categories.getLength(); i++) {
					Element category = (Element) categories.item(i);
					call.element("category", "id", category.getAttribute("id"), "value", category.getAttribute("value"));
					NodeList bets = category.getElementsByTagName("bet");
					for (int j = 0; j < bets.getLength(); j++) {
						Element bet = (Element) bets.item(j);
						call.element("bet", "name", bet.getAttribute("name"), "val", bet.getAttribute("val"));
					}
				}
			}
		});
		server.register("getGameInfo", new Endpoint() {
			public void answer(GameServer server, Call call) {
				Element game = game(server, call.param("gameId"));
				if (game == null) {
					// a game of the draw's bracket: its score, no details
					game = byId(server.all("drawGame"), call.param("gameId"));
				}
				if (game == null) {
					call.ok = false;
					return;
				}
				Element info = game.getElementsByTagName("info").getLength() > 0
						? (Element) game.getElementsByTagName("info").item(0)
						: game.getOwnerDocument().createElement("info");
				call.element("gameInfo", "team1id", info.getAttribute("team1id"), "team2id",
						info.getAttribute("team2id"), "score", game.getAttribute("score"), "periods",
						game.getAttribute("periods"), "competitionName",
						((Element) game.getParentNode()).getAttribute("name"), "stadium",
						info.getAttribute("stadium"), "attendance", info.getAttribute("attendance"),
						"refferee", info.getAttribute("refferee"));
				call.copy(info.getChildNodes());
			}
		});
	}

	/** Every sport, then each competition with games in the given state, followed by those games. */
	private static Endpoint games(final int statusFlag) {
		return new Endpoint() {
			public void answer(GameServer server, Call call) {
				NodeList sports = server.all("sport");
				for (int i = 0; i < sports.getLength(); i++) {
					Element sport = (Element) sports.item(i);
					call.element("sport", "id", sport.getAttribute("id"));
					NodeList competitions = sport.getElementsByTagName("competition");
					for (int j = 0; j < competitions.getLength(); j++) {
						Element competition = (Element) competitions.item(j);
						NodeList games = competition.getElementsByTagName("game");
						boolean named = false;
						for (int z = 0; z < games.getLength(); z++) {
							Element game = (Element) games.item(z);
							if (statusFlag(game) == statusFlag) {
								if (!named) {
									call.element("competition", "name", competition.getAttribute("name"));
									named = true;
								}
								call.element("game", attributes(game).toArray());
							}
						}
					}
				}
			}
		};
	}

	static Element game(GameServer server, String id) {
		return byId(server.all("game"), id);
	}

	static Element byId(NodeList elements, String id) {
		for (int i = 0; i < elements.getLength(); i++) {
			if (((Element) elements.item(i)).getAttribute("id").equals(id)) {
				return (Element) elements.item(i);
			}
		}
		return null;
	}

	static long start(Element game) {
		return STARTED + Long.parseLong(game.getAttribute("start")) * 60000;
	}

	static int statusFlag(Element game) {
		long minutes = (System.currentTimeMillis() - start(game)) / 60000;
		return System.currentTimeMillis() < start(game) ? NOT_STARTED : minutes < LIVE ? PLAYING : FINISHED;
	}

	/** The game's attributes in the data file but start, then dateTime, statusFlag and status. */
	static List<Object> attributes(Element game) {
		List<Object> attributes = new ArrayList<Object>();
		NamedNodeMap all = game.getAttributes();
		for (int i = 0; i < all.getLength(); i++) {
			if (!all.item(i).getNodeName().equals("start")) {
				attributes.add(all.item(i).getNodeName());
				attributes.add(all.item(i).getNodeValue());
			}
		}
		int statusFlag = statusFlag(game);
		long minutes = (System.currentTimeMillis() - start(game)) / 60000;
		attributes.add("dateTime");
		attributes.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(start(game))));
		attributes.add("statusFlag");
		attributes.add(statusFlag);
		attributes.add("status");
		attributes.add(statusFlag == NOT_STARTED ? "" : statusFlag == PLAYING ? minutes + "'" : "FT");
		return attributes;
	}
}
