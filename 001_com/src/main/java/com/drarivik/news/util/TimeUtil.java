/*
 * Checks whether the current local time of day falls within an hour-and-minute window. Both ends
 * are inclusive, and the window may wrap past midnight.
 */
package com.drarivik.news.util;

import java.util.Calendar;

public class TimeUtil {
	public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
		boolean result = false;

		long now = getTimeOfDayMillis();

		// For example, 22:00 to 06:00 gives start 79,200,000 and end 21,600,000. Because end is
		// before start, a time of 23:30 counts as inside the window since it is at or after start.
		long start = startHour * 3600000L + startMinute * 60000L;
		long end = endHour * 3600000L + endMinute * 60000L;



		// A range whose end lies before its start wraps past midnight
		if (end < start) {
			if ((now <= end) || (now >= start)) {
				result = true;
			}
		} else {
			if ((now >= start) && (now <= end)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Milliseconds within the current second are dropped. The largest value, 86,399,000, fits in
	 * an int before being widened to long.
	 */
	public static long getTimeOfDayMillis() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);

		return hour * 3600 * 1000 + minute * 60 * 1000 + second * 1000;
	}

}
