/*
 * Groups the games of one competition. getGames returns the live list, so it is filled in place.
 */
package com.models;

import java.util.ArrayList;

public class Competition {

	/** "Country: Competition"; the country picks the flag. */
	private String name;
	private ArrayList<Game> games = new ArrayList<Game>();

	public Competition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Game> getGames() {
		return games;
	}
}
