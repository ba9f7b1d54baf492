/*
 * Tracks two lists of offered packages, those clicked and those installed and rewarded, plus a
 * coin total, all kept in the app's private SharedPreferences. Each list is stored as three
 * parallel comma-separated strings of names, coins and offer ids, parsed in the constructor and
 * written back by the save methods. clickPackage records a new clicked package; rewardPackage
 * moves it from the clicked list to the installed list, adds its coins to the total and saves all
 * three.
 */
package com.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SinishaPackageHelper {
	/**
	 * Clicked packages awaiting reward, stored under the "packageClick" keys.
	 */
	public ArrayList<SinishaPackage> packages =      new ArrayList<SinishaPackage>();
	/**
	 * Rewarded packages, stored under the "packageInstall" keys.
	 */
	public ArrayList<SinishaPackage> instalPackages = new ArrayList<SinishaPackage>();
	/**
	 * In-memory total; getNumberOfRewardCoins reads the stored value instead, so the two agree
	 * only after saveNumberOfRewards.
	 */
	public int numberOfRewardCoins = 0;
	
	Context context;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	
	public SinishaPackageHelper(Context c){
		this.context = c;
		mPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = mPrefs.edit();
        
		/* get all packages clicked/started to install */
        String[] names = mPrefs.getString("packageClick", "").split(",");
        String[] coins = mPrefs.getString("packageClickCoins", "").split(",");
        String[] offerIds = mPrefs.getString("packageClickOfferId", "").split(",");
        // The three strings must hold the same number of entries in the same order, with integer
        // coins and ids, or indexing or Integer.valueOf throws.
        this.packages.clear();
        if (names.length > 0) {
        	for(int i=0;i<names.length;i++){
        		// Entries of one character or less are skipped; a missing key splits into one
        		// empty element, so it yields an empty list. For example "com.a,com.b", "5,10",
        		// "1,2" gives two packages.
        		if (names[i].length()>1)
        			packages.add(new SinishaPackage(Integer.valueOf(offerIds[i]),names[i], Integer.valueOf(coins[i])));
    		}
        }
        
        /* get all packages checked install */
        names = mPrefs.getString("packageInstall", "").split(",");
        coins = mPrefs.getString("packageInstallCoins", "").split(",");
        offerIds = mPrefs.getString("packageInstallOfferId", "").split(",");
        this.instalPackages.clear();
        if (names.length > 0) {
        	for(int i=0;i<names.length;i++){
        		if (names[i].length()>1)
        			instalPackages.add(new SinishaPackage(Integer.valueOf(offerIds[i]),names[i], Integer.valueOf(coins[i])));
    		}
        }
        
        /* get numberOfRewards*/
        this.numberOfRewardCoins = mPrefs.getInt("numberOfRewards", 0);
	}
	
	/**
	 * Same parsing as the constructor, replacing the in-memory install list with what is stored
	 * now.
	 */
	public void loadInstallPackages(){
		String[] names = mPrefs.getString("packageInstall", "").split(",");
        String[] coins = mPrefs.getString("packageInstallCoins", "").split(",");
        String[] offerIds = mPrefs.getString("packageInstallOfferId", "").split(",");
        this.instalPackages.clear();
        if (names.length > 0) {
        	for(int i=0;i<names.length;i++){
        		if (names[i].length()>1)
        			instalPackages.add(new SinishaPackage(Integer.valueOf(offerIds[i]),names[i], Integer.valueOf(coins[i])));
    		}
        }
	}
	
	/* Store packages */
	public void savePackages(){
		String packageSave = "";
		String packageSaveCoins = "";
		String packageSaveOfferId = "";
		
		/* Click packages*/
		for(int i=0;i<packages.size();i++){
			packageSave = packageSave + packages.get(i).packageName;
			packageSaveCoins = packageSaveCoins + String.valueOf(packages.get(i).coins);
			packageSaveOfferId = packageSaveOfferId + String.valueOf(packages.get(i).offerId);
			// Commas go only between entries, so an empty list saves empty strings; names must not
			// contain commas, since reloading splits on them.
			if (i!=packages.size()-1){
				packageSave = packageSave + ",";
				packageSaveCoins = packageSaveCoins + ",";
				packageSaveOfferId = packageSaveOfferId + ",";
			}
		}
		
		editor.putString("packageClickOfferId", packageSaveOfferId);
        editor.putString("packageClick", packageSave);
        editor.putString("packageClickCoins", packageSaveCoins);
        // commit writes synchronously before returning.
        editor.commit();
	}
	
	/* Install packages */
	public void saveInstallPackages(){
		String packageSave = "";
		String packageSaveCoins = "";
		String packageSaveOfferId = "";
		
		/* save install packages*/
		for(int i=0;i<instalPackages.size();i++){
			packageSave = packageSave + instalPackages.get(i).packageName;
			packageSaveCoins = packageSaveCoins + String.valueOf(instalPackages.get(i).coins);
			packageSaveOfferId = packageSaveOfferId + String.valueOf(instalPackages.get(i).offerId);
			if (i!=instalPackages.size()-1){
				packageSave = packageSave + ",";
				packageSaveCoins = packageSaveCoins + ",";
				packageSaveOfferId = packageSaveOfferId + ",";
			}
		}

		editor.putString("packageInstallOfferId", packageSaveOfferId);
		editor.putString("packageInstall", packageSave);
        editor.putString("packageInstallCoins", packageSaveCoins);
        editor.commit();
	}
	
	public void saveNumberOfRewards(){
		editor.putInt("numberOfRewards", this.numberOfRewardCoins).commit();
	}
	
	/**
	 * Clears the total and persists 0 at once.
	 */
	public void resetReward(){
		this.numberOfRewardCoins = 0;
		saveNumberOfRewards();
	}
	
	public void clickPackage(SinishaPackage p){
		boolean exsistFlag = false;
			// Check if package already is in click packages array
			for(int i=0;i<packages.size();i++)
			{			
				// Matching ignores case; an already listed name leaves the list and storage
				// unchanged.
				if (packages.get(i).packageName.equalsIgnoreCase(p.packageName))
				{
					exsistFlag = true;
					break;
				}
			}
			if (!exsistFlag){
				packages.add(p);
				savePackages();
			}
	}
	
	/* Clicked package is installed and user has got reward */
	public void rewardPackage(String packageName){
		SinishaPackage p = null;
		for(int i=0;i<packages.size();i++)
		{			
			if (packages.get(i).packageName.equalsIgnoreCase(packageName))
			{
				p = packages.get(i);
				// Breaking right after the removal keeps the loop index valid; only the first
				// match is moved.
				packages.remove(packages.get(i));
				break;
			}
		}
		if (p != null){
			instalPackages.add(p);
			savePackages();
			saveInstallPackages();
			// Coins are added after both lists are saved; a total of 20 plus a package worth 15
			// stores 35.
			this.numberOfRewardCoins = this.numberOfRewardCoins + p.coins;
			saveNumberOfRewards();
		}
	}
	
	/**
	 * Returns the persisted total, not the field.
	 */
	public int getNumberOfRewardCoins(){
		return mPrefs.getInt("numberOfRewards", 0);
	}
}
