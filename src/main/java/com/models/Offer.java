/*
 * Immutable record of one offer as received. progres, target and params stay text, so any progress
 * ratio is computed by callers after they parse them.
 */
package com.models;

import java.util.Date;

/** An active offer: reach target (from progres) before endDate to earn coins. */
public class Offer {

	private int id;
	/** The kind of offer; it picks the icon (7 is inviting friends, 989 a free offer). */
	private int idOfferDef;
	private String text;
	/**
	 * The deadline. Nothing here compares it with the current time.
	 */
	private Date endDate;
	/**
	 * Current progress toward target, as text.
	 */
	private String progres;
	private String target;
	/** The offer's threshold, e.g. the number of friends to invite. */
	private String params;

	public Offer(int id, int idOfferDef, String text, Date endDate, String progres, String target, String params) {
		this.id = id;
		this.idOfferDef = idOfferDef;
		this.text = text;
		this.endDate = endDate;
		this.progres = progres;
		this.target = target;
		this.params = params;
	}

	public int getId() {
		return id;
	}

	public int getIdOfferDef() {
		return idOfferDef;
	}

	public String getText() {
		return text;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getProgres() {
		return progres;
	}

	public String getTarget() {
		return target;
	}

	public String getParams() {
		return params;
	}
}
