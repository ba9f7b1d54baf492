/*
 * Plain mutable holder for the user's coin breakdown and ticket counts. Every value except total
 * is kept as the server's text and filled through setters; there are no constructor arguments, so
 * each field stays null until set. total is a float that the caller computes from the seven
 * earning balances and stores with setTotal. Nothing here recomputes it when a balance setter
 * runs, so it must be set after them.
 */
package com.models;

/**
 * The user's coins by where they came from, and ticket counts, as the server sends them (text).
 * total is the sum of the seven earning balances (not balance or moneySpentBalance).
 */
public class UserStatsFinances {

	private String balance;
	private String winTicketBalance;
	private String moneySpentBalance;
	private String everyDayTicketBalance;
	private String refferalsBalance;
	private String downloadedAppsBalance;
	private String buyCoinsBalance;
	private String socialActivityBalance;
	private String offersBalance;
	/**
	 * Counts of all, won and lost tickets, kept as text like the balances.
	 */
	private String numberOfTicket;
	private String numberOfWinTicket;
	private String numberOfLoseTicket;
	/**
	 * Sum of winTicket, everyDayTicket, refferals, downloadedApps, buyCoins, socialActivity and
	 * offers. For example, "10.5" and "3" with the rest "0" give 13.5. Parsing and adding are the
	 * caller's job, and float rounding applies.
	 */
	private float total;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getWinTicketBalance() {
		return winTicketBalance;
	}

	public void setWinTicketBalance(String winTicketBalance) {
		this.winTicketBalance = winTicketBalance;
	}

	public String getMoneySpentBalance() {
		return moneySpentBalance;
	}

	public void setMoneySpentBalance(String moneySpentBalance) {
		this.moneySpentBalance = moneySpentBalance;
	}

	public String getEveryDayTicketBalance() {
		return everyDayTicketBalance;
	}

	public void setEveryDayTicketBalance(String everyDayTicketBalance) {
		this.everyDayTicketBalance = everyDayTicketBalance;
	}

	public String getRefferalsBalance() {
		return refferalsBalance;
	}

	public void setRefferalsBalance(String refferalsBalance) {
		this.refferalsBalance = refferalsBalance;
	}

	public String getDownloadedAppsBalance() {
		return downloadedAppsBalance;
	}

	public void setDownloadedAppsBalance(String downloadedAppsBalance) {
		this.downloadedAppsBalance = downloadedAppsBalance;
	}

	public String getBuyCoinsBalance() {
		return buyCoinsBalance;
	}

	public void setBuyCoinsBalance(String buyCoinsBalance) {
		this.buyCoinsBalance = buyCoinsBalance;
	}

	public String getSocialActivityBalance() {
		return socialActivityBalance;
	}

	public void setSocialActivityBalance(String socialActivityBalance) {
		this.socialActivityBalance = socialActivityBalance;
	}

	public String getOffersBalance() {
		return offersBalance;
	}

	public void setOffersBalance(String offersBalance) {
		this.offersBalance = offersBalance;
	}

	public String getNumberOfTicket() {
		return numberOfTicket;
	}

	public void setNumberOfTicket(String numberOfTicket) {
		this.numberOfTicket = numberOfTicket;
	}

	public String getNumberOfWinTicket() {
		return numberOfWinTicket;
	}

	public void setNumberOfWinTicket(String numberOfWinTicket) {
		this.numberOfWinTicket = numberOfWinTicket;
	}

	public String getNumberOfLoseTicket() {
		return numberOfLoseTicket;
	}

	public void setNumberOfLoseTicket(String numberOfLoseTicket) {
		this.numberOfLoseTicket = numberOfLoseTicket;
	}

	public float getTotal() {
		return total;
	}

	/**
	 * Stores whatever is passed, with no check that it matches the balances.
	 */
	public void setTotal(float total) {
		this.total = total;
	}
}
