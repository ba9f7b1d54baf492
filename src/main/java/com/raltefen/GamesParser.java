/*
 * Fetches the game lists and builds a Sport, Competition, Game tree from the order of the
 * elements: each competition goes under the latest sport, and each game under that sport's latest
 * competition. The three requests share one sports list, which is never cleared. The static
 * attribute readers here, which fall back to defaults, are also used by the other parsers.
 */
package com.raltefen;

import android.content.Context;

import com.models.Competition;
import com.models.Game;
import com.models.Sport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The games by sport and competition: the live scores (gamesLiveScore.php), the finished games
 * (finishedGames.php) and the games that can still be bet on (getGamesToBet.php). Also reads the
 * game elements that the ticket replies carry.
 */
public class GamesParser extends ServerParser {

	private ArrayList<Sport> sports = new ArrayList<Sport>();

	public GamesParser(Context cont) {
		super(cont);
	}

	public int gamesLiveScore() {
		return request("gamesLiveScore.php");
	}

	public int finishedGames() {
		return request("finishedGames.php");
	}

	public int getGamesToBet() {
		return request("getGamesToBet.php");
	}

	public ArrayList<Sport> getSports() {
		return sports;
	}

	@Override
	protected void element(String name, Attributes attributes) throws SAXException {
		if (name.equalsIgnoreCase("sport")) {
			sports.add(new Sport(number(attributes, "id")));
		} else if (name.equalsIgnoreCase("competition")) {
			// Relies on document order. A competition or game before any sport throws
			// IndexOutOfBoundsException, which request() reports as -1.
			sports.get(sports.size() - 1).getCompetitions().add(new Competition(attributes.getValue("name")));
		} else if (name.equalsIgnoreCase("game")) {
			ArrayList<Competition> competitions = sports.get(sports.size() - 1).getCompetitions();
			competitions.get(competitions.size() - 1).getGames().add(game(attributes));
		}
	}

	/** A game element; the pick attributes (userGameOdd...) come only with a ticket's games. */
	static Game game(Attributes a) throws SAXException {
		// Every attribute goes through text, number or odd, so any one may be absent. A present
		// but non-numeric value throws NumberFormatException.
		Game game = new Game(number(a, "id"), text(a, "homeTeam"), text(a, "awayTeam"), text(a, "score"),
				number(a, "scoreFlag"), number(a, "statusFlag"), odd(a, "homeOdd"), odd(a, "awayOdd"),
				odd(a, "drawOdd"), date(a.getValue("dateTime")), text(a, "userGameOdd"), text(a, "status"),
				number(a, "betCount"), text(a, "scoreHT"), number(a, "cards"));
		game.setPeriods(text(a, "periods"));
		game.setCorners(number(a, "corners"));
		game.setfGoal(number(a, "fGoal"));
		game.setOvertime(number(a, "overtime"));
		game.setUserGameOddPass(number(a, "userGameOddPass"));
		game.setUserGameOddValue(odd(a, "userGameOddValue"));
		game.setUserGameOddCategory(number(a, "userGameOddCategory"));
		return game;
	}

	/** An absent attribute reads as "", 0 or 0.0. */
	static String text(Attributes a, String name) {
		String value = a.getValue(name);
		return value == null ? "" : value;
	}

	static int number(Attributes a, String name) {
		// Checks presence through text() and then parses the raw value. "" and a missing attribute
		// both give 0, while "x" throws NumberFormatException.
		return text(a, name).length() == 0 ? 0 : Integer.valueOf(a.getValue(name));
	}

	static double odd(Attributes a, String name) {
		// The same rule for decimals: "2.95" gives 2.95, and absent gives 0.0.
		return text(a, name).length() == 0 ? 0 : Double.valueOf(a.getValue(name));
	}

	/** The server's times, "yyyy-MM-dd HH:mm:ss" in the device's zone; null when absent. */
	static Date date(String value) throws SAXException {
		if (value == null) {
			return null;
		}
		try {
			// A new format on each call, because SimpleDateFormat is not thread-safe and so is
			// never shared. Locale.US fixes the digits, and with no zone set the device's default
			// zone applies.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value);
		} catch (ParseException e) {
			// Wrapping the error in SAXException stops the parse through the handler's declared
			// exception, and request() then returns -1.
			throw new SAXException(e);
		}
	}
}
