package com.telrovio.thanhniennews.ultis;

import android.content.Context;
import android.util.Log;

/**
 * The app's log lines. level is a android.util.Log priority (Log.INFO is 4). lf also names the
 * context the line comes from.
 */
public class GKIMLog {
	private static final String TAG = "ThanhNienNews";

	private GKIMLog() {
	}

	public static void l(int level, String message) {
		// String.valueOf: a null message (for example e.getMessage()) is logged as "null".
		Log.println(level, TAG, String.valueOf(message));
	}

	public static void lf(Context context, int level, String message) {
		l(level, (context != null ? context.getClass().getSimpleName() + ": " : "") + message);
	}
}
