/*
 * Groups the picks of one bet kind and line.
 */
package com.models;

import java.util.ArrayList;

/** A kind of bet on a game; its id is also the key of its name in the UI texts. */
public class BetCategory {

	private int id;
	/** The line of the bet, e.g. "2.5"; "" when the category has none. */
	private String value;
	/**
	 * Returned live by getBets, so picks are added to this list directly.
	 */
	private ArrayList<Bet> bets = new ArrayList<Bet>();

	public BetCategory(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public ArrayList<Bet> getBets() {
		return bets;
	}
}
