/*
 * Collects one log entry's fields, which ReportLogger reads directly through package access; level
 * defaults to 0 and userId to null.
 */
package unnamed;

public class LogRequestBuilder {
    String serverUrl ;
    int level ;
    String info ;
    String userId ;
    String model ;


    public LogRequestBuilder(String url) {
        this.info = "";
        this.model = "";
        this.serverUrl = "";
        serverUrl = url;
    }

    public LogRequestBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public LogRequestBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public LogRequestBuilder setInfo(String info) {
        this.info = info;
        return this;
    }

    public LogRequestBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    /**
     * Sends at once: the ReportLogger constructor formats and posts the entry, with no callback.
     */
    public ReportLogger build() {
        return new ReportLogger(this, null);
    }
}
