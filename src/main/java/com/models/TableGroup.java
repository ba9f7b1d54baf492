/*
 * Names one group and holds its rows in the order added. getTeams returns the live list that
 * DrawParser fills.
 */
package com.models;

import java.util.ArrayList;

/** A group of the draw's table. */
public class TableGroup {

	private String name;
	private ArrayList<TableTeam> teams = new ArrayList<TableTeam>();

	public TableGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<TableTeam> getTeams() {
		return teams;
	}
}
