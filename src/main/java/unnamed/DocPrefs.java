/*
 * Stores per-course flags and URL-to-path mappings in shared preferences through PrefsHelper.
 * DocPrefs.init, or PrefsHelper.init, must run before any getter or setter.
 */
package unnamed;

import android.content.Context;

public class DocPrefs {
    private static DocPrefs instance = new DocPrefs();

    public static DocPrefs getInstance() {
        return instance;
    }

    public static void init(Context context) {
        PrefsHelper.init(context);
    }

    public void setXmlOver(String courseId) {
        PrefsHelper.putBoolean(courseId + "_prasexmlover", true);
    }

    public void clearXmlOver(String courseId) {
        PrefsHelper.putBoolean(courseId + "_prasexmlover", false);
    }

    public boolean isXmlOver(String courseId) {
        // Reads false for a course whose flag was never set.
        return PrefsHelper.getBoolean(courseId + "_prasexmlover");
    }

    public void saveDocMapping(String saveKey, String path, String url) {
        // The key joins saveKey, url and a fixed suffix, and a missing mapping reads back as an
        // empty string.
        PrefsHelper.putString(saveKey + url + "keydocmap", path);
    }

    public String getDocMapping(String saveKey, String url) {
        return PrefsHelper.getString(saveKey + url + "keydocmap");
    }
}
