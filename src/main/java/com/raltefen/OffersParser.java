/*
 * getActiveOffers() clears the list and lets element() append one Offer per offer element. On a
 * reply of 1 it passes the count to userhelper.saveNumberOfOffers.
 */
package com.raltefen;

import android.content.Context;

import com.models.Offer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The user's active offers (getActiveOffers.php). Their number is stored for the offer badges
 * (UserHelper.loadNumberOfOffers).
 */
public class OffersParser extends ServerParser {

	private ArrayList<Offer> offers = new ArrayList<Offer>();
	/**
	 * Parses endDate in the device's default locale and zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public OffersParser(Context cont) {
		super(cont);
	}

	public int getActiveOffers() {
		offers.clear();
		int returnValue = request("getActiveOffers.php");
		if (returnValue == 1) {
			userhelper.saveNumberOfOffers(offers.size());
		}
		return returnValue;
	}

	@Override
	protected void element(String name, Attributes attributes) throws SAXException {
		if (name.equalsIgnoreCase("offer")) {
			// Any bad attribute, whether a missing id, an unparsable number or a bad date, becomes
			// one SAXException. That stops the parse, so request() returns -1 and the count is not
			// saved.
			try {
				offers.add(new Offer(Integer.valueOf(attributes.getValue("id")),
						Integer.valueOf(attributes.getValue("idOfferDef")), attributes.getValue("text"),
						dateFormat.parse(attributes.getValue("endDate")), attributes.getValue("progres"),
						attributes.getValue("target"), attributes.getValue("params")));
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public ArrayList<Offer> getOffers() {
		return offers;
	}
}
