package unnamed;

import android.net.Uri;

/**
 * Hosts and keys of the app's own server. The API host is read from the system property
 * "koo.api.host" (default this machine) when asked for, the H5 host from "koo.web.host" (default
 * the API host), so a run can point the app at any server without a rebuild.
 */
public class ApiUrls {

    private static final String DEFAULT_API_HOST = "http://127.0.0.1:8080";

    private static final String API_HOST = System.getProperty("koo.api.host", DEFAULT_API_HOST);

    /**
     * H5 pages (course share links and the like) live on this host.
     */
    public static final String WEB_HOST = System.getProperty("koo.web.host", API_HOST);

    public static final String appId = System.getProperty("koo.app.id", "koo-android");

    /**
     * Appended to the sorted request fields before the MD5 "sign" is taken; the server checks it.
     */
    public static final String appKey = System.getProperty("koo.app.key", "koo-android-sign-key");

    /**
     * Internal (test) environment flag.
     */
    public static final boolean isInternal = Boolean.parseBoolean(System.getProperty("koo.internal", "false"));

    public static final String COLLECT_LIST_URL = API_HOST + "/koo/api/collect/list";

    public static final String MY_PREVIEW_PRODUCT_LIST_URL = API_HOST + "/koo/api/preview/list";

    private static ApiUrls instance;

    private ApiUrls() {
    }

    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    public String getApiHost() {
        return System.getProperty("koo.api.host", DEFAULT_API_HOST);
    }

    public String getWebHost() {
        return System.getProperty("koo.web.host", getApiHost());
    }

    /**
     * Whether the address is on the app's own API or H5 host, the only hosts that get the session cookie.
     */
    public boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(getWebHost()).getHost()) || host.equals(Uri.parse(getApiHost()).getHost()));
    }
}
