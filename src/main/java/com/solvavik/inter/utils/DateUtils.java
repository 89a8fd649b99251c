/*
 * Holds the app's two shared date formats and a same-day test. The formats are static singletons
 * reached from several threads. Each is therefore a SyncDateFormat, which serialises parsing and
 * formatting on the format object itself.
 */
package com.solvavik.inter.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** The server's dates, for example "2014-10-11 14:30:00". */
	public static final DateFormat mFormat = new SyncDateFormat("yyyy-MM-dd HH:mm:ss");

	/** The time of day of a game, for example "14-30"; callers show it with ":". */
	public static final DateFormat mFormatHour = new SyncDateFormat("HH-mm");

	/**
	 * True when both instants fall on the same calendar day in the default time zone. A null date
	 * is never the same day.
	 */
	public static boolean isSameDay(long time, Date date) {
		if (date == null) {
			return false;
		}
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(time);
		Calendar second = Calendar.getInstance();
		second.setTime(date);
		// All three fields must match. For example, 31 December of two different years share day
		// of year 365 but differ in YEAR, so they are not the same day.
		return first.get(Calendar.ERA) == second.get(Calendar.ERA)
				&& first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
				&& first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The formats are shared by the UI thread and the tasks' background threads, and a
	 * SimpleDateFormat must not be used by two threads at once.
	 */
	private static class SyncDateFormat extends SimpleDateFormat {

		private static final long serialVersionUID = 1L;

		SyncDateFormat(String pattern) {
			// Locale.US keeps digits and field parsing the same whatever the device's language.
			super(pattern, Locale.US);
		}

		/**
		 * Only these two overloads take the lock. DateFormat's format(Date) and parse(String)
		 * delegate to them, so those calls are serialised too.
		 */
		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}

		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
	}
}
