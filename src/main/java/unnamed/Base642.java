package unnamed;

import android.util.Base64;

/**
 * Base64 as the server takes passwords: no line breaks.
 */
public class Base642 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
