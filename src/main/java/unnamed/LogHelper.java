/*
 * Configures a remote logger once and writes download log entries through it.
 */
package unnamed;

import android.content.Context;

public class LogHelper {
    private static String unusedTextB = "";
    private static String unusedTextC = "";
    private static String unusedTextD = "";
    private static String unusedTextE = "";
    private static String unusedTextF = "";
    public static boolean initialized = false;

    public static void initLogger(Context context, String deviceId) {
        // The initialized flag turns later calls into no-ops, so only the first context and device
        // id are used. Sending is off, while local logging and debug output are on.
        if (!initialized) {
            RemoteLogger.createBuilder(context, deviceId)
                    .setSendEnabled(false)
                    .setLogEnabled(true)
                    .enableDebug(true)
                    .setFilterLevels(5, 1)
                    .build();
            initialized = true;
        }
    }

    public static void logDownload(String tag, String message, String content) {
        // The info text is the message followed by the tag, and content goes into the user id
        // field.
        RemoteLogger.createEntry()
                .setInfo(message + tag)
                .setLevel(5)
                .setModel("android MineVan_V2.0.18")
                .setUserId(content)
                .build();
    }
}
