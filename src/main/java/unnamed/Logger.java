/*
 * Forwards debug messages to AppLog only while debugEnabled, which starts false.
 */
package unnamed;

public class Logger {
    private static boolean debugEnabled = false;

    public static void logDebug(String message){
        if(debugEnabled)
            AppLog.d(message);
    }
}
