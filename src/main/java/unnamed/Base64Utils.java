package unnamed;

import android.util.Base64;

public class Base64Utils {

    /**
     * Base64 as the server takes passwords: no line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Malformed input throws IllegalArgumentException, and null input throws NullPointerException.
     */
    public static String decodeToString(String base64Str) {
        return new String(Base64.decode(base64Str.getBytes(), Base64.DEFAULT));
    }

    /**
     * 将Base64字符串转换为byte[]
     */
    public static byte[] decodeToBytes(String base64Str) {
        return Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
    }
}
