/*
 * Groups the achievements that share one counter, named by the category id.
 */
package com.models;

import java.util.ArrayList;

/**
 * Achievements counted on one thing: 1 tickets, 2 won tickets, 3 coins spent, 4 coins earned,
 * 5 referrals, 6 social activity.
 */
public class AchievementCategory {

	private int id;
	/**
	 * Returned live by getAchievements, which is how parsers fill it.
	 */
	private ArrayList<Achievement> achievements = new ArrayList<Achievement>();

	public AchievementCategory(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public ArrayList<Achievement> getAchievements() {
		return achievements;
	}
}
