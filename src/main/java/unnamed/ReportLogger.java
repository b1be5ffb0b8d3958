/*
 * Sends log entries as JSON to a server, with settings held in static fields that every instance
 * shares. createBuilder's build runs the four-argument constructor, which replaces the level set,
 * URL and switches. newEntry then copies the current URL into a LogRequestBuilder, whose build
 * runs the other constructor to format and post one entry. Configuration must come first, or
 * entries carry an empty URL and, with no levels set, are never sent.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.core.log.LogToServer;

import java.util.HashSet;
import java.util.Set;

public class ReportLogger {
    /**
     * Raw set that holds Integer levels; contains in the posting constructor matches against the
     * boxed int level.
     */
    private static Set levels = new HashSet();
    private static String serverUrl = "";
    private static boolean uploadEnabled = true;
    private static boolean logEnabled = true;

    private static void uploadWithCallback(String serverUrl, String json, JsonPostCallback callback) { //带有返回值回调的post请求
        if (logEnabled) Log.i("LOG_INFO_JSON", "toServerJson :  " + json);
        if (uploadEnabled) JsonPoster.postJson(serverUrl, json,callback);
    }
    private void upload(String serverUrl, String json) { //无返回值回调的post请求
        if (logEnabled) Log.i("LOG_INFO_JSON", "toServerJson :  " + json);
        if (uploadEnabled) JsonPoster.postJson(serverUrl, json,null);
    }
    /**
     * Only info is escaped, and userId is unquoted. Example: level 3, userId "42", info "x",
     * model "m" gives {"level":3,"userId":42,"info":"x","model":"m"}.
     */
    private static String buildJson(int level,String userId,String info, String model) {
        return String.format("{\"level\":%s,\"userId\":%s,\"info\":\"%s\",\"model\":\"%s\"}", (level + ""), userId, LogToServer.escapeJson(info), model);
    }



    /**
     * if levels.size() <= 0 :不处理
     * if levels.size() > 0 ;则只有当匹配到连接器等级与日志等级时才发送到服务器
     *
     * @param  logBuilder 日志数据
     * @param  callback 请求成功和失败的回调
     */
    public ReportLogger(LogRequestBuilder logBuilder,JsonPostCallback callback) {
        String json = ""; //需要传递的stringify
        // An unconfigured level leaves json empty, which JsonPoster drops, although logEnabled
        // still logs the empty string.
        if (levels.contains(logBuilder.level)) {
            json = buildJson(logBuilder.level, logBuilder.userId,logBuilder.info,logBuilder.model);
        }
        JsonPoster.initClient();
        if (callback != null) {
            uploadWithCallback(logBuilder.serverUrl, json,callback);
        } else {
            upload(logBuilder.serverUrl, json);
        }
    }

    public ReportLogger(String url,Set leve,boolean uploadEnable,boolean logEnable) {
        serverUrl = url;
        // Cleared first, so each new configuration replaces the previous levels rather than
        // merging with them.
        levels.clear();
        levels.addAll(leve);
        uploadEnabled = uploadEnable;
        logEnabled = logEnable;
    }

    public static LoggerConfigBuilder createBuilder(Context context,String url) {
        return new LoggerConfigBuilder(context,url);
    }

    public static LogRequestBuilder newEntry() {
        return new LogRequestBuilder(serverUrl);
    }
}
