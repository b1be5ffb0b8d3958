/*
 * Static getters and setters over one private SharedPreferences file, grouped into the signed-in
 * user, device and app values, H5 addresses, the start-page ad, download folders and Wi-Fi
 * switches. Every access goes through prefs(), which takes the context from AppContextHolder.
 * clearLoginData removes only the user group, and every other group stays.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the signed-in user (sid, userId), the H5 addresses the init call
 * hands out, the start-page ad, download folders and the Wi-Fi switches.
 */
public class AppPreferences {

    /**
     * Renaming the file or any key below makes the app stop seeing values already saved under the
     * old name.
     */
    private static final String PREFS_NAME = "koo_app_prefs";

    private static final String KEY_SID = "sid";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_VIP_INFO = "vip_info";
    private static final String KEY_SVIP = "svip";
    private static final String KEY_BIND_PHONE = "bind_phone";
    private static final String KEY_SELECT_EXPRESS = "select_express";
    private static final String KEY_FREE_STUDENT_ID = "free_student_id";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_PUSH_ID = "push_id";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_EXPRESS_URL = "express_url";
    private static final String KEY_SVIP_ID = "svip_id";
    private static final String KEY_FAQ_URL = "faq_url";
    private static final String KEY_MAKE_URL = "make_url";
    private static final String KEY_PROTOCOL_URL = "protocol_url";
    private static final String KEY_CASH_ACCOUNT_URL = "cash_account_url";
    private static final String KEY_COUPON_URL = "coupon_url";
    private static final String KEY_SVIP_URL = "svip_url";
    private static final String KEY_ORDER_URL = "order_url";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_LINK_URL = "link_url";
    private static final String KEY_DOWNLOAD_ROOT = "download_root_path";
    private static final String KEY_LIVE_DOWNLOAD_ROOT = "live_download_root_path";
    private static final String KEY_ATTACH_DOWNLOAD_ROOT = "attach_download_root_path";
    private static final String KEY_ONLY_WIFI_PLAY = "only_wifi_play";
    private static final String KEY_ONLY_WIFI_DOWNLOAD = "only_wifi_download";

    /**
     * A new handle is fetched from AppContextHolder on each call. AppContextHolder.setContext must
     * have run first, or getContext returns null and this call throws.
     */
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every string getter returns null for a key never written. Callers must handle null, for
     * example the H5 addresses before the init call has stored them.
     */
    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background. A read
        // right after a set already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- signed-in user ----

    public static String getSid() {
        return getString(KEY_SID);
    }

    public static void setSid(String sid) {
        putString(KEY_SID, sid);
    }

    /**
     * The session token is the sid the sign-in answer gives.
     */
    public static String getLoginToken() {
        // Reads the same sid key, so setSid and clearLoginData also change the token.
        return getSid();
    }

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public static String getVipInfo() {
        return getString(KEY_VIP_INFO);
    }

    public static void setVipInfo(String vipInfo) {
        putString(KEY_VIP_INFO, vipInfo);
    }

    public static boolean isSvip() {
        // False until setSvip(true) is called, and false again after clearLoginData.
        return prefs().getBoolean(KEY_SVIP, false);
    }

    public static void setSvip(boolean svip) {
        putBoolean(KEY_SVIP, svip);
    }

    public static String getBindPhone() {
        return getString(KEY_BIND_PHONE);
    }

    public static void setBindPhone(String phone) {
        putString(KEY_BIND_PHONE, phone);
    }

    public static void setSelectExpress(boolean selectExpress) {
        putBoolean(KEY_SELECT_EXPRESS, selectExpress);
    }

    public static String getFreeStudentId() {
        return getString(KEY_FREE_STUDENT_ID);
    }

    public static void setFreeStudentId(String id) {
        putString(KEY_FREE_STUDENT_ID, id);
    }

    /**
     * Forgets the signed-in user; the app addresses and settings stay.
     */
    public static void clearLoginData() {
        // One edit removes all seven user keys together. The device id, push id, app id, first-run
        // flag, H5 addresses, ad, download paths and Wi-Fi switches stay.
        prefs().edit().remove(KEY_SID).remove(KEY_USER_ID).remove(KEY_VIP_INFO).remove(KEY_SVIP)
                .remove(KEY_BIND_PHONE).remove(KEY_SELECT_EXPRESS).remove(KEY_FREE_STUDENT_ID).apply();
    }

    public static void clearUserInfo() {
        // Same effect as clearLoginData.
        clearLoginData();
    }

    // ---- device and app ----

    public static void setAndroidId(String androidId) {
        putString(KEY_ANDROID_ID, androidId);
    }

