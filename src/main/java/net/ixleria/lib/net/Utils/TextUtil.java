/*
 * Checks and masks text such as mobile numbers.
 */
package net.ixleria.lib.net.Utils;

public class TextUtil {

    /**
     * Text made only of whitespace also counts as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 13812345678 -> 138****5678
     */
    public static String hideMobile(String mobile) {
        if (mobile == null || mobile.length() < 11)
            return mobile;
        // For input longer than 11 characters, this keeps the first 3 and last 4 characters with
        // exactly four stars between them, so the extra middle characters are left out.
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * Whether the text is a mainland mobile number (11 digits starting with 1).
     */
    public static boolean phoneFormat(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }
}
