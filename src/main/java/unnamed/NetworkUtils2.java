package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * Connection and permission checks against the application context, and the password rule.
 */
public class NetworkUtils2 {

    /**
     * 6-16 characters of digits and letters, holding a digit, a lower-case and an upper-case letter.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z]{6,16}$");

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return NetworkUtils.isWifi();
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean hasPermission(String permission) {
        Context context = AppContextHolder.getContext();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(String permission) {
        return hasPermission(permission);
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
