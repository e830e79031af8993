package com.telrovio.thanhniennews.ultis;

import android.app.Activity;
import android.view.View;

/**
 * findViewById typed by the receiving variable, so callers need no cast.
 */
public class Views {
	private Views() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View view, int id) {
		return (T) view.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
