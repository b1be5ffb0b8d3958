package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class LoggerConfigBuilder {
    private Set levels;
    private boolean uploadEnabled ;
    private boolean logEnabled ;
    private String serverUrl ;

    /**
     * Creating a builder installs ReportLoggerCrashHandler as the default uncaught-exception handler.
     */
    public LoggerConfigBuilder(Context context,String url) {
        ReportLoggerCrashHandler.getInstance().init(context);
        levels = new HashSet();
        serverUrl = url;
    }

    public LoggerConfigBuilder setDebugMode(boolean debugMode) {
        ReportLoggerCrashHandler.setDebugMode(debugMode);
        return this;
    }

    /**
     * This replaces the set rather than adding to it. With no arguments the set stays empty, so no
     * entry is sent.
     */
    public LoggerConfigBuilder setLevels(int... newLevels) {
        levels.clear(); //先清空之前设置的等级信息
        for (int i = 0; i < newLevels.length; i++) {
            levels.add(newLevels[i]);
        }
        return this;
    }

    public LoggerConfigBuilder setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    public LoggerConfigBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    /**
     * The constructor writes into ReportLogger's static config; the returned object holds no state of
     * its own.
     */
    public ReportLogger build() {
        return new ReportLogger(serverUrl,levels,uploadEnabled,logEnabled);
    }
}
