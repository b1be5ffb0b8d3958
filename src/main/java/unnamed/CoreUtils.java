package unnamed;

import android.content.Context;

/**
 * Sets up the shared helpers of the class-room library with the application context.
 */
public class CoreUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        CacheStorage.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
