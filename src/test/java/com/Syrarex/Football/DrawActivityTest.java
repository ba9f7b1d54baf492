/*
 * Walks the draw screen for a new guest. It starts with the groups in a list, moves to the bracket
 * after costurR is clicked, and goes back to the table with tableR. DrawActivity's fields
 * (listView, containerL, mainContainerL and the buttons) are read directly. The game info screen
 * opened from a bracket flag is built from the intent the draw started.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.models.TableGroup;

public class DrawActivityTest extends ScreenCase {

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void theDrawShowsItsGroupsAndBracket() throws Exception {
		logInNewGuest();
		DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
		// Rows exist only once the draw has loaded and the list has been laid out.
		runUntil(() -> draw.listView.getChildCount() > 0);
		assertEquals(View.VISIBLE, draw.containerL.getVisibility());
		assertEquals(4, draw.listView.getAdapter().getCount());
		View groupA = draw.listView.getChildAt(0);
		assertEquals("Group A", text(groupA, R.id.nameTitleT));
		assertEquals("Northport", text(groupA, R.id.nameFirstT));
		groupA.findViewById(R.id.groupFirstR).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TeamPlayerDialog);
		// group A's row, bound again to a group of three, shows nothing of Lakeside, its fourth
		((TableGroup) draw.listView.getAdapter().getItem(1)).getTeams().remove(3);
		// The group at index 1 first loses its team at index 3, leaving three to bind. Passing
		// groupA's row as convertView then checks that a recycled row hides its fourth slot rather
		// than keeping Lakeside.
		View groupB = draw.listView.getAdapter().getView(1, groupA, draw.listView);
		assertEquals("Stonebridge", text(groupB, R.id.nameThirdT));
		assertFalse(groupB.findViewById(R.id.nameFourthT).isShown());

		draw.costurR.performClick();
		assertEquals(View.GONE, draw.listView.getVisibility());
		assertEquals("Northport", text(draw.mainContainerL, R.id.firstTeamT8_1));
		assertEquals("2", text(draw.mainContainerL, R.id.firstTeamScoreT8_1));
		assertEquals("Fairhaven", text(draw.mainContainerL, R.id.secondTeamT8_1));
		// This other bracket slot is only checked to be filled, not for which team it holds.
		assertTrue(text(draw.mainContainerL, R.id.firstTeamT1_1).length() > 0);

		draw.findViewById(R.id.flagFirstI8_1).performClick();
		// The flag's click starts the game info screen from the application context, so the intent
		// is read from app rather than from the draw.
		Intent gameInfo = shadowOf(app).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), gameInfo.getComponent().getClassName());
		assertEquals("Fairhaven", gameInfo.getStringExtra("awayTeam"));
		GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class, gameInfo).setup().get();
		// loadingI goes away when loading ends; the NoInternetDialog check after it tells a load
		// that worked from one that failed.
		runUntil(() -> info.findViewById(R.id.loadingI).getVisibility() == View.GONE);
		assertFalse(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
		assertTrue(((LinearLayout) info.findViewById(R.id.containerL)).getChildCount() > 0);

		draw.tableR.performClick();
		assertEquals(View.VISIBLE, draw.listView.getVisibility());
	}
}
