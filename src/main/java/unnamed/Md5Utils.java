/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 upper-case hex characters, or null
 * if hashing throws.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils {
    public final static String md5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes uses the platform default charset.
            byte[] btInput = s.getBytes();
           MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // convert the digest to upper-case hex
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The high nibble is shifted down and masked, which drops the sign extension of
                // negative bytes; 0xAB gives 'A' then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
