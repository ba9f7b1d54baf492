/*
 * Wraps one SharedPreferences file with typed getters and setters keyed by fixed strings. Every
 * setter writes through the single editor made in the constructor and commits at once, so the
 * value is stored when the call returns. Counters, lists and notifications are read-modify-write:
 * each reads the current value and writes the new one within one call. A getter returns its
 * default when its key is absent.
 */
package com.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.content.SharedPreferences;

import com.bookie.tennis.R;
import com.models.User;

/**
 * The logged-in user and every value the app keeps between runs, in the preferences file named
 * after the package (the file RateActivity and SinishaPackageHelper write too). Lists are kept as
 * ';'-joined strings, the in-game notifications as a JSON array of [id, text] pairs.
 */
public class UserHelper {

	Context context;
	private SharedPreferences mPrefs;
	/**
	 * One editor is shared by every setter; commit writes synchronously and returns only when the
	 * write is done.
	 */
	private SharedPreferences.Editor editor;

	public UserHelper(Context c) {
		this.context = c;
		mPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		editor = mPrefs.edit();
	}

	/* User: id 0 means nobody is logged in */
	public User loadUser() {
		// Rebuilds the User from five stored fields; its last argument is always an empty string,
		// and the token is read separately through gUT.
		return new User(mPrefs.getInt("userId", 0), mPrefs.getString("userFacebookId", ""),
				mPrefs.getString("userFirstName", ""), mPrefs.getString("userLastName", ""),
				mPrefs.getFloat("userBalance", 0), "");
	}

	public void saveUser(User user) {
		editor.putInt("userId", user.getId());
		editor.putString("userFacebookId", user.getFacebookId());
		editor.putString("userFirstName", user.getFirstName());
		editor.putString("userLastName", user.getLastName());
		editor.putFloat("userBalance", user.getBalance());
		editor.commit();
	}

	public void deleteUser() {
		// Removes the user fields and the token in one commit; the server address, settings,
		// counters and lists survive a logout.
		editor.remove("userId").remove("userFacebookId").remove("userFirstName")
				.remove("userLastName").remove("userBalance").remove("userToken").commit();
	}

	public void saveUserBalance(float balance) {
		editor.putFloat("userBalance", balance).commit();
	}

	/* Token */
	public String gUT() {
		return mPrefs.getString("userToken", "");
	}

	public void sUT(String token) {
		editor.putString("userToken", token).commit();
	}

	/* Server: the base address every parser posts to */
	public String getUserServer() {
		// Returns R.string.rootAddress until setUserServer stores another address.
		return mPrefs.getString("userServer", context.getString(R.string.rootAddress));
	}

	public void setUserServer(String server) {
		editor.putString("userServer", server).commit();
	}

	/* Settings */
	public boolean loadUserSound() {
		return mPrefs.getBoolean("userSound", true);
	}

	/** 0 fractional, 1 decimal, 2 US. */
	public int loadUserOddsType() {
		// The default is 1, so a new install shows decimal odds.
		return mPrefs.getInt("userOddsType", 1);
	}

	public TimeZone loadUserTimeZone() {
		// Falls back to the device's zone when nothing is stored; for an unknown stored ID,
		// TimeZone.getTimeZone returns GMT.
		return TimeZone.getTimeZone(mPrefs.getString("userTimeZone", TimeZone.getDefault().getID()));
	}

	/* Coins earned here and not yet sent to the server: downloaded apps, bought coins, social activity */
	private void addToPending(String key, int amount) {
		// Adds to the current total: calls with 50 and then 20 leave 70, until the matching reset
		// writes 0.
		editor.putInt(key, mPrefs.getInt(key, 0) + amount).commit();
	}

	/**
	 * This method and the next two add to, read and zero pendingDownloadedApps; the two trios
	 * below do the same for pendingBuyCoins and pendingSocialActivity.
	 */
	public void addTUSAOfDA(int amount) {
		addToPending("pendingDownloadedApps", amount);
	}

	public int loadUSADA() {
		return mPrefs.getInt("pendingDownloadedApps", 0);
	}

	public void rUSAODA() {
		editor.putInt("pendingDownloadedApps", 0).commit();
	}

	public void aTUSAOBC(int amount) {
		addToPending("pendingBuyCoins", amount);
	}

	public int lUSAtOBC() {
		return mPrefs.getInt("pendingBuyCoins", 0);
	}

	public void rUSAOBC() {
		editor.putInt("pendingBuyCoins", 0).commit();
	}

	public void aTUSAOSA(int amount) {
		addToPending("pendingSocialActivity", amount);
	}

	public int lUSAOSA() {
		return mPrefs.getInt("pendingSocialActivity", 0);
	}

	public void rUSAOSA() {
		editor.putInt("pendingSocialActivity", 0).commit();
	}

	/* Plain values. The pending removals ttid, tgid and tuov hold "0" when there are none. */
	public String getFromPreff(String key) {
		// An absent "ttid", "tgid" or "tuov" reads as "0"; any other absent key reads as "".
		if (key.equals("ttid") || key.equals("tgid") || key.equals("tuov")) {
			return mPrefs.getString(key, "0");
		}
		return mPrefs.getString(key, "");
	}

	public void saveToPreff(String key, String value) {
		editor.putString(key, value).commit();
	}

	/** The number saveToPreff stored under key; 0 when nothing is stored. */
	public double getFromPreffDouble(String key) {
		String value = getFromPreff(key);
		if (value.length() == 0) {
			return 0;
		}
		// Double.valueOf throws NumberFormatException for stored text that is not a number;
		// "ttid", "tgid" and "tuov" never hit the empty check, because they default to "0" and
		// parse as 0.0.
		return Double.valueOf(value);
	}

