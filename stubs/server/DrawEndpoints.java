/*
 * Part of the game server stand-in (see GameServer): the draw (DrawParser), from data.xml's
 * draw element: group tables, teams with their players, knockout games.
 */
package server;

class DrawEndpoints {

	static void register(GameServer server) {
		server.register("getDraw", new GameServer.Endpoint() {
			public void answer(GameServer server, GameServer.Call call) {
				call.copy(server.all("draw").item(0).getChildNodes());
			}
		});
	}
}
