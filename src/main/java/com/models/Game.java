/*
 * Holds one game's listing data and, when the game is used as a pick, the user's choice and its
 * outcome. The constructor fixes the teams, score, three main odds (home, draw, away) and date.
 * Live detail (periods, corners, first goal, overtime) and the pick's value, category and result
 * start at zero or empty and are filled through setters afterwards. The statusFlag and userGameOdd
 * setters let one object be updated in place. The bet-category list acts as a per-game cache that
 * clearCategories empties before it is refilled.
 */
package com.models;

import java.util.ArrayList;
import java.util.Date;

/**
 * A game: as listed by the server, or as a pick on a bet slip or ticket (userGameOdd holds the
 * picked bet's name, e.g. "fr1", with its odd and bet category).
 */
public class Game {

	private int id;
	private String homeTeam;
	private String awayTeam;
	/** "home:away" */
	private String score;
	private int scoreFlag;
	/** -1 postponed, 0 live, 1 finished, 2 not started, 3 started, 4 retired, 5 interrupted, 6 unknown */
	private int statusFlag;
	private double homeOdd;
	private double awayOdd;
	private double drawOdd;
	private Date dateTime;
	/**
	 * The only pick field the constructor sets. The pick's odd, category and result arrive later
	 * through setters.
	 */
	private String userGameOdd;
	private String status;
	private int betCount;
	private String scoreHT;
	private int cards;

	/** Period scores, each "home:away" followed by a comma; "" when none. */
	private String periods = "";
	private int corners;
	/** 0 no goal yet, 1 home scored first, 2 away scored first */
	private int fGoal;
	/** 1 when the game went to overtime */
	private int overtime;
	/** 1 the pick won, -1 it lost, 0 not known yet */
	private int userGameOddPass;
	/**
	 * The decimal odd of the pick; 0 until set.
	 */
	private double userGameOddValue;
	/**
	 * The id of the BetCategory the pick belongs to; 0 until set.
	 */
	private int userGameOddCategory;
	private boolean changeScore;
	/** The more-games bet categories, cached once fetched. */
	private ArrayList<BetCategory> categories = new ArrayList<BetCategory>();

	/**
	 * Fields not taken here keep their defaults: 0, false, or "" for periods.
	 */
	public Game(int id, String homeTeam, String awayTeam, String score, int scoreFlag, int statusFlag,
			double homeOdd, double awayOdd, double drawOdd, Date dateTime, String userGameOdd,
			String status, int betCount, String scoreHT, int cards) {
		this.id = id;
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.score = score;
		this.scoreFlag = scoreFlag;
		this.statusFlag = statusFlag;
		this.homeOdd = homeOdd;
		this.awayOdd = awayOdd;
		this.drawOdd = drawOdd;
		this.dateTime = dateTime;
		this.userGameOdd = userGameOdd;
		this.status = status;
		this.betCount = betCount;
		this.scoreHT = scoreHT;
		this.cards = cards;
	}

	public int getId() {
		return id;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getScore() {
		return score;
	}

	public int getScoreFlag() {
		return scoreFlag;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

	public double getHomeOdd() {
		return homeOdd;
	}

	public double getAwayOdd() {
		return awayOdd;
	}

	public double getDrawOdd() {
		return drawOdd;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public String getUserGameOdd() {
		return userGameOdd;
	}

	public void setUserGameOdd(String userGameOdd) {
		this.userGameOdd = userGameOdd;
	}

	public String getStatus() {
		return status;
	}

	public int getBetCount() {
		return betCount;
	}

	public String getScoreHT() {
		return scoreHT;
	}

	public int getCards() {
		return cards;
	}

	public String getPeriods() {
		return periods;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public int getCorners() {
		return corners;
	}

	public void setCorners(int corners) {
		this.corners = corners;
	}

	public int getfGoal() {
		return fGoal;
	}

	public void setfGoal(int fGoal) {
		this.fGoal = fGoal;
	}

	public int getOvertime() {
		return overtime;
	}

	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}

	public int getUserGameOddPass() {
		return userGameOddPass;
	}

	public void setUserGameOddPass(int userGameOddPass) {
		this.userGameOddPass = userGameOddPass;
	}

	public double getUserGameOddValue() {
		return userGameOddValue;
	}

	public void setUserGameOddValue(double userGameOddValue) {
		this.userGameOddValue = userGameOddValue;
	}

	public int getUserGameOddCategory() {
		return userGameOddCategory;
	}

	public void setUserGameOddCategory(int userGameOddCategory) {
		this.userGameOddCategory = userGameOddCategory;
	}

	/** Set on the client when a refresh brings a new score, so the row can show it. */
	public boolean isChangeScore() {
		return changeScore;
	}

	public void setChangeScore(boolean changeScore) {
		this.changeScore = changeScore;
	}

	public ArrayList<BetCategory> getCategories() {
		return categories;
	}

	/**
	 * Empties the cache in place, so any list obtained earlier from getCategories is emptied too.
	 */
	public void clearCategories() {
		categories.clear();
	}

	public void addCategory(BetCategory category) {
		categories.add(category);
	}
}
