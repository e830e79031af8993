package com.telrovio.thanhniennews.ultis;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shared screen state (screen size and location, set by BaseActivity) and small view helpers.
 * Dates from the server are seconds since 1970 as text and are shown in Vietnam time.
 */
public class UIUtils {
	public static final TimeZone VN_TIME_ZONE = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");

	/**
	 * The shorter side of the screen in screenwidth, the longer in screenheight.
	 */
	public static int screenwidth;
	public static int screenheight;
	public static double latitude;
	public static double longitude;

	private static Typeface sDefaultTypeface;

	private UIUtils() {
	}

	/**
	 * The app's font from assets. type 1 (Typeface.BOLD) and 4 give it bold, 3 italic, any other
	 * value regular.
	 */
	public static Typeface getDefaultTypeFace(Context context, int type) {
		if (sDefaultTypeface == null) {
			sDefaultTypeface = Typeface.createFromAsset(context.getAssets(), "lato-regular.ttf");
		}
		switch (type) {
			case Typeface.BOLD:
			case 4:
				return Typeface.create(sDefaultTypeface, Typeface.BOLD);
			case 3:
				return Typeface.create(sDefaultTypeface, Typeface.ITALIC);
			default:
				return sDefaultTypeface;
		}
	}

	/**
	 * For example "1500000000" gives "09:40 14/07/2017".
	 */
	public static String convertSecondToDateTime(String seconds) {
		return formatSeconds(seconds, "HH:mm dd/MM/yyyy");
	}

	/**
	 * For example "1500000000" gives "14/07/2017 09:40".
	 */
	public static String convertSecondToDate(String seconds) {
		return formatSeconds(seconds, "dd/MM/yyyy HH:mm");
	}

	/**
	 * For example "1500000000" gives "14/07/2017".
	 */
	public static String convertSecondToDateNoHHmm(String seconds) {
		return formatSeconds(seconds, "dd/MM/yyyy");
	}

	private static String formatSeconds(String seconds, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(VN_TIME_ZONE);
		return format.format(new Date(Long.parseLong(seconds) * 1000L));
	}

	/**
	 * How long ago a time in seconds since 1970 was: under a minute, minutes, hours, days, and from
	 * seven days on the date itself.
	 */
	public static String getTimeAgo(long seconds, Context context) {
		long diff = System.currentTimeMillis() / 1000L - seconds;
		if (diff < 60) {
			return context.getString(R.string.vua_xong);
		} else if (diff < 60 * 60) {
			return context.getString(R.string.so_phut_truoc, diff / 60);
		} else if (diff < 24 * 60 * 60) {
			return context.getString(R.string.so_gio_truoc, diff / (60 * 60));
		} else if (diff < 7 * 24 * 60 * 60) {
			return context.getString(R.string.so_ngay_truoc, diff / (24 * 60 * 60));
		}
		return convertSecondToDateNoHHmm(String.valueOf(seconds));
	}

	public static void hideKeyboardIfNeed(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * The title of the section whose sub-sections hold sectionId, or "" when sectionId is a
	 * top-level section, is not found, or no sections are loaded yet.
	 */
	public static String getParentTitleForSubSection(String sectionId, ArrayList<ObjChuyenMuc> sections) {
		if (sections == null) {
			return "";
		}
		for (ObjChuyenMuc section : sections) {
			if (section.getSubsection() == null) {
				continue;
			}
			for (ObjChuyenMuc subSection : section.getSubsection()) {
				if (TextUtils.equals(sectionId, subSection.getSectionId())) {
					return section.getTitle();
				}
			}
		}
		return "";
	}

	/**
	 * Slides the view in from the right.
	 */
	public static void slidephaisangtrai(View view, Context context) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_to_leftcurrent));
	}

	/**
	 * Slides the view out to the right. The animation stays set on the view, so the caller can
	 * hide it when it ends.
	 */
	public static void slidetraisangphaimatluon(View view, Context context) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_current_left_to_right));
	}
}
