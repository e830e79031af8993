package com.telrovio.thanhniennews.ultis;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Preferences of the app in one private file, and the network state. An absent key reads false
 * or "".
 */
public class Utils {
	private final Context mContext;
	private final SharedPreferences mPreferences;

	public Utils(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public boolean getBooleanPref(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public void setBoolPref(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * Setting null removes the key, so it reads "" again.
	 */
	public String getStringPref(String key) {
		return mPreferences.getString(key, "");
	}

	public void setStringPref(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}

	public boolean isConnectionAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
