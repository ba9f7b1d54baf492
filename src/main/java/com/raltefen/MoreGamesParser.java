/*
 * Builds categories from document order: each bet element joins the latest category before it. The
 * list is not cleared between requests, and setCategories replaces it by reference, so a later
 * getMoreGames appends to the list that was passed in.
 */
package com.raltefen;

import android.content.Context;

import com.models.Bet;
import com.models.BetCategory;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/** All the bet categories of one game with their bets (getMoreGames.php). */
public class MoreGamesParser extends ServerParser {

	private ArrayList<BetCategory> categories = new ArrayList<BetCategory>();

	public MoreGamesParser(Context cont) {
		super(cont);
	}

	public int getMoreGames(String gameId) {
		return request("getMoreGames.php", "gameId", gameId);
	}

	@Override
	protected void element(String name, Attributes a) {
		if (name.equalsIgnoreCase("category")) {
			categories.add(new BetCategory(GamesParser.number(a, "id"), GamesParser.text(a, "value")));
		} else if (name.equalsIgnoreCase("bet")) {
			// A bet before any category throws IndexOutOfBoundsException, which request() reports
			// as -1. A missing val reads as 0.0.
			categories.get(categories.size() - 1).getBets().add(new Bet(a.getValue("name"), GamesParser.odd(a, "val")));
		}
	}

	public ArrayList<BetCategory> getCategories() {
		return categories;
	}

	/** The categories a game already holds, shown without asking the server again. */
	public void setCategories(ArrayList<BetCategory> categories) {
		this.categories = categories;
	}
}
