// Stand-in for AdColony 2.x's AdColonyV4VCReward (not served here): a reward's amount.
package com.jirbo.adcolony;

/**
 * Lacks the library's success() and name().
 */
public class AdColonyV4VCReward {

	private final int amount;

	AdColonyV4VCReward(int amount) {
		this.amount = amount;
	}

	public int amount() {
		return amount;
	}
}
