/*
 * Immutable record of one game event with its team, type, player and minute, all kept as text as
 * received.
 */
package com.models;

/** Something that happened in a game: a goal, a substitution or a card. */
public class GameEvent {

	private String teamid;
	/** "goal", "substitution" or "card" */
	private String type;
	/** goal: the icon's suffix; substitution: the player coming off; card: its colour */
	private String info;
	private String player;
	/**
	 * Kept as text; nothing here parses or orders it.
	 */
	private String minute;

	public GameEvent(String teamid, String type, String info, String player, String minute) {
		this.teamid = teamid;
		this.type = type;
		this.info = info;
		this.player = player;
		this.minute = minute;
	}

	public String getTeamid() {
		return teamid;
	}

	public String getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}

	public String getPlayer() {
		return player;
	}

	public String getMinute() {
		return minute;
	}
}
