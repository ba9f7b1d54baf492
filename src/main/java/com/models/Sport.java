/*
 * Groups competitions under a sport id. getCompetitions returns the live list, which is filled in
 * place.
 */
package com.models;

import java.util.ArrayList;

public class Sport {

	private int id;
	private ArrayList<Competition> competitions = new ArrayList<Competition>();

	public Sport(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public ArrayList<Competition> getCompetitions() {
		return competitions;
	}
}
