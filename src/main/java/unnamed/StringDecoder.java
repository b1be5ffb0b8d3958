/*
 * Two string decoders built on Base64Utils.
 */
package unnamed;

public class StringDecoder {
    public static String decodeValue(String input) throws Exception {
        return decodeWithOffsets(input, 6, 4);
    }

    /**
     * Returns null, blank or under-10-character input unchanged. Otherwise it drops the first
     * character and the last three, Base64-decodes the rest, cuts headLength characters from the
     * front and tailLength from the end, reads the rest as hex and returns it divided by 16 in
     * decimal, so hex a0 (160) gives "10". Errors propagate.
     */
    public static String decodeWithOffsets(String encryp, int tailLength, int headLength) throws Exception {
        String ret = encryp;
        try {
            if (ret != null && !ret.trim().equals("") && ret.length() >= 10) {
                String tmp = Base64Utils.decodeToString(ret.substring(1, ret.length() - 3));
                ret = String.valueOf(Integer.parseInt(tmp.substring(headLength, tmp.length() - tailLength), 16) / 16);
            }
        } catch (Exception e) {
            throw e;
        }

        return ret;
    }

    /**
     * Subtracts mi from each decoded byte, wrapping within a byte, and builds a string in the
     * default charset; empty or failed decoding returns null.
     */
    public static String decodeByteShift(String data, int mi){
        String result = null;
        try {
            byte[] b = Base64Utils.decodeToBytes(data);
            if (b != null) {
                byte[] target = new byte[b.length];
                if (b != null && b.length > 0) {
                    int i = 0;
                    for (byte item : b){
                        target[i] = (byte) (item - mi);
                        i++;
                    }
                    result = new String(target);
                }
            }
        } catch (Exception e){
        }
        return result;
    }
}
