/*
 * An immutable holder for one list row; its fields are set once in the constructor and are only
 * read afterwards.
 */
package com.helper;

/** A row of the earn, buy-coins and referral lists; type 0 earn, 1 info, 2 download apps, 3 buy coins. */
public class EarnAndReferalItem {

	private String name;
	private String price;
	private int img;
	private int type;

	public EarnAndReferalItem(String name, String price, int img, int type) {
		this.name = name;
		this.price = price;
		this.img = img;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public int getImg() {
		return img;
	}

	public int getType() {
		return type;
	}
}
