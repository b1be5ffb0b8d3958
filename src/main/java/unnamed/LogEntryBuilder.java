/*
 * Collects one log entry's level, user id, info and model. build sends it at once through
 * RemoteLogger's constructor, without a callback. The fields are package-private so RemoteLogger
 * can read them.
 */
package unnamed;

public class LogEntryBuilder {

    String serverUrl = "";
    int level;
    /**
     * Stays null unless set, and it is written unquoted, so the JSON then holds the bare word
     * null.
     */
    String userId;
    String info = "";
    String model = "";

    public LogEntryBuilder(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public LogEntryBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public LogEntryBuilder setUserId(String uid) {
        this.userId = uid;
        return this;
    }

    public LogEntryBuilder setInfo(String info) {
        this.info = info;
        return this;
    }

    public LogEntryBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    public RemoteLogger build() {
        return new RemoteLogger(this, null);
    }
}
