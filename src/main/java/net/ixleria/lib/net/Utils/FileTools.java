/*
 * Small file helpers for deleting a folder tree, taking a name from a path or address, and writing
 * text to a file.
 */
package net.ixleria.lib.net.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileTools {

    /**
     * Deletes the folder and all it holds.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists())
            return false;
        // Children are removed first because a folder can be deleted only once it is empty.
        // Failures on single children are not reported; only the final delete of dir decides the
        // result. A plain file passed in has no children and is deleted directly.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    deleteDirectory(child);
                else
                    child.delete();
            }
        }
        return dir.delete();
    }

    /**
     * The last path segment of an address or path, without any query.
     */
    public static String getFileName(String url) {
        if (url == null)
            return null;
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0)
            name = name.substring(0, query);
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        // Creates or overwrites the file, and null content leaves it empty. Returns false when the
        // file cannot be opened or written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
