package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StorageUtils3 {
	/**
	 * These paths are computed once, when the class loads.
	 */
	private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
	public static final String uploadPhotosDir = externalStorageRoot + "/a_upload_photos/";
	public static final String webCacheDir = externalStorageRoot + "/app_web_cache/";
	public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+ "/Camera/";

	/**
	 * readLine drops line breaks, so "a\nb" comes back as "ab". On a read error the text read so
	 * far is returned and the error is only logged.
	 */
	public static String readRawResource (Context context, int rawId) {
		InputStream is = context.getResources().openRawResource(rawId);
        InputStream bis = new BufferedInputStream(is);
        InputStreamReader isr = new InputStreamReader(bis);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        try {
            String line = null;
            while ((line = br.readLine()) != null) {
				builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
			try {
				br.close();
				isr.close();
				bis.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return builder.toString();
	}
}
