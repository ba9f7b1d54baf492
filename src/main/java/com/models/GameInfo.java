/*
 * Immutable holder for one game's detail header: the two team ids, score, period scores,
 * competition, stadium, attendance and referee, all kept as the text received.
 */
package com.models;

/** The details of one game shown by GameInfoActivity. */
public class GameInfo {

	private String team1id;
	private String team2id;
	/** "home:away" */
	private String score;
	/** Period scores, each "home:away" followed by a comma. */
	private String periods;
	/** "Country: Competition" */
	private String competitionName;
	private String stadium;
	/** "0" when not known */
	private String attendance;
	private String refferee;

	public GameInfo(String team1id, String team2id, String score, String periods, String competitionName,
			String stadium, String attendance, String refferee) {
		this.team1id = team1id;
		this.team2id = team2id;
		this.score = score;
		// For example, "1:0,2:1," for two halves. Splitting on "," yields "1:0" and "2:1", since
		// Java drops the trailing empty part.
		this.periods = periods;
		this.competitionName = competitionName;
		this.stadium = stadium;
		this.attendance = attendance;
		this.refferee = refferee;
	}

	public String getTeam1id() {
		return team1id;
	}

	public String getTeam2id() {
		return team2id;
	}

	public String getScore() {
		return score;
	}

	public String getPeriods() {
		return periods;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public String getStadium() {
		return stadium;
	}

	public String getAttendance() {
		return attendance;
	}

	public String getRefferee() {
		return refferee;
	}
}
