/*
 * Immutable group-table row whose points, difference and results are ints, already parsed by
 * DrawParser.
 */
package com.models;

/** A row of a group table: the team, its points, goal difference, losses, draws and wins. */
public class TableTeam {

	private String id;
	private String team;
	private int pts;
	private int dif;
	private int l;
	private int d;
	private int w;

	/**
	 * Takes losses, draws and wins in that order (l, d, w), the reverse of StandingRow. DrawParser
	 * passes them to match.
	 */
	public TableTeam(String id, String team, int pts, int dif, int l, int d, int w) {
		this.id = id;
		this.team = team;
		this.pts = pts;
		this.dif = dif;
		this.l = l;
		this.d = d;
		this.w = w;
	}

	public String getId() {
		return id;
	}

	public String getTeam() {
		return team;
	}

	public int getPts() {
		return pts;
	}

	public int getDif() {
		return dif;
	}

	public int getL() {
		return l;
	}

	public int getD() {
		return d;
	}

	public int getW() {
		return w;
	}
}
