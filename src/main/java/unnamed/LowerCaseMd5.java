package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LowerCaseMd5 {

    /**
     * Returns 32 lowercase hex characters, with single digits padded, e.g. byte 0x0a becomes "0a".
     * Null or empty input returns "".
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


}
