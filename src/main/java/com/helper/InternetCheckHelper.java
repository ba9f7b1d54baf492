/*
 * Decides whether the device is online by first asking ConnectivityManager for a connected active
 * network and then running OnlineCheckTask, which opens an HTTP connection to the address and
 * succeeds only on a 200 response. isOnline blocks on the task's result, so the caller waits for
 * the request to finish. InterruptThread disconnects the connection after CONNECTION_TIMEOUT
 * milliseconds as a further cut-off.
 */
package com.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;

import com.bookie.tennis.R;

/**
 * Connectivity check that combines the active network state with a request to the address set in
 * R.string.onlineCheckAddress.
 */
public final class InternetCheckHelper {

	public Context context;
	/**
	 * Milliseconds, used for the connect and read timeouts and for the delay in InterruptThread.
	 */
	final static int CONNECTION_TIMEOUT = 2200;

	public static boolean isOnline(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean out = false;
		try {
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
				// get() blocks the calling thread until doInBackground returns; if the wait is
				// interrupted or the task fails, out stays false.
				if (new OnlineCheckTask().execute(con.getString(R.string.onlineCheckAddress)).get())
					out = true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return out;
	}

	public static class InterruptThread implements Runnable {
		Thread parent;
		URLConnection con;

		public InterruptThread(Thread parent, URLConnection con) {
			this.parent = parent;
			this.con = con;
		}

		public void run() {
			try {
				Thread.sleep(CONNECTION_TIMEOUT);
			} catch (InterruptedException ignored) {
			}
			if (con != null) {
				((HttpURLConnection) con).disconnect();
				con = null;
			}
		}
	}

	public static class OnlineCheckTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				if (con != null)
					System.out.println("Connect alright!!!!");

				con.setConnectTimeout(CONNECTION_TIMEOUT);
				con.setReadTimeout(CONNECTION_TIMEOUT);
				con.connect();
				new Thread(new InterruptThread(Thread.currentThread(), con)).start();
				// Any status other than 200, including redirects, counts as offline.
				if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK)
					success = true;
			} catch (SocketTimeoutException e) {
				success = false;
			} catch (IOException e) {
				success = false;
			}
			return success;
		}
	}
}
