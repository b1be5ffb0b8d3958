package unnamed;

import android.content.Context;

/**
 * Sets up the classroom's stores that need a context.
 */
public class CoreUtils {

    public static void init(Context context) {
        CacheStorage.init(context);
        PreferenceStore.init(context);
    }
}
