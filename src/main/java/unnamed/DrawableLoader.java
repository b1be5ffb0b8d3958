package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Emoji icons from the app's assets.
 */
public class DrawableLoader {

    /**
     * File names in an asset folder, or none when it is missing.
     */
    public static String[] listNames(Context context, String dir) {
        try {
            return context.getAssets().list(dir);
        } catch (IOException e) {
            return new String[0];
        }
    }

    /**
     * The drawable of an asset file, or null when it cannot be read.
     */
    public static Drawable loadDrawable(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }
}
