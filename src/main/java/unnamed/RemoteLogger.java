/*
 * Sends log entries as JSON to a server, using process-wide settings. The four-argument
 * constructor, used by LogBuilder.build, only overwrites the static url, level filter and flags.
 * The entry constructor, used by LogEntryBuilder.build, builds the JSON and posts it immediately,
 * so both constructors are called for their side effects.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.core.log.LogToServer;

import java.util.HashSet;
import java.util.Set;

public class RemoteLogger {

    private static String serverUrl = "";
    private static boolean sendEnabled = true;
    private static boolean logEnabled=true;

    /**
     * Empty until a LogBuilder is built, so by default every level is filtered out.
     */
    private static Set<Integer> levelFilter = new HashSet<Integer>();

    private static void sendJsonWithCallback(String json,String serverUrl, JsonCallback callback) {
        if (logEnabled)
            Log.i("LOG_INFO_JSON", "toServerJson :  " + json);
        if(sendEnabled)
            JsonHttpClient.postJson(serverUrl, json, callback);
    }

    private void sendJson(String json,String serverUrl) {
        if (logEnabled)
            Log.i("LOG_INFO_JSON", "toServerJson :  " + json);
        if(sendEnabled)
            JsonHttpClient.postJson(serverUrl, json, null);
    }

    /**
     * Example: level 3, uid "42", info "hi", model "m" give
     * {"level":3,"userId":42,"info":"hi","model":"m"}. uid goes in without quotes and only info is
     * escaped.
     */
    private static String buildJson(int level, String uid, String info, String model) {
        String formattedLevel = String.format("%s",level);
        return String.format("{\"level\":%s,\"userId\":%s,\"info\":\"%s\",\"model\":\"%s\"}", formattedLevel, uid, LogToServer.escapeJson(info), model);
    }

    public RemoteLogger(LogEntryBuilder logEntryBuilder, JsonCallback callback) {

        String json = "";
        // A level outside the filter leaves json empty. The empty string is still logged when
        // logEnabled is set, but postJson skips empty strings, so nothing is sent.
        if(levelFilter.contains(logEntryBuilder.level)){
            json = buildJson(logEntryBuilder.level, logEntryBuilder.userId, logEntryBuilder.info, logEntryBuilder.model);
        }

        JsonHttpClient.initClient();
        if (callback != null)
            sendJsonWithCallback(json,logEntryBuilder.serverUrl,callback);
        else
            sendJson(json,logEntryBuilder.serverUrl);
    }

    public RemoteLogger(String serverUrl, Set<Integer> levelFilter,boolean sendEnabled,boolean logEnabled) {
        // Assigning through this still writes the static fields shared by all instances.
        this.serverUrl = serverUrl;
        this.levelFilter.clear();
        this.levelFilter.addAll(levelFilter);
        this.sendEnabled = sendEnabled;
        this.logEnabled = logEnabled;
    }

    public static LogBuilder createBuilder(Context context,String serverUrl) {
        return new LogBuilder(context,serverUrl);
    }

    public static LogEntryBuilder createEntry() {
        // The entry captures the url as it is now; a later build does not change it.
        return new LogEntryBuilder(serverUrl);
    }
}
