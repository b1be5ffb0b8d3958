/*
 * Turns millisecond times into date and time strings in several fixed patterns, and byte counts
 * into B/KB/MB/GB text. It also checks display names against one pattern. Every date method goes
 * through format, which makes a new SimpleDateFormat in Locale.CHINA and the device's default time
 * zone.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formats the millisecond times and byte sizes the server sends for display.
 */
public class DateFormatUtil {

    /**
     * One or more ASCII letters, digits, underscores or CJK ideographs in the range U+4E00–U+9FA5.
     * An empty string does not match.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");

    private static String format(String pattern, long millis) {
        // A new formatter per call because SimpleDateFormat is not thread-safe, so a shared one
        // could mix up concurrent results.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    public static String formatIsoDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatIsoDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatMonthDay(long millis) {
        return format("MM月dd日", millis);
    }

    /**
     * Each unit starts at 1024 of the one below, with two decimals. For example, 1023 gives
     * "1023B" and 1536 gives "1.50KB". Negative counts fall into the first branch.
     */
    public static String formatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Letters, digits, '_' and Chinese characters only.
     */
    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name).matches();
    }
}
