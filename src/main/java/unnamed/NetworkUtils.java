package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state. getNetworkStatus gives -1 offline, 0 mobile, 1 Wi-Fi.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null)
            return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Same as isNetworkAvailable.
     */
    public static boolean a(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected())
            return NETWORK_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isWifi(Context context) {
        return getNetworkStatus(context) == NETWORK_WIFI;
    }

    public static boolean isWifi() {
        return isWifi(AppContextHolder.getContext());
    }
}
