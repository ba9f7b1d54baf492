/*
 * Immutable holder for one team's match statistics, with every count kept as the server's text.
 * Nothing here converts or checks the values. Callers parse them and must expect a non-numeric
 * string to fail parsing.
 */
package com.models;

/** One team's statistics in a game; every value is a whole number as text. */
public class GameStatistics {

	/**
	 * Tells which of the game's two teams these figures belong to.
	 */
	private String teamId;
	private String shotsOnGoal;
	private String shotsOffGoal;
	/**
	 * Kept as given. The two teams' values are not checked against each other.
	 */
	private String ballpossession;
	private String corners;
	private String freeKicks;
	private String throwIns;
	private String offsides;
	private String fouls;
	private String goalkeeperSaves;
	private String goalkeeperKicks;

	public GameStatistics(String teamId, String shotsOnGoal, String shotsOffGoal, String ballpossession, String corners,
			String freeKicks, String throwIns, String offsides, String fouls, String goalkeeperSaves, String goalkeeperKicks) {
		this.teamId = teamId;
		this.shotsOnGoal = shotsOnGoal;
		this.shotsOffGoal = shotsOffGoal;
		this.ballpossession = ballpossession;
		this.corners = corners;
		this.freeKicks = freeKicks;
		this.throwIns = throwIns;
		this.offsides = offsides;
		this.fouls = fouls;
		this.goalkeeperSaves = goalkeeperSaves;
		this.goalkeeperKicks = goalkeeperKicks;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getShotsOnGoal() {
		return shotsOnGoal;
	}

	public String getShotsOffGoal() {
		return shotsOffGoal;
	}

	public String getBallpossession() {
		return ballpossession;
	}

	public String getCorners() {
		return corners;
	}

	public String getFreeKicks() {
		return freeKicks;
	}

	public String getThrowIns() {
		return throwIns;
	}

	public String getOffsides() {
		return offsides;
	}

	public String getFouls() {
		return fouls;
	}

	public String getGoalkeeperSaves() {
		return goalkeeperSaves;
	}

	public String getGoalkeeperKicks() {
		return goalkeeperKicks;
	}
}
