/*
 * Loads achievements from the GameServer and marks the first achievement of the second group as
 * achieved through its link. After reloading, that achievement stays achieved and the first
 * group's first one does not. The group count stays 6, so reloading replaces the data rather than
 * appending to it.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.models.Achievement;

import org.junit.Test;

public class AchievementsParserTest extends ServerTestCase {

	@Test
	public void anAchievedAchievementStaysAchieved() {
		AchievementsParser parser = new AchievementsParser(app);
		assertEquals(1, parser.loadAchievements());
		assertEquals(6, parser.getData().size());
		assertEquals(2, parser.getData().get(1).getId());
		Achievement firstWin = parser.getData().get(1).getAchievements().get(0);
		assertFalse(firstWin.isAchieve());

		// achiveAchievement returns 1 on success, as loadAchievements does.
		assertEquals(1, parser.achiveAchievement(firstWin.getLink()));
		assertEquals(1, parser.loadAchievements());
		assertEquals(6, parser.getData().size());
		assertTrue(parser.getData().get(1).getAchievements().get(0).isAchieve());
		assertFalse(parser.getData().get(0).getAchievements().get(0).isAchieve());
	}
}
