/*
 * Part of the game server stand-in (see GameServer): the endpoints of TicketStatusParser
 * (addTicket) and TicketParser (getUserActiveTickets, getUserTickets, throwGame). Placed tickets
 * are kept in memory; the stand-in never settles them, so every ticket stays active.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.GameServer.Account;
import server.GameServer.Call;
import server.GameServer.Endpoint;

/**
 * One TicketEndpoints object, made in register, holds the ticket list that the four endpoint
 * closures share: addTicket puts an accepted ticket at the front of that list and charges the
 * stake to the user's balance and counters, the two listing endpoints walk the list and send each
 * of the caller's tickets through write, and throwGame removes one pick from the caller's matching
 * ticket.
 */
class TicketEndpoints {

	static final int PAGE = 10;
	/** Days a history page of type 0 (week) and 1 (month) goes back; type 2 is all. */
	static final int[] DAYS = { 7, 30 };

	/** A placed ticket: its picks are game id, bet name and odd value. */
	static class Ticket {
		int id;
		Account user;
		long time;
		float stake;
		final List<String[]> picks = new ArrayList<String[]>();
	}

	final List<Ticket> tickets = new ArrayList<Ticket>();

	static void register(GameServer server) {
		final TicketEndpoints state = new TicketEndpoints();
		// Refused (type -1) when a game is unknown or has started, (type 0) when coins are short.
		server.register("addTicket", new Endpoint() {
			public void answer(GameServer server, Call call) {
				Ticket ticket = new Ticket();
				ticket.user = call.user;
				ticket.stake = Float.parseFloat(call.param("bet"));
				String[] ids = call.param("gameIds").split(";");
				String[] names = call.param("oddNames").split(";");
				String[] values = call.param("oddValues").split(";");
				int type = ticket.stake > call.user.balance ? 0 : 1;
				for (int i = 0; i < ids.length; i++) {
					Element game = GamesEndpoints.game(server, ids[i]);
					int statusFlag = game == null ? -1 : GamesEndpoints.statusFlag(game);
					if (statusFlag != GamesEndpoints.NOT_STARTED) {
						type = -1;
					}
					call.element("game", "id", ids[i], "statusFlag", statusFlag);
					ticket.picks.add(new String[] { ids[i], names[i], values[i] });
				}
				call.element("ticketStatus", "type", type);
				if (type == 1) {
					ticket.id = state.tickets.size() + 1;
					ticket.time = System.currentTimeMillis();
					state.tickets.add(0, ticket);
					call.user.balance -= ticket.stake;
					count(call.user, "moneySpentBalance", ticket.stake);
					count(call.user, "numberOfTicket", 1);
				}
			}
		});
		server.register("getUserActiveTickets", new Endpoint() {
			public void answer(GameServer server, Call call) {
				for (Ticket ticket : state.tickets) {
					if (ticket.user == call.user) {
						write(server, call, ticket);
					}
				}
			}
		});
		// Newest first, PAGE tickets from offset.
		server.register("getUserTickets", new Endpoint() {
			public void answer(GameServer server, Call call) {
				int type = Integer.parseInt(call.param("type"));
				int offset = Integer.parseInt(call.param("offset"));
				int index = 0;
				for (Ticket ticket : state.tickets) {
					boolean inTime = type > 1 || ticket.time > System.currentTimeMillis() - DAYS[type] * 86400000L;
					if (ticket.user == call.user && inTime && index++ >= offset && index <= offset + PAGE) {
						write(server, call, ticket);
					}
				}
			}
		});
		server.register("throwGame", new Endpoint() {
			public void answer(GameServer server, Call call) {
				for (Ticket ticket : state.tickets) {
					if (ticket.user == call.user && String.valueOf(ticket.id).equals(call.param("ticketId"))) {
						for (String[] pick : ticket.picks) {
							if (pick[0].equals(call.param("gameId"))) {
								ticket.picks.remove(pick);
								return;
							}
						}
					}
				}
				call.ok = false;
			}
		});
	}

	static void count(Account user, String key, float amount) {
		user.values.put(key, String.valueOf(FinancesEndpoints.sum(user, key) + amount));
	}

	/** The ticket, then its games with the user's picks; win is the stake times the odds. */
	static void write(GameServer server, Call call, Ticket ticket) {
		double win = ticket.stake;
		for (String[] pick : ticket.picks) {
			win *= Double.parseDouble(pick[2]);
		}
		call.element("ticket", "id", ticket.id, "dateTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ticket.time)),
				"statusFlag", 0, "bet", ticket.stake, "win", win,
				"shareActive", ticket.user.values.containsKey("shared:" + ticket.id + ":0") ? 1 : 0,
				"shareHistory", ticket.user.values.containsKey("shared:" + ticket.id + ":1") ? 1 : 0);
		for (String[] pick : ticket.picks) {
			Element game = GamesEndpoints.game(server, pick[0]);
			List<Object> attributes = GamesEndpoints.attributes(game);
			String[] bet = pick[1].split("#");
			attributes.add("userGameOdd");
			attributes.add(pick[1]);
			attributes.add("userGameOddValue");
			attributes.add(pick[2]);
			attributes.add("userGameOddCategory");
			attributes.add(category(game, bet[0], bet.length > 1 ? bet[1] : ""));
			call.element("game", attributes.toArray());
		}
	}

	/** The id of the game's bet category that holds the bet; 0 when none does. */
	static String category(Element game, String name, String value) {
		NodeList bets = game.getElementsByTagName("bet");
		for (int i = 0; i < bets.getLength(); i++) {
			Element category = (Element) bets.item(i).getParentNode();
			if (((Element) bets.item(i)).getAttribute("name").equals(name)
					&& category.getAttribute("value").equals(value)) {
				return category.getAttribute("id");
			}
		}
		return "0";
	}
}
