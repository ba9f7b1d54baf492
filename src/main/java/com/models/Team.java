/*
 * Holds a draw team's id and name. getPlayers returns the live list to which DrawParser appends
 * each player name, in document order.
 */
package com.models;

import java.util.ArrayList;

/** A team of the draw and its players. */
public class Team {

	private String id;
	private String name;
	private ArrayList<String> players = new ArrayList<String>();

	public Team(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getPlayers() {
		return players;
	}
}
