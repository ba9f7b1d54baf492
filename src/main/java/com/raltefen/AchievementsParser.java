/*
 * Loads the achievement categories and their achievements into one list, and reports an
 * achievement as achieved by its link. loadAchievements clears the list before requesting, so
 * getData holds only the latest response. element adds each category and attaches each following
 * achievement to the last category added.
 */
package com.raltefen;

import android.content.Context;

import com.models.Achievement;
import com.models.AchievementCategory;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * The achievements by category, each saying whether the user has it (loadAchievements.php), and
 * marking one achieved once it is posted to Facebook (achiveAchievement.php).
 */
public class AchievementsParser extends ServerParser {

	private ArrayList<AchievementCategory> data = new ArrayList<AchievementCategory>();

	public AchievementsParser(Context cont) {
		super(cont);
	}

	public int loadAchievements() {
		data.clear();
		return request("loadAchievements.php");
	}

	public int achiveAchievement(String link) {
		return request("achiveAchievement.php", "link", link);
	}

	@Override
	protected void element(String name, Attributes attributes) {
		if (name.equalsIgnoreCase("achievementCategory")) {
			data.add(new AchievementCategory(Integer.valueOf(attributes.getValue("id"))));
		} else if (name.equalsIgnoreCase("achievement")) {
			// An achievement that comes before any category makes data.get(-1) throw. A missing
			// param or achieve attribute also throws. achieve counts as true only for "YES", in
			// any letter case.
			data.get(data.size() - 1).getAchievements().add(new Achievement(attributes.getValue("name"),
					Integer.valueOf(attributes.getValue("param")), attributes.getValue("link"),
					attributes.getValue("achieve").equalsIgnoreCase("YES")));
		}
	}

	public ArrayList<AchievementCategory> getData() {
		return data;
	}
}
