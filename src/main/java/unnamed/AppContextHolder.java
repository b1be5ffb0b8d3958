package unnamed;

import android.content.Context;

/**
 * Keeps the application context for helpers that have no context of their own.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
