package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash-report SDK the app starts in {@code KooApplication} (not served). It keeps
 * the app id and settings it is given; crashes go to the platform's default handler as before.
 */
public class CrashReportSdk {
    private static String appId;
    private static boolean debug;
    private static Config config;

    public static void init(Context context, String id, boolean isDebug, Config settings) {
        appId = id;
        debug = isDebug;
        config = settings;
    }

    /** Start-up settings: whether this process is the app's main one. */
    public static class Config {
        private final Context context;
        private boolean mainProcess = true;

        public Config(Context context) {
            this.context = context;
        }

        public void setMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
        }
    }
}
