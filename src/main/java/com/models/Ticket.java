/*
 * Holds one placed slip. The id, time, status, stake and payout are fixed at construction. The
 * picked games and two share flags start out empty or false and are set later.
 */
package com.models;

import java.util.ArrayList;
import java.util.Date;

/** A placed bet slip. */
public class Ticket {

	private int id;
	private Date dateTime;
	/** -1 lost, 0 running, 1 won */
	private int statusFlag;
	/** the stake */
	private double bet;
	/** the earnings if it wins */
	private double win;
	/**
	 * The picks, as Game objects carrying userGameOdd. Returned live and filled in place.
	 */
	private ArrayList<Game> games = new ArrayList<Game>();
	/**
	 * Both share flags start false and each is set on its own, so a ticket can be marked shared
	 * from active, from history, from both or from neither.
	 */
	private boolean shareActive;
	private boolean shareHistory;

	public Ticket(int id, Date dateTime, int statusFlag, double bet, double win) {
		this.id = id;
		this.dateTime = dateTime;
		this.statusFlag = statusFlag;
		this.bet = bet;
		this.win = win;
	}

	public int getId() {
		return id;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public double getBet() {
		return bet;
	}

	public double getWin() {
		return win;
	}

	public ArrayList<Game> getGames() {
		return games;
	}

	/** Shared while active (the share reward is then taken). */
	public boolean isShareActive() {
		return shareActive;
	}

	public void setShareActive(boolean shareActive) {
		this.shareActive = shareActive;
	}

	/** Shared from the history. */
	public boolean isShareHistory() {
		return shareHistory;
	}

	public void setShareHistory(boolean shareHistory) {
		this.shareHistory = shareHistory;
	}
}
