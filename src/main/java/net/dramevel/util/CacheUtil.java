package net.dramevel.util;

import android.content.Context;
import android.os.Environment;

/**
 * Where the app keeps what it downloads for itself (the update package).
 */
public class CacheUtil {

	/** The app's own download folder on external storage (made when first asked for). */
	public static String getDownloadDir(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
	}
}