    public static boolean hasPushId() {
        // Only checks that a push id is stored, not its value.
        return getString(KEY_PUSH_ID) != null;
    }

    public static String getAppId() {
        return getString(KEY_APP_ID);
    }

    public static void setAppId(String appId) {
        putString(KEY_APP_ID, appId);
    }

    public static boolean isFirstRun() {
        // Defaults to true, so a fresh install reports a first run until markFirstRunDone writes
        // false.
        return prefs().getBoolean(KEY_FIRST_RUN, true);
    }

    public static void markFirstRunDone() {
        putBoolean(KEY_FIRST_RUN, false);
    }

    // ---- H5 addresses from /koo/api/init ----

    public static String getExpressUrl() {
        return getString(KEY_EXPRESS_URL);
    }

    public static void setExpressUrl(String url) {
        putString(KEY_EXPRESS_URL, url);
    }

    /**
     * The material-delivery page ("资料快递") is the express page init hands out.
     */
    public static String getDeliveryUrl() {
        // Reads the express_url key, so setExpressUrl also sets the delivery page.
        return getExpressUrl();
    }

    public static String getSvipId() {
        return getString(KEY_SVIP_ID);
    }

    public static void setSvipId(String svipId) {
        putString(KEY_SVIP_ID, svipId);
    }

    public static String getFaqUrl() {
        return getString(KEY_FAQ_URL);
    }

    public static void setFaqUrl(String url) {
        putString(KEY_FAQ_URL, url);
    }

    public static String getMakeUrl() {
        return getString(KEY_MAKE_URL);
    }

    public static void setMakeUrl(String url) {
        putString(KEY_MAKE_URL, url);
    }

    public static String getProtocolUrl() {
        return getString(KEY_PROTOCOL_URL);
    }

    public static void setProtocolUrl(String url) {
        putString(KEY_PROTOCOL_URL, url);
    }

    public static String getCashAccountUrl() {
        return getString(KEY_CASH_ACCOUNT_URL);
    }

    public static void setCashAccountUrl(String url) {
        putString(KEY_CASH_ACCOUNT_URL, url);
    }

    public static String getCouponUrl() {
        return getString(KEY_COUPON_URL);
    }

    public static void setCouponUrl(String url) {
        putString(KEY_COUPON_URL, url);
    }

    public static String getSvipUrl() {
        return getString(KEY_SVIP_URL);
    }

    public static void setSvipUrl(String url) {
        putString(KEY_SVIP_URL, url);
    }

    public static String getOrderUrl() {
        return getString(KEY_ORDER_URL);
    }

    public static void setOrderUrl(String url) {
        putString(KEY_ORDER_URL, url);
    }

    // ---- start-page ad ----

    public static String getImageUrl() {
        return getString(KEY_IMAGE_URL);
    }

    public static void setImageUrl(String url) {
        putString(KEY_IMAGE_URL, url);
    }

    public static String getLinkUrl() {
        return getString(KEY_LINK_URL);
    }

    public static void setLinkUrl(String url) {
        putString(KEY_LINK_URL, url);
    }

    // ---- downloads ----

    public static String getDownloadRootPath() {
        // Each download root is null until a path is stored. Callers pick their own fallback.
        return getString(KEY_DOWNLOAD_ROOT);
    }

    public static void setDownloadRootPath(String path) {
        putString(KEY_DOWNLOAD_ROOT, path);
    }

    public static String getLiveDownloadRootPath() {
        return getString(KEY_LIVE_DOWNLOAD_ROOT);
    }

    public static void setLiveDownloadRootPath(String path) {
        putString(KEY_LIVE_DOWNLOAD_ROOT, path);
    }

    public static String getAttachDownloadRootPath() {
        return getString(KEY_ATTACH_DOWNLOAD_ROOT);
    }

    public static void setAttachDownloadRootPath(String path) {
        putString(KEY_ATTACH_DOWNLOAD_ROOT, path);
    }

    public static boolean isOnlyWifiPlay() {
        // Both Wi-Fi switches default to false when never set.
        return prefs().getBoolean(KEY_ONLY_WIFI_PLAY, false);
    }

    public static void setOnlyWifiPlay(boolean onlyWifi) {
        putBoolean(KEY_ONLY_WIFI_PLAY, onlyWifi);
    }

    public static boolean isOnlyWifiDownload() {
        return prefs().getBoolean(KEY_ONLY_WIFI_DOWNLOAD, false);
    }

    public static void setOnlyWifiDownload(boolean onlyWifi) {
        putBoolean(KEY_ONLY_WIFI_DOWNLOAD, onlyWifi);
    }
}
