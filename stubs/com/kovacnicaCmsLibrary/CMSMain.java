// Stand-in for the maker's CMS ad/config library com.kovacnicaCmsLibrary.CMSMain (not served here):
// start reports ready on the main thread, field values come from cms.properties beside this file
// (a class-path resource, key "<appOptionId>.<fieldId>", "" when absent), and it has no banners or
// interstitials of its own.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class CMSMain {

	public interface CMSMainInterface {

		void onCMSReady(boolean ready);

		void onInterstitialShow(String actionId, boolean success);

		void onInterstitialClose(String actionId, boolean success);

		void onRewardForVideo();

		void onGetCurrentServerTime(Date currentDate);
	}

	private static Properties fields;

	public static void start(Activity activity, final CMSMainInterface listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCMSReady(true);
			}
		});
	}

	public static void pause(Activity activity) {
	}

	public static String getFieldValueForAppOption(Context context, String appOptionId, String fieldId) {
		if (fields == null) {
			Properties loaded = new Properties();
			try {
				InputStream in = CMSMain.class.getResourceAsStream("cms.properties");
				loaded.load(in);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			fields = loaded;
		}
		return fields.getProperty(appOptionId + "." + fieldId, "");
	}

	public static void addBanner(Activity activity, RelativeLayout holder, String bannerId) {
	}

	public static boolean showInterstitial(Activity activity, String actionId) {
		return false;
	}

	public static boolean onBackPressed() {
		return false;
	}
}
