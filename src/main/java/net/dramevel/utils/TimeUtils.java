package net.dramevel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times for order and live lists: a moment (milliseconds) as date and clock time, and a
 * count-down (milliseconds left) as hours, minutes and seconds.
 */
public class TimeUtils {

	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	public static String formatCountDown(long millisLeft) {
		long seconds = Math.max(0, millisLeft / 1000);
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
