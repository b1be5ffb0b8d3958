/*
 * Singleton holder of the older screens' user details, built once on the application context by
 * getInstance. It has two stores. The login values (sid, user id and VIP type, plus their alias
 * getters) are read through AppPreferences on every call. Profile name, head image, bind flag and
 * count, payment origin and history live in the private "user_prefs" SharedPreferences. Writes go
 * through apply(), so a getter called right after a save already sees the new value. The two clear
 * methods differ in how much of the local store they wipe.
 */
package net.dramevel.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import unnamed.AppPreferences;

/**
 * 老版本页面的用户信息。登录状态（sid、userId、会员类型）与新版本共用 AppPreferences，
 * 其余项保存在本类自己的 SharedPreferences 中。
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_BIND_TAG = "bind_tag";
    private static final String KEY_BIND_NUM = "bind_num";
    private static final String KEY_WX_PAY_FROM = "wx_pay_from";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_HEAD_IMG_URL = "head_img_url";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_ACCOUNT_ID = "account_id";

    /**
     * Created lazily under the class lock in getInstance; the context of the first caller is used
     * and later contexts are ignored.
     */
    private static UserPrefs sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private UserPrefs(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to the
        // Activity that first asked for it.
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads arriving before the first creation cannot build two
     * instances with separate SharedPreferences handles.
     */
    public static synchronized UserPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserPrefs(context);
        }
        return sInstance;
    }

    public String getSid() {
        return AppPreferences.getSid();
    }

    public String getUserId() {
        return AppPreferences.getUserId();
    }

    /** 会员类型："2"、"3" 为会员价。 */
    public String getVipType() {
        String vip = AppPreferences.getVipInfo();
        // A null VIP value becomes "", so callers can compare it with "2" or "3" without a null
        // check.
        return vip == null ? "" : vip;
    }

    /**
     * getVipLevel, getMemberType and getUserType all return the getVipType string, and getUserKey
     * returns the user id, so none of them has storage of its own.
     */
    public String getVipLevel() {
        return getVipType();
    }

    public String getMemberType() {
        return getVipType();
    }

    public String getUserType() {
        return getVipType();
    }

    public String getUserKey() {
        return getUserId();
    }

    public String getUserName() {
        return mPrefs.getString(KEY_USER_NAME, null);
    }

    public String getAccountId() {
        return mPrefs.getString(KEY_ACCOUNT_ID, null);
    }

    public String getHeadImgUrl() {
        return mPrefs.getString(KEY_HEAD_IMG_URL, null);
    }

    /**
     * Keeps the first head image of a freshly loaded user as the head image address, and his user name.
     */
    public void updateHeadImgUrl(net.dramevel.bean.User user) {
        // Both keys are written in one editor; user must not be null, and a null head image or
        // name stored here reads back as null.
        mPrefs.edit().putString(KEY_HEAD_IMG_URL, user.getHeadImage1()).putString(KEY_USER_NAME, user.getUserName()).apply();
    }

    public String getDeviceId() {
        // Read from Settings.Secure on each call, not cached or saved in user_prefs.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isBind() {
        return mPrefs.getBoolean(KEY_BIND_TAG, false);
    }

    public void saveBindTag(boolean bind) {
        mPrefs.edit().putBoolean(KEY_BIND_TAG, bind).apply();
    }

    public int getBindNum() {
        return mPrefs.getInt(KEY_BIND_NUM, 0);
    }

    public void saveBindNum(int num) {
        mPrefs.edit().putInt(KEY_BIND_NUM, num).apply();
    }

    /** 微信支付从哪个页面发起：0 购物车，1 我的订单。 */
    public int getWxPayFrom() {
        // -1 is returned until saveWxPayFrom is called, which matches neither documented origin.
        return mPrefs.getInt(KEY_WX_PAY_FROM, -1);
    }

    public void saveWxPayFrom(int from) {
        mPrefs.edit().putInt(KEY_WX_PAY_FROM, from).apply();
    }

    public String getHistory() {
        return mPrefs.getString(KEY_HISTORY, null);
    }

    public void saveHistory(String history) {
        mPrefs.edit().putString(KEY_HISTORY, history).apply();
    }

    public void clearLoginInfo() {
        AppPreferences.clearLoginData();
        // Only the three profile keys are removed; the bind flag, bind count, payment origin and
        // history survive a logout.
        mPrefs.edit().remove(KEY_USER_NAME).remove(KEY_ACCOUNT_ID).remove(KEY_HEAD_IMG_URL).apply();
    }

    public void clear() {
        AppPreferences.clearLoginData();
        // Unlike clearLoginInfo, this wipes every key in user_prefs as well as the shared login
        // data.
        mPrefs.edit().clear().apply();
    }
}
