/*
 * Converts date and time text between fixed patterns, such as forms with weekday and month names
 * and numeric day/month/year or 24-hour forms. The three instance methods format a Date through
 * one reused SimpleDateFormat. The static methods each parse a string with one pattern and
 * reformat it with another, using new formatters on every call, and report any parse failure as an
 * empty string instead of an exception. Day and month names follow the device's default locale.
 */
package com.telrovio.thanhniennews.ultis;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimerFormatter {
	public static final String DATE_FORMAT_SHORT = "EEE, LLL dd, yyyy";
	public static final String DATE_FORMAT = "EEEE, LLL dd, yyyy";
	public static final String TIME_FORMAT = "hh:mm a";
	public static final String TIME_FORMAT_SERVER = "HH:mm";
	public static final String TIME_FORMAT_GET_SERVER = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_FORMAT_DATE_REVIEW = "LLL d yyyy";
	public static final String TIME_FORMAT_DATE_ITEM = "d LLL yyyy";
	public static final String DATE_FORMAT_SERVER = "dd/MM/yyyy";
	public static final String DATE_FORMAT_SERVERNEW = "yyyy-MM-dd";

	/**
	 * Shared by the instance methods, each of which applies its own pattern before formatting;
	 * SimpleDateFormat is mutable and not thread-safe, so one instance must not be used from
	 * several threads at once.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

	public DateTimerFormatter() {

	}

	public String formatDate(Date date) {
		simpleDateFormat.applyPattern(DATE_FORMAT);
		return simpleDateFormat.format(date);
	}

	public String formatDateShort(Date date) {
		simpleDateFormat.applyPattern(DATE_FORMAT_SHORT);
		return simpleDateFormat.format(date);
	}

	public String formatTime(Date date) {
		simpleDateFormat.applyPattern(TIME_FORMAT);
		return simpleDateFormat.format(date);
	}
	/**
	 * Parses the long weekday form and re-emits it as dd/MM/yyyy, so the names in the input must
	 * be in the default locale's language. Any failure, a null argument included, lands in the
	 * empty catch and yields an empty string.
	 */
	public static String getDateSendServer(String dateString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat("EEEE, LLL dd, yyyy");
			SimpleDateFormat sendFormater = new SimpleDateFormat("dd/MM/yyyy");
			Date dateOjb = (Date) formater.parseObject(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateOjb);
			return sendFormater.format(dateOjb).toString();
		} catch (Exception e) {
		}
		return "";
	}

	public static String getTimeSendServer(String dateString) {
		// Lowercasing happens before the try, so a null argument throws NullPointerException to
		// the caller. Example: "02:30 PM" parses with hh:mm a and comes back as "14:30";
		// unparsable text prints a stack trace and returns an empty string.
		dateString = dateString.toLowerCase();
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		Date dt;
		try {
			dt = sdf.parse(dateString);
			SimpleDateFormat sdfs = new SimpleDateFormat(TIME_FORMAT_SERVER);
			return sdfs.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Server-style timestamp yyyy-MM-dd HH:mm:ss to LLL d yyyy; the time of day is dropped.
	 */
	public static String getFormatGetServer(String dateString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat(TIME_FORMAT_GET_SERVER);
			SimpleDateFormat sendFormater = new SimpleDateFormat(TIME_FORMAT_DATE_REVIEW);
			Date dateOjb = (Date) formater.parseObject(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateOjb);
			return sendFormater.format(dateOjb).toString();
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * yyyy-MM-dd to dd/MM/yyyy. Parsing is lenient by default, so an out-of-range month or day
	 * rolls over instead of failing, and any text after the date is ignored.
	 */
	public static String getFormatGetServerNew(String dateString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat(DATE_FORMAT_SERVERNEW);
			SimpleDateFormat sendFormater = new SimpleDateFormat(DATE_FORMAT_SERVER);
			Date dateOjb = (Date) formater.parseObject(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateOjb);
			return sendFormater.format(dateOjb).toString();
		} catch (Exception e) {
		}
		return "";
	}



	public static String getFormatDateMessageGetServer(String dateString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat(TIME_FORMAT_GET_SERVER);
			SimpleDateFormat sendFormater = new SimpleDateFormat(DATE_FORMAT);
			Date dateOjb = (Date) formater.parseObject(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateOjb);
			return sendFormater.format(dateOjb).toString();
		} catch (Exception e) {
		}
		return "";
	}
	/**
	 * Keeps only the time of day, on a 12-hour clock with an AM/PM marker.
	 */
	public static String getFormatTimeMessageGetServer(String dateString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat(TIME_FORMAT_GET_SERVER);
			SimpleDateFormat sendFormater = new SimpleDateFormat(TIME_FORMAT);
			Date dateOjb = (Date) formater.parseObject(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateOjb);
			return sendFormater.format(dateOjb).toString();
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Reads DATE_FORMAT_SHORT, so the weekday abbreviation must match the default locale; the
	 * weekday is then dropped from the d LLL yyyy output.
	 */
	public static String getFormatDatefromServer(String dateString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat(DATE_FORMAT_SHORT);
			SimpleDateFormat sendFormater = new SimpleDateFormat(TIME_FORMAT_DATE_ITEM);
			Date dateOjb = (Date) formater.parseObject(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateOjb);
			return sendFormater.format(dateOjb).toString();
		} catch (Exception e) {
		}
		return "";
	}
}
