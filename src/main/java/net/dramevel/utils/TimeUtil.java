package net.dramevel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times for the lists: a date or a clock time in a given pattern, and a
 * count-down (milliseconds left) as minutes and seconds, with hours once there are any.
 */
public class TimeUtil {

	public static String Millisecond2Date(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	public static String Millisecond2TimeByFormat(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	public static String Millisecond2Time(long millis) {
		return Millisecond2TimeByFormat(millis, "HH:mm");
	}

	public static String formatTime(long millisLeft) {
		long seconds = Math.max(0, millisLeft / 1000);
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
	}
}
