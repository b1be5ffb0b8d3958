package com.minevan.dataHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java-serialized files of a replay class (room data, page data, the resource list).
 */
public class DataHanderUtils {

    /** The object stored at path, or null when there is none or it cannot be read. */
    public static Object loadFileData(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeObjectIntoLocal(String path, Object object) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** A page number as four digits, e.g. 7 gives "0007". */
    public static String Int2Str4(int number) {
        return String.format("%04d", number);
    }
}
