/*
 * Parses one draw response into three lists: group tables with their rows, teams with their
 * players, and knockout games. getDraw clears all three before requesting, so the getters reflect
 * only the latest load. Rows and players nest by document order: each tableTeam joins the last
 * tableGroup seen, and each teamPlayer joins the last drawTeam seen.
 */
package com.raltefen;

import android.content.Context;

import com.models.DrawGame;
import com.models.TableGroup;
import com.models.TableTeam;
import com.models.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The draw (getDraw.php) for DrawActivity: the group tables (TableAdapter), the teams with their
 * players (TeamPlayerDialog) and the knockout games, stage 0 to 3 (TableButtonListener).
 */
public class DrawParser extends ServerParser {

	private ArrayList<TableGroup> groups = new ArrayList<TableGroup>();
	private ArrayList<Team> teams = new ArrayList<Team>();
	private ArrayList<DrawGame> games = new ArrayList<DrawGame>();
	/**
	 * One format per parser. SimpleDateFormat keeps state while parsing, so one parser must not
	 * parse on two threads at once.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DrawParser(Context cont) {
		super(cont);
	}

	public int getDraw() {
		groups.clear();
		teams.clear();
		games.clear();
		return request("getDraw.php");
	}

	@Override
	protected void element(String name, Attributes attributes) throws SAXException {
		if (name.equalsIgnoreCase("tableGroup")) {
			groups.add(new TableGroup(attributes.getValue("name")));
		} else if (name.equalsIgnoreCase("tableTeam")) {
			// A tableTeam that comes before any tableGroup makes groups.get(-1) throw. A
			// non-numeric count throws NumberFormatException, unwrapped.
			groups.get(groups.size() - 1).getTeams().add(new TableTeam(attributes.getValue("id"),
					attributes.getValue("team"), Integer.valueOf(attributes.getValue("pts")),
					Integer.valueOf(attributes.getValue("dif")), Integer.valueOf(attributes.getValue("l")),
					Integer.valueOf(attributes.getValue("d")), Integer.valueOf(attributes.getValue("w"))));
		} else if (name.equalsIgnoreCase("drawTeam")) {
			teams.add(new Team(attributes.getValue("id"), attributes.getValue("name")));
		} else if (name.equalsIgnoreCase("teamPlayer")) {
			teams.get(teams.size() - 1).getPlayers().add(attributes.getValue("name"));
		} else if (name.equalsIgnoreCase("drawGame")) {
			// Date and number failures here are wrapped in a SAXException, so the parse stops with
			// the original cause attached.
			try {
				games.add(new DrawGame(Integer.valueOf(attributes.getValue("id")),
						Integer.valueOf(attributes.getValue("stage")), attributes.getValue("team1"),
						attributes.getValue("team2"), attributes.getValue("score"), dateFormat.parse(attributes.getValue("date"))));
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public ArrayList<TableGroup> getGroups() {
		return groups;
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public ArrayList<DrawGame> getGames() {
		return games;
	}
}
