/*
 * Immutable pair of a pick's name and its decimal odd, kept in a BetCategory's list.
 */
package com.models;

/** One pick of a bet category: its code name and decimal odd. */
public class Bet {

	private String name;
	private double val;

	public Bet(String name, double val) {
		this.name = name;
		this.val = val;
	}

	public String getName() {
		return name;
	}

	public double getVal() {
		return val;
	}
}
