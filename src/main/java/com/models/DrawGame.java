/*
 * Immutable record of one knockout game of the draw: its id, stage, teams, score and kickoff date,
 * all set once by the constructor.
 */
package com.models;

import java.util.Date;

/** A game of the draw's knockout bracket. */
public class DrawGame {

	/** the game's id for its details (GameInfoActivity) */
	private int id;
	/** 0 round of 16, 1 quarter-finals, 2 semi-finals, 3 final */
	private int stage;
	/** the team names; the part before any ":" names its flag */
	private String team1;
	private String team2;
	/** "home:away" */
	private String score;
	/**
	 * DrawParser reads this from "yyyy-MM-dd HH:mm:ss" text. A date that fails to parse raises a
	 * SAXException there instead of making a game.
	 */
	private Date date;

	public DrawGame(int id, int stage, String team1, String team2, String score, Date date) {
		this.id = id;
		this.stage = stage;
		this.team1 = team1;
		this.team2 = team2;
		this.score = score;
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public int getStage() {
		return stage;
	}

	public String getTeam1() {
		return team1;
	}

	public String getTeam2() {
		return team2;
	}

	public String getScore() {
		return score;
	}

	public Date getDate() {
		return date;
	}
}
