/*
 * Copies an input stream into an output stream in 8 KB chunks until the end of the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * Copies the whole stream; returns the bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        // The flush pushes out any buffered bytes before the count returns; neither stream is
        // closed here.
        out.flush();
        return total;
    }
}
