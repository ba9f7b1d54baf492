/*
 * An immutable record for one row of the every-day ticket list; the date and amount are kept as
 * display strings.
 */
package com.helper;

/** A day of the every-day ticket: its date, its amount and whether it was taken. */
public class EveryDayTicketItem {

	private boolean checked;
	private String date;
	private String amount;

	public EveryDayTicketItem(boolean checked, String date, String amount) {
		this.checked = checked;
		this.date = date;
		this.amount = amount;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getDate() {
		return date;
	}

	public String getAmount() {
		return amount;
	}
}
