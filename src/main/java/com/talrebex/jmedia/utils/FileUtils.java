/*
 * Path helpers for files and file URIs.
 */
package com.talrebex.jmedia.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    private static final String FILE_NAME_RESERVED = "|\\?*<\":>+[]/'";


    /**
     * 返回规范路径，获取失败时返回绝对路径
     */
    public static String getCanonical(File file) {
        try {
            return file == null ? null : file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static String getPath(String uri) {
        String path = null;
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("file://") && uri.length() > 7) {
                path = Uri.decode(uri.substring(7));
            } else {
                path = Uri.decode(uri);
            }
        }
        return path;
    }


}
