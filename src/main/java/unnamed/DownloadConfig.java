package unnamed;

/**
 * Addresses of the replay download servers: the size check (queryServerUrl), the class files
 * (downloadBaseUrl) and media (videoBaseUrl). Each ends with "/".
 */
public class DownloadConfig {
    public static String downloadBaseUrl;
    public static String videoBaseUrl;
    public static String queryServerUrl;
    /** Route media through the carrier's CDN (DownloadUtils.normalizeUrl). */
    public static boolean strategyEnabled;

    static {
        setInternalEnv(false);
    }

    public static void setInternalEnv(boolean internal) {
        // A replay host set for this run (system property koo.download.host) serves all three.
        String host = System.getProperty("koo.download.host");
        if (host != null) {
            downloadBaseUrl = videoBaseUrl = queryServerUrl = host + "/replay/";
        } else if (internal) {
            downloadBaseUrl = "http://cdn-b.media-test.example/";
            videoBaseUrl = "http://cdn-a.media-test.example/";
            queryServerUrl = "https://download-test.example:65500/";
        } else {
            downloadBaseUrl = "http://cdn-b.media.example/";
            videoBaseUrl = "http://cdn-a.media.example/";
            queryServerUrl = "https://download.example:65500/";
        }
    }

    public static void setStrategyEnabled(boolean enabled) {
        strategyEnabled = enabled;
    }
}