	/* Flags */
	/** false once a SponsorPay transaction waits to be sent. */
	public boolean getSPStatus() {
		// Defaults to true: when no transaction has been recorded, nothing is waiting.
		return mPrefs.getBoolean("spSaved", true);
	}

	public void setSPSave(boolean saved) {
		editor.putBoolean("spSaved", saved).commit();
	}

	public boolean getBillingStatus() {
		return mPrefs.getBoolean("billingStatus", false);
	}

	public void setBillingStatus(boolean status) {
		editor.putBoolean("billingStatus", status).commit();
	}

	/** false until the Facebook business ids stored under "businesssss" are sent. */
	public boolean getBusinessStatus() {
		return mPrefs.getBoolean("businessSaved", false);
	}

	public void setBusinessSave(boolean saved) {
		editor.putBoolean("businessSaved", saved).commit();
	}

	public boolean isUserGCMRegIdSaved() {
		return mPrefs.getBoolean("gcmRegIdSaved", false);
	}

	public void setIsUserGCMRegIdSaved(boolean saved) {
		editor.putBoolean("gcmRegIdSaved", saved).commit();
	}

	/** Signed in to Google Play games. */
	public boolean getGPStatus() {
		return mPrefs.getBoolean("gpStatus", false);
	}

	public void setGPStatus(boolean status) {
		editor.putBoolean("gpStatus", status).commit();
	}

	public boolean loadLikedPage() {
		return mPrefs.getBoolean("likedPage", false);
	}

	/** RateActivity writes "rate". */
	public boolean isRate() {
		return mPrefs.getBoolean("rate", false);
	}

	/* In-app prices by SKU */
	public String getSkuPrice(String sku) {
		// Each SKU has its own key, "sku_" followed by the SKU; the price reads as "" until
		// setSkuPrice stores one.
		return mPrefs.getString("sku_" + sku, "");
	}

	public void setSkuPrice(String sku, String price) {
		editor.putString("sku_" + sku, price).commit();
	}

	/* Offers */
	public int loadNumberOfOffers() {
		return mPrefs.getInt("numberOfOffers", 0);
	}

	public void saveNumberOfOffers(int number) {
		editor.putInt("numberOfOffers", number).commit();
	}

	/** Completed offer ids, ';'-joined, that CompleteOffersParser has yet to send. */
	public String loadUnsubmitedCompletedOffers() {
		return mPrefs.getString("unsubmitedCompletedOffers", "");
	}

	public void addUnsubmitedCompletedOffer(String offerId) {
		addToList("unsubmitedCompletedOffers", offerId);
	}

	public void clearUnsubmitedCompletedOffers() {
		// Removes the key, so the next load returns "" and the next add starts a fresh list.
		editor.remove("unsubmitedCompletedOffers").commit();
	}

	/* Facebook friends already invited */
	public ArrayList<String> loadInvitetedFriends() {
		String friends = mPrefs.getString("invitedFriends", "");
		// Needed because "".split(";") yields one empty element; a stored "a;b" becomes [a, b].
		if (friends.length() == 0) {
			return new ArrayList<String>();
		}
		// Wrapped in a new ArrayList because the list from Arrays.asList has a fixed size.
		return new ArrayList<String>(Arrays.asList(friends.split(";")));
	}

	public boolean checkIfFriendAlreadyInvited(String facebookId) {
		// Reads and splits the whole stored list on every check.
		return loadInvitetedFriends().contains(facebookId);
	}

	public void inviteFriend(String facebookId) {
		addToList("invitedFriends", facebookId);
	}

	private void addToList(String key, String item) {
		String list = mPrefs.getString(key, "");
		// The first item is stored alone, so the list never starts with ';': adding "x" to ""
		// gives "x", then adding "y" gives "x;y".
		editor.putString(key, list.length() == 0 ? item : list + ";" + item).commit();
	}

	/* In-game notifications: [id, text] pairs, oldest first */
	public ArrayList<String[]> loadInGameNotifications() {
		ArrayList<String[]> notifications = new ArrayList<String[]>();
		try {
			// An absent key reads as "[]" and gives an empty list; a JSON error stops the loop and
			// returns the pairs parsed before it.
			JSONArray array = new JSONArray(mPrefs.getString("inGameNotifications", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONArray pair = array.getJSONArray(i);
				notifications.add(new String[] { pair.getString(0), pair.getString(1) });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notifications;
	}

	public void addInGameNotification(String id, String text) {
		JSONArray array = new JSONArray();
		// Rewrites the whole array: earlier pairs are copied in order and the new pair is appended
		// last, keeping the oldest first.
		for (String[] notification : loadInGameNotifications()) {
			array.put(new JSONArray(Arrays.asList(notification)));
		}
		array.put(new JSONArray(Arrays.asList(id, text)));
		editor.putString("inGameNotifications", array.toString()).commit();
	}

	/* Facebook request id the app was opened with */
	public void setReferalRequestId(String requestId) {
		editor.putString("referalRequestId", requestId).commit();
	}

	/** Keeps the time of the first start; later calls change nothing. */
	public void setDateTimeOfInstall() {
		// Checks with contains rather than a default value, so the first stored time is never
		// overwritten.
		if (!mPrefs.contains("dateTimeOfInstall")) {
			editor.putLong("dateTimeOfInstall", System.currentTimeMillis()).commit();
		}
	}

	/* Bet slips placed, for the rate prompt */
	public int numberOfBetSlipPlaced() {
		return mPrefs.getInt("numberOfBetSlipPlaced", 0);
	}

	public void incrementNumberOfBetSlipPlaced() {
		// Reads and writes in one call, so a stored 3 becomes 4.
		editor.putInt("numberOfBetSlipPlaced", numberOfBetSlipPlaced() + 1).commit();
	}
}
