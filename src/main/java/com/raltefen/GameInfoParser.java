/*
 * Fetches one game's details and sorts each reply element by name into its own field. The gameInfo
 * element sets gameInfo, and event, statistics and team elements append to their lists. Match
 * elements are split by their kind attribute into home, away and head-to-head lists, and the
 * head-to-head scores also raise maxPointsForGame. Nothing is cleared between calls, so a second
 * getGameInfo on the same instance appends to the lists of the first.
 */
package com.raltefen;

import android.content.Context;

import com.models.GameEvent;
import com.models.GameInfo;
import com.models.GameStatistics;
import com.models.Match;
import com.models.StandingRow;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The details of one game (getGameInfo.php): the game, its events, the two teams' statistics, the
 * competition table, the teams' recent games and their games against each other. The lists are
 * empty, never null, until a reply fills them; getGameInfo() is null until then.
 */
public class GameInfoParser extends ServerParser {

	private GameInfo gameInfo;
	private ArrayList<GameEvent> events = new ArrayList<GameEvent>();
	private ArrayList<GameStatistics> statistics = new ArrayList<GameStatistics>();
	private ArrayList<StandingRow> teams = new ArrayList<StandingRow>();
	private ArrayList<Match> homeTeamMatches = new ArrayList<Match>();
	private ArrayList<Match> awayTeamMatches = new ArrayList<Match>();
	private ArrayList<Match> h2hMatches = new ArrayList<Match>();
	/** The most goals one team scored in a game against the other: the scale of those bars. */
	private int maxPointsForGame = 0;

	public GameInfoParser(Context cont) {
		super(cont);
	}

	/**
	 * The return is request()'s code. The fields hold whatever was parsed even when that code is
	 * not 1.
	 */
	public int getGameInfo(String gameId) {
		return request("getGameInfo.php", "gameId", gameId);
	}

	@Override
	protected void element(String name, Attributes a) throws SAXException {
		if (name.equalsIgnoreCase("gameInfo")) {
			// A later gameInfo element replaces an earlier one. Attributes missing from the
			// element reach GameInfo as null.
			gameInfo = new GameInfo(a.getValue("team1id"), a.getValue("team2id"), a.getValue("score"),
					a.getValue("periods"), a.getValue("competitionName"), a.getValue("stadium"),
					a.getValue("attendance"), a.getValue("refferee"));
		} else if (name.equalsIgnoreCase("event")) {
			events.add(new GameEvent(a.getValue("teamid"), a.getValue("type"), a.getValue("info"),
					a.getValue("player"), a.getValue("minute")));
		} else if (name.equalsIgnoreCase("statistics")) {
			statistics.add(new GameStatistics(a.getValue("teamId"), a.getValue("shotsOnGoal"),
					a.getValue("shotsOffGoal"), a.getValue("ballpossession"), a.getValue("corners"),
					a.getValue("freeKicks"), a.getValue("throwIns"), a.getValue("offsides"), a.getValue("fouls"),
					a.getValue("goalkeeperSaves"), a.getValue("goalkeeperKicks")));
		} else if (name.equalsIgnoreCase("team")) {
			teams.add(new StandingRow(a.getValue("name"), a.getValue("pts"), a.getValue("dif"), a.getValue("w"),
					a.getValue("d"), a.getValue("l")));
		} else if (name.equalsIgnoreCase("match")) {
			// The date goes through GamesParser.date, so a malformed date ends the parse with a
			// SAXException and request() returns -1.
			Match match = new Match(a.getValue("team1id"), a.getValue("score"), GamesParser.date(a.getValue("date")));
			// kind is compared ignoring case. Any kind other than home or away counts as a
			// head-to-head game.
			if (a.getValue("kind").equalsIgnoreCase("home")) {
				homeTeamMatches.add(match);
			} else if (a.getValue("kind").equalsIgnoreCase("away")) {
				awayTeamMatches.add(match);
			} else {
				h2hMatches.add(match);
				// A score of "3:1" splits into 3 and 1 and raises the maximum to 3 if it was
				// lower. A part that is not a number throws NumberFormatException, which ends the
				// request with -1.
				for (String goals : match.getScore().split(":")) {
					maxPointsForGame = Math.max(maxPointsForGame, Integer.valueOf(goals));
				}
			}
		}
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public ArrayList<GameEvent> getEvents() {
		return events;
	}

	public ArrayList<GameStatistics> getStatistics() {
		return statistics;
	}

	public ArrayList<StandingRow> getTeams() {
		return teams;
	}

	public ArrayList<Match> getHomeTeamMatches() {
		return homeTeamMatches;
	}

	public ArrayList<Match> getAwayTeamMatches() {
		return awayTeamMatches;
	}

	public ArrayList<Match> getH2hMatches() {
		return h2hMatches;
	}

	/**
	 * Stays 0 when the reply had no head-to-head game.
	 */
	public int getMaxPointsForGame() {
		return maxPointsForGame;
	}
}
