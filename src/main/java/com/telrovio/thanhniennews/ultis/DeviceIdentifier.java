package com.telrovio.thanhniennews.ultis;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's identifier: the system ANDROID_ID, or, when that is missing and useFallback is
 * true, an id made once on this device and kept in the app's private preferences.
 */
public class DeviceIdentifier {
	private static final String PREF_FILE = "device_identifier";
	private static final String PREF_KEY = "generated_id";

	private DeviceIdentifier() {
	}

	public static String getDeviceIdentifier(Context context, boolean useFallback) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if ((id == null || id.length() == 0) && useFallback) {
			SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			id = preferences.getString(PREF_KEY, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				preferences.edit().putString(PREF_KEY, id).apply();
			}
		}
		return id;
	}
}
