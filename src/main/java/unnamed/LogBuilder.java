/*
 * Fluent setup for RemoteLogger. Creating one installs CrashHandler with the given context. build
 * copies the server url, level filter and both flags into RemoteLogger's static fields, so the
 * last build applies to every later entry.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class LogBuilder {
    private String serverUrl;
    private Set<Integer> levelFilter;
    private boolean sendEnabled;
    private boolean logEnabled;

    public LogBuilder(Context context,String serverUrl) {
        CrashHandler.getInstance().init(context);
        levelFilter = new HashSet<Integer>();
        this.serverUrl = serverUrl;
    }

    public LogBuilder enableDebug(boolean debug){
        CrashHandler.setDebug(debug);
        return this;
    }

    public LogBuilder setFilterLevels(int... levels) {
        // Replaces the whole set. Passing no levels leaves it empty, and RemoteLogger then builds
        // no JSON for any level.
        levelFilter.clear();
        for (int i = 0; i < levels.length; i++) {
            levelFilter.add(levels[i]);
        }
        return this;
    }

    public LogBuilder setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
        return this;
    }

    public LogBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }


    public RemoteLogger build() {
        return new RemoteLogger(serverUrl,levelFilter,sendEnabled,logEnabled);
    }
}
