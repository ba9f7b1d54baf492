/*
 * An immutable record for one finances row; the balance is a display string and the type selects
 * how the row is drawn.
 */
package com.helper;

/** A row of the finances list; type 0 an earning category, 1 a header, 2 the total. */
public class FinancesItem {

	private String name;
	private int img;
	private String balance;
	private int type;

	public FinancesItem(String name, int img, String balance, int type) {
		this.name = name;
		this.img = img;
		this.balance = balance;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}

	public String getBalance() {
		return balance;
	}

	public int getType() {
		return type;
	}
}
