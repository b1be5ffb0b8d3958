/*
 * Computes where one knowledge's files are kept from the download info and gives a temporary path
 * for a handout inside that folder. It also provides file helpers for recursive delete, move,
 * rename and logging a download error. Paths are joined as plain strings.
 */
package com.ixleria.downLoad.utils;

import android.util.Log;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.File;

/**
 * Where a knowledge's files live: root + user/product/course/knowledge/ (the root ends with "/").
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static String getFilePath(IxleriaDownLoadInfo info) {
        // For example, root "/d/", user 7, product 3, course 5 and knowledge 9 give "/d/7/3/5/9/";
        // a null part is written as the text null.
        return new StringBuffer().append(info.getDownload_root_dir()).append(info.getUser_id()).append("/")
                .append(info.getProduct_id()).append("/")
                .append(info.getCourse_id()).append("/")
                .append(info.getKnowledge_id()).append("/")
                .toString();
    }

    /** Folder of a handout; the file name is appended to it. */
    public static String getFilePathByZiLiao(IxleriaDownLoadInfo info) {
        return getFilePath(info);
    }

    /** A handout is written here and renamed to its name when complete. */
    public static String getTempDownLoadZiLiaoPath(IxleriaDownLoadInfo info) {
        // The folder is made before the path is returned, so the temp file can be opened at once;
        // for example, knowledge name "Intro" gives ".../9/Intro_temp".
        File dir = new File(getFilePathByZiLiao(info));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return getFilePathByZiLiao(info) + info.getKnowledge_name() + "_temp";
    }

    public static void recursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete removes only empty folders; listFiles returns
            // null on an I/O error, hence the check.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    recursionDeleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static boolean moveDirectory(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.exists()) {
            return false;
        }
        // Destination parents are created first because renameTo does not create them; the result
        // is renameTo's, which is false when the rename is refused.
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        return src.renameTo(dest);
    }

    /** Renames folder oldName under path to newName. */
    public static boolean renameFile(String path, String oldName, String newName) {
        // Equal names count as success without touching the disk; oldName must not be null.
        if (oldName.equals(newName)) {
            return true;
        }
        File oldFile = new File(path, oldName);
        if (!oldFile.exists()) {
            return false;
        }
        return oldFile.renameTo(new File(path, newName));
    }

    public static void saveCacheErrorInfo(IxleriaDownLoadInfo info, IxleriaDownloadException exception) {
        // Only writes to the log; a null exception leaves the message part empty.
        Log.e(TAG, "download error " + info.getKnowledge_id() + " " + info.getDownloadErrorUrl() + " : "
                + (exception == null ? "" : exception.getMessage()));
    }
}
