/*
 * Reads a text file from the app's assets into a String. getFileContextFromAssets opens the asset,
 * delegates reading to inputStream2String and closes the stream in finally; any exception is
 * printed and yields an empty string.
 */
package com.talrebex.jmedia.laifeng.video;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class GLSLFileUtils {

    public static String getFileContextFromAssets(Context context, String filePath) {
        InputStream open = null;
        // Stays "" if opening or reading the asset throws.
        String content = "";
        try {
            
            AssetManager assets = context.getAssets();
            open = assets.open(filePath);

            content = inputStream2String(open);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public static String inputStream2String(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        // Loops until read returns -1 at end of stream; n can be below 4096, so only the first n
        // bytes of each chunk are decoded.
        for (int n; (n = in.read(b)) != -1;) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

}
