/*
 * Two helpers that return the MD5 digest of their input as 32 lowercase hex characters.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LowerCaseMd5 {

    /**
     * Null or empty input returns "", as does a missing MD5 algorithm. The string is hashed as its
     * default-charset bytes.
     */
    public static String md5(String content) {

        String result = "";
        if (TextUtils.isEmpty(content)) {
            return result;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(content.getBytes());

            for (byte b: bytes) {
                // The hex string is zero-padded to two digits, for example byte 0x0A becomes "0a"
                // rather than "a".
                String byteToHex = Integer.toHexString(0xff & b);
                if (byteToHex.length() == 1) {
                    byteToHex = "0" + byteToHex;
                }
                result += byteToHex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null if digesting fails. Empty input is hashed normally, not special-cased.
     */
    public static final String md5(byte[] data) {
        final char[] MD5_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String ret = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] bytes = md.digest();
            final int len = bytes.length;
            char str[] = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte b = bytes[i];
                // The byte is sign-extended to int before the shift, and & 0xf keeps only the high
                // nibble. For example, (byte) 0xAB gives 0xA, written as 'a'.
                str[k++] = MD5_HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = MD5_HEX_DIGITS[b & 0xf];
            }
            ret = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
