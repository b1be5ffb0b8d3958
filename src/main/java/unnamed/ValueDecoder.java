/*
 * Turns an encoded value back into a decimal string through base64 and hex steps. Null, blank or
 * shorter-than-10 input is returned unchanged.
 */
package unnamed;

public class ValueDecoder {

    public static String decode(String encoded) throws Exception {
        return decodeWithOffsets(encoded, 6, 4);
    }

    public static String decodeWithOffsets(String encoded, int suffixLen, int prefixLen) throws Exception {
        try {
            if (encoded != null && !encoded.trim().equals("") && encoded.length() >= 10) {
                // Drops the first character and the last three, base64-decodes the rest, then
                // removes prefixLen leading and suffixLen trailing characters. decode passes 4
                // leading and 6 trailing.
                String base64Part = encoded.substring(1, encoded.length() - 3);
                String decoded = Base64Utils.decodeToString(base64Part);
                String hexPart = decoded.substring(prefixLen, decoded.length() - suffixLen);
                // The remaining hex is parsed and divided by 16 with integer division, so hex A0
                // gives 160/16 = 10.
                encoded = String.valueOf(Integer.parseInt(hexPart, 16) / 16);
            }
            return encoded;
        } catch (Exception e) {
            throw e;
        }
    }
}
