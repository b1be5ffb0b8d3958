/*
 * Small static helpers for the current time, decimal rounding and picking a field from
 * pipe-separated text.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

public class CommonUtils {
    public static Long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * BigDecimal.valueOf(double) uses the double's canonical string form, so halfway decimals round up.
     */
    public static double roundDouble(Double value, int scale) {
        // A null value throws NullPointerException when it is unboxed. Example: 2.675 at scale 2
        // gives 2.68.
        BigDecimal decimal = BigDecimal.valueOf(value);
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String splitAt(String text, int index) {
        // split drops trailing empty fields, so index 2 of "a|b||" returns "" just like any
        // out-of-range index.
        String[] parts = text.split("\\|");
        if (index >= 0 && index < parts.length) {
            return parts[index];
        }
        return "";
    }
}
