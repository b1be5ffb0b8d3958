/*
 * Gathers app, device and network identity values and packs them into a string map of request
 * headers. buildHeaders calls every getter again on each call. The getters read the
 * PackageManager, the manifest meta-data, system services and Build fields through the
 * KooApplication singleton, so that instance has to exist before they run. Most getters swallow
 * their failures and fall back to a fixed default, so the map gets a value for each key. The
 * user-agent helpers share getUserAgentSuffix, which joins the app version, the stored app id and
 * the version code.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.util.HashMap;

import net.dramevel.KooApplication;

public class DeviceInfoHelper {

    /**
     * Numbers become text by string concatenation, so a version code of 0 gives "0" and an HTTP
     * version of 0.0f gives "0.0". The platform value joins the device type and the OS release
     * with an underscore, for example "android_phone_9". The screensize value joins width and
     * height with "*", for example "1080*1920".
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appname", getAppName());
        params.put("version", getAppVersion());
        params.put("vcode", getVersionCode() + "");
        params.put("pversion", getHttpVersion() + "");
        params.put("imei", getImei());
        params.put("macaddr", getMacAddress());
        params.put("platform", getDeviceType() + "_" + getOsVersion());
        params.put("model", getDeviceModel());
        params.put("screensize", getScreenWidth() + "*" + getScreenHeight());
        params.put("vendor", getVendor());
        params.put("channel", getChannel());
        params.put("User-Agent", getUserAgent());
        return params;
    }

    /**
     * 产品型号（厂商,型号），非可打印ASCII字符会被转义
     */
    public static String getDeviceModel() {
        String deviceModel = Build.MANUFACTURER + "," + Build.MODEL;
        if (deviceModel == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < deviceModel.length(); i++) {
            char c = deviceModel.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                int charCode = c;
                sb.append(String.format("\\u%04x", charCode));
            }
        }
        return sb.toString();
    }

    /**
     * On API 17 and above the WebView default user agent is preferred. If that call throws, or on
     * older releases, the http.agent system property is used instead.
     */
    private static String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(KooApplication.getInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= 31 || c >= 127) {
                int charCode = c;
                sb.append(String.format("\\u%04x", charCode));
            } else {
                sb.append(c);
            }
        }
        userAgent = sb.toString();
        return userAgent;
    }



    /**
     * Builds a WebView-style user agent from the OS release and the model, with the app suffix
     * placed just before the closing parenthesis. appendUserAgentSuffix returns this when it
     * cannot insert into the string it was given.
     */
    public static String getDefaultUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.RELEASE +
                "; " + android.os.Build.MODEL + " Build/NRD90M; wv" + getUserAgentSuffix() + ")";
    }

    /**
     * Inserts the suffix before the first ")", so "Mozilla/5.0 (Linux; Android 9) X" becomes
     * "Mozilla/5.0 (Linux; Android 9<suffix>) X". If there is no ")", indexOf gives -1 and insert
     * throws; a null argument throws too. Either failure is printed and the default user agent is
     * returned.
     */
    public static String appendUserAgentSuffix(String userAgent) {
        String newUserAgent;
        try {
            StringBuilder sb = new StringBuilder(userAgent);
            int start = sb.indexOf(")");
            sb.insert(start, getUserAgentSuffix());
            newUserAgent = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            newUserAgent = getDefaultUserAgent();
        }
        return newUserAgent;
    }

    /**
     * Each part is read at call time: the version name, the app id kept in AppPreferences and the
     * integer version code, separated by "/" after "B".
     */
    public static String getUserAgentSuffix() {
        return "; Acmeedu; kuxue/" + getAppVersion() + "; B/" + AppPreferences.getAppId() + "/" + getVersionCode();
    }

    /**
     * 应用名
     */
    public static String getAppName() {
        String appName = "";
        // Reads APP_NAME from the manifest meta-data, and a missing key gives null, which becomes
        // "". A null metaData bundle or a failed lookup throws and is ignored. Every failure
        // therefore ends in the built-in default name below.
        try {
            PackageManager packageManager = KooApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(KooApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                appName = appInfo.metaData.getString("APP_NAME");
                if (appName == null) {
                    appName = "";
                }
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(appName)) {
            appName = "kuxue";
        }
        return appName;
    }

    /**
     * app版本
     */
    public static String getAppVersion() {
        // Starts from "1.0.0" and keeps it when versionName is null or empty, or when the package
        // lookup fails.
        String appVersion = "1.0.0";
        try {
            PackageManager pm = KooApplication.getInstance().getPackageManager();
            PackageInfo mPackageInfo = pm.getPackageInfo(KooApplication.getInstance().getPackageName(), 0);
            appVersion = mPackageInfo.versionName;
            if (appVersion == null || appVersion.length() <= 0) {
                appVersion = "1.0.0";
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "1.0.0";
        }
        return appVersion;
    }

    public static int getVersionCode() {
        // Returns 0 when the package lookup fails, so the header carries "0" instead of raising an
        // error.
        int versionCode = 0;
        try {
            PackageManager pm = KooApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(KooApplication.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }


    public static String getImei() {
        String imei = "";
        // When READ_PHONE_STATE is granted, the device id is read from TelephonyManager. A
        // SecurityException gives the non-empty marker "unknow", which is kept. A null or empty id
        // falls back to the Android ID. Without the permission the Android ID is used directly. If
        // that is empty too, the result is "000000".
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) KooApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tm.getDeviceId();
            } catch (SecurityException sec) {
                sec.printStackTrace();
                imei = "unknow";
            }
            if (TextUtils.isEmpty(imei)) {
                imei = getAndroidId();
            }
        } else {
            imei = getAndroidId();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "000000";
        }
        return imei;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static String getAndroidId() {
        // Reads Settings.Secure.ANDROID_ID through the application's ContentResolver. getImei uses
        // it as its fallback identifier.
        return android.provider.Settings.Secure.getString(KooApplication.getInstance().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 协议版本号
     */
    public static float getHttpVersion() {
        // Bundle.getFloat returns 0 for a missing key, so the result is 0.0f in three cases:
        // HTTP_VERSION is missing, it is stored as zero, or metaData is null and the exception is
        // swallowed.
        try {
            PackageManager packageManager = KooApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(KooApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                float httpVersion = appInfo.metaData.getFloat("HTTP_VERSION");
                if (httpVersion != 0) {
                    return httpVersion;
                }
            }
        } catch (Exception e) {

        }
        return 0.0f;
    }


    public static String getMacAddress() {
        String defaultMac = "";
        // Without ACCESS_WIFI_STATE the result stays "". With it, the MAC of the current Wi-Fi
        // connection is read. Both the placeholder ":::::" and null are turned into "", so the
        // header never carries null.
        if (hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            WifiManager wifi = (WifiManager) KooApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                defaultMac = info.getMacAddress();
            } else {
                defaultMac = "";
            }
        }
        if (":::::".equals(defaultMac)) {
            defaultMac = "";
        }
        if (TextUtils.isEmpty(defaultMac)) {
            defaultMac = "";
        }
        return defaultMac;
    }


    public static String getDeviceType() {
        String deviceType = "";
        // Reads DEVICE_TYPE from the manifest meta-data and uses "android_phone" when it is
        // absent, empty or unreadable. The value forms the first half of the platform header.
        try {
            PackageManager packageManager = KooApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(KooApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                deviceType = appInfo.metaData.getString("DEVICE_TYPE");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "android_phone";
        }
        return deviceType;
    }

    /**
     * OS版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    public static int getScreenHeight() {
        // Fills a fresh DisplayMetrics from the default display of the window service and returns
        // its pixel height. getScreenWidth repeats the same query for the width.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager win = (WindowManager) KooApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        win.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager win = (WindowManager) KooApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        win.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    public static String getVendor() {
        String vendor = "";
        // Reads VENDOR from the meta-data, or "" when it is missing or unreadable. Unlike the
        // other meta-data getters, it has no non-empty default.
        try {
            PackageManager packageManager = KooApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(KooApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                vendor = appInfo.metaData.getString("VENDOR");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(vendor)) {
            vendor = "";
        }
        return vendor;
    }


    public static String getChannel() {
        String channel = "";
        // Reads CHANNEL from the meta-data, falling back to a fixed default channel name when it
        // is missing, empty or unreadable.
        try {
            PackageManager packageManager = KooApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(KooApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                channel = appInfo.metaData.getString("CHANNEL");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "guanfang";
        }
        return channel;
    }


    /**
     * 确认有权限
     */
    public static boolean hasPermission(String permission) {
        boolean has = false;
        // Asks the PackageManager whether this app's own package holds the permission. Any
        // exception counts as not granted.
        try {
            PackageManager pm = KooApplication.getInstance().getPackageManager();
            int grantResult = pm.checkPermission(permission, KooApplication.getInstance().getPackageName());
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                has = true;
            } else {
                has = false;
            }
        } catch (Exception e) {
            has = false;
        }
        return has;
    }
}
