/*
 * An immutable record for a settings row; img holds a name as text, not a numeric id.
 */
package com.helper;

/** A row of a settings-style list: a title, a drawable name and a small text. */
public class SettingsItem {

	private String title;
	private String img;
	private String smallText;

	public SettingsItem(String title, String img, String smallText) {
		this.title = title;
		this.img = img;
		this.smallText = smallText;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getSmallText() {
		return smallText;
	}
}
