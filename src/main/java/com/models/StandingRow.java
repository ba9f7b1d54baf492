/*
 * Immutable standings row: team name, points, goal difference, and win, draw and loss counts, all
 * as text.
 */
package com.models;

/** A row of the competition table shown with a game; the numbers are text. */
public class StandingRow {

	private String name;
	private String pts;
	private String dif;
	/**
	 * w, d and l are taken by the constructor in that order, the reverse of TableTeam, whose
	 * constructor takes l, d, w.
	 */
	private String w;
	private String d;
	private String l;

	public StandingRow(String name, String pts, String dif, String w, String d, String l) {
		this.name = name;
		this.pts = pts;
		this.dif = dif;
		this.w = w;
		this.d = d;
		this.l = l;
	}

	public String getName() {
		return name;
	}

	public String getPts() {
		return pts;
	}

	public String getDif() {
		return dif;
	}

	public String getW() {
		return w;
	}

	public String getD() {
		return d;
	}

	public String getL() {
		return l;
	}
}
