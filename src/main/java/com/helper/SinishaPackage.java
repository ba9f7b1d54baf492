/*
 * A plain public-field record linking an offer id to the package whose install earns the coins.
 */
package com.helper;

/** An app-install offer: the offer, the app's package and the coins it pays. */
public class SinishaPackage {

	public int offerId;
	public String packageName;
	public int coins;

	public SinishaPackage(int offerId, String packageName, int coins) {
		this.offerId = offerId;
		this.packageName = packageName;
		this.coins = coins;
	}
}
