/*
 * Immutable record of one earlier game. Only the home team is stored, together with the score and
 * date.
 */
package com.models;

import java.util.Date;

/** An earlier game of a team (recent form or head to head). */
public class Match {

	/** the home team */
	private String team1id;
	/** "home:away" */
	private String score;
	private Date date;

	public Match(String team1id, String score, Date date) {
		this.team1id = team1id;
		this.score = score;
		this.date = date;
	}

	public String getTeam1id() {
		return team1id;
	}

	public String getScore() {
		return score;
	}

	public Date getDate() {
		return date;
	}
}
