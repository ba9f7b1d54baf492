/*
 * Part of the game server stand-in (see GameServer): achievements and leaderboards
 * (AchievementsParser, FriendsParser, LeaderboardsParser). The leaderboards rank the users the
 * stand-in knows by balance; an achieved achievement is kept on the account.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.GameServer.Account;
import server.GameServer.Call;
import server.GameServer.Endpoint;

class SocialEndpoints {

	static void register(GameServer server) {
		server.register("loadAchievements", new Endpoint() {
			public void answer(GameServer server, Call call) {
				NodeList achievements = server.all("achievement");
				String category = "";
				for (int i = 0; i < achievements.getLength(); i++) {
					Element achievement = (Element) achievements.item(i);
					String id = ((Element) achievement.getParentNode()).getAttribute("id");
					if (!id.equals(category)) {
						call.element("achievementCategory", "id", id);
						category = id;
					}
					String link = achievement.getAttribute("link");
					call.element("achievement", "name", achievement.getAttribute("name"), "param",
							achievement.getAttribute("param"), "link", link, "achieve",
							call.user.values.containsKey("achieved:" + link) ? "YES" : "NO");
				}
			}
		});
		server.register("achiveAchievement", new Endpoint() {
			public void answer(GameServer server, Call call) {
				call.user.values.put("achieved:" + call.param("link"), "YES");
			}
		});
		server.register("getFriendsLeaderboards", new Endpoint() {
			public void answer(GameServer server, Call call) {
				List<String> friends = Arrays.asList(call.param("facebookIds").split(";"));
				List<Account> board = new ArrayList<Account>();
				for (Account account : server.users.values()) {
					if (account == call.user || friends.contains(account.facebookId)) {
						board.add(account);
					}
				}
				board = ranked(board);
				for (Account account : board) {
					row(call, "user", account, board);
				}
			}
		});
		server.register("getLeaderboards", new Endpoint() {
			public void answer(GameServer server, Call call) {
				List<Account> board = ranked(server.users.values());
				for (Account account : board) {
					row(call, "user", account, board);
				}
				row(call, "currentUser", call.user, board);
				call.element("numberOfUsers", "value", board.size());
			}
		});
	}

	/** Best balance first. */
	private static List<Account> ranked(Iterable<Account> accounts) {
		List<Account> board = new ArrayList<Account>();
		for (Account account : accounts) {
			board.add(account);
		}
		Collections.sort(board, new Comparator<Account>() {
			public int compare(Account a, Account b) {
				return Float.compare(b.balance, a.balance);
			}
		});
		return board;
	}

	/** A leaderboard row; the name is split at its first space into first and last name. */
	private static void row(Call call, String element, Account account, List<Account> board) {
		String name = account.name == null ? "" : account.name;
		int space = name.indexOf(' ');
		call.element(element, "id", account.id, "facebookId",
				account.facebookId == null ? "" : account.facebookId, "firstName",
				space < 0 ? name : name.substring(0, space), "lastName",
				space < 0 ? "" : name.substring(space + 1), "balance", account.balance, "position",
				board.indexOf(account) + 1);
	}
}
