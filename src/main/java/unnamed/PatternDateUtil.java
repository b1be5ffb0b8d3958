/*
 * Formats epoch milliseconds with the given pattern, in the default time zone and the Chinese
 * locale.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatternDateUtil {

    public static String formatWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
