/*
 * Immutable holder for one achievement as parsed: its name, threshold, link and whether the user
 * already has it. Nothing can change it after construction.
 */
package com.models;

/** An achievement, reached when its category's counter passes param. */
public class Achievement {

	private String name;
	private int param;
	/** The achievement's link, sent when it is reached. */
	private String link;
	private boolean achieve;

	public Achievement(String name, int param, String link, boolean achieve) {
		this.name = name;
		this.param = param;
		this.link = link;
		this.achieve = achieve;
	}

	public String getName() {
		return name;
	}

	public int getParam() {
		return param;
	}

	public String getLink() {
		return link;
	}

	public boolean isAchieve() {
		return achieve;
	}
}
