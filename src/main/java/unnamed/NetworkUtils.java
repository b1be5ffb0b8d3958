/*
 * Reads the active network from the connectivity service and reduces it to offline, mobile or
 * Wi-Fi. The no-argument variants use AppContextHolder's context, and several methods are plain
 * aliases of others. It also checks a permission for the calling process or the app itself, and it
 * validates passwords with a precompiled regex.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Connection state. getNetworkStatus gives -1 offline, 0 mobile, 1 Wi-Fi.
 * Connection and permission checks against the application context, and the password rule.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * 6-16 characters of digits and letters, holding a digit, a lower-case and an upper-case letter.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z]{6,16}$");

    /**
     * Returns null for a null context or a missing service; both callers treat that as offline.
     */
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

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected yet also counts as NETWORK_NONE.
        if (info == null || !info.isConnected())
            return NETWORK_NONE;
        // Any connected type other than Wi-Fi, such as ethernet or Bluetooth, is reported as
        // mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isWifi(Context context) {
        return getNetworkStatus(context) == NETWORK_WIFI;
    }

    public static boolean isWifi() {
        return isWifi(AppContextHolder.getContext());
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean hasPermission(String permission) {
        Context context = AppContextHolder.getContext();
        // A null context gives false rather than throwing.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(String permission) {
        return hasPermission(permission);
    }

    /**
     * Null gives false. "Abc123" matches, "abc123" fails because it has no capital letter, and
     * "Abc_123" fails on the underscore.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
