// Stand-in for Apache MINA's Base64 codec (the decode the class-id reader calls).
package org.apache.mina.util;

public class Base64 {
    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
