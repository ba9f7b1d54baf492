/*
 * Checks the device's package manager against a fixed list of package names and can also report
 * every installed package name. The list is built once in the constructor. isFu walks it in order
 * and returns at the first package found. allPN joins all installed names with semicolons, logs
 * them and returns them.
 */
package com.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FishyUserHelper {

	ArrayList<String> fApps;
	Context context;

	public FishyUserHelper(Context c) {
		fApps = new ArrayList<String>();
		context = c;

		fApps.add("com.cih.game_cih");
		fApps.add("cc.madkite.freedom");
		fApps.add("cc.cz.madkite.freedom");
		fApps.add("net.d2dynoaqua.gg");
		fApps.add("cn.mc1.sq");
		fApps.add("com.dimonvideo.luckypatcher");
		fApps.add("com.chelpus.lackypatch");
		fApps.add("com.android.xxx");
		fApps.add("org.sbtools.gamehack");
		fApps.add("com.aqua.gameguardian");
		fApps.add("it.evilsocket.dsploit");
		fApps.add("com.forpda.lp");
		fApps.add("com.dv.marketmod.installer");
		fApps.add("cn.mc.sq");
		fApps.add("org.creeplays.hack");
		fApps.add("com.v_ware.anonhacks");
	}

	public boolean isFu() {
		boolean r = false;
		PackageManager pm = context.getPackageManager();

		for (int f = 0; f < fApps.size(); f++) {
			final String packageName = fApps.get(f);
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// so that name lands in the catch and the loop goes on; the method returns false
				// only when no name resolves.
				if (pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null)
					return true;
			} catch (PackageManager.NameNotFoundException e) {
				r = false;
			}
		}

		return r;
	}

	public String allPN() {
		String names = "";
		final PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			// Each name is followed by a semicolon, so the result ends with one, e.g. packages "a"
			// and "b" give "a;b;".
			names += packageInfo.packageName;
			names += ";";
		}

		Log.d("packagenames", names);
		return names;
	}

}
