/*
 * The base activity for the app's screens. onCreate sets up the context, the user preferences, the
 * loading dialog and the static Wi-Fi flag that subclasses read. onContentChanged fills
 * @InjectView fields by reflection each time a layout is set. onResume and onPause report page
 * start and end to the analytics and push SDKs. BaseHandler handles the shared message ids for the
 * dialog, toasts and session expiry, and logout clears the stored user, broadcasts a logout action
 * and finishes the activity. Subclasses must call super.onCreate before they use mContext or
 * mPrefs.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.dramevel.prefs.UserPrefs;
import net.dramevel.api.ApiUrls;
import net.dramevel.widget.LoadingDialog;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.MD5Util;
import cn.jpush.android.api.JPushInterface;
import roboguice.inject.InjectView;

public class ActivityBase extends FragmentActivity {

    protected Context mContext;
    protected UserPrefs mPrefs;
    /**
     * TAG comes from getClass(), so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected LoadingDialog mLoadingDialog;
    /**
     * Message ids start at 0x10 (16) and count up: show dialog is 16, close is 17, toast is 18 and
     * invalid session is 19. The request codes continue at 20, 21 and 22.
     */
    public static final int MSG_ID_SHOW_PROGRESS_DIALOG = 0x10;
    public static final int MSG_ID_CLOSE_PROGRESS_DIALOG = MSG_ID_SHOW_PROGRESS_DIALOG + 1;
    public static final int MSG_ID_SHOW_TOAST = MSG_ID_CLOSE_PROGRESS_DIALOG + 1;
    public static final int MSG_ID_SID_INVALID = MSG_ID_SHOW_TOAST + 1;
    public static final int REQ_CODE_LOGIN = MSG_ID_SID_INVALID + 1;
    public static final int REQ_CODE_LOGOUT = REQ_CODE_LOGIN + 1;
    public static final int REQ_CODE_REGISTER = REQ_CODE_LOGOUT + 1;
    /**
     * This flag is static and shared by every screen; it holds the Wi-Fi state from the most
     * recent isWifiConnected call.
     */
    public static boolean isWifi = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPrefs = UserPrefs.getInstance(mContext);
        mLoadingDialog = new LoadingDialog(mContext);
        isWifiConnected(mContext);
    }

    /**
     * Binds the @InjectView fields once the layout is set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged fires after each setContentView, so views are looked up in the decor
        // view only once a layout exists.
        bindInjectViews(this, ActivityBase.class, getWindow().getDecorView());
    }

    /**
     * Sets each @InjectView field that target's classes below base declare to its view under root (no
     * RoboGuice injector runs).
     */
    public static void bindInjectViews(Object target, Class<?> base, View root) {
        // The walk goes from the runtime class up to base but does not include it, so fields
        // declared on base or its ancestors are never injected. base must be target's class or one
        // of its ancestors.
        for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject != null) {
                    try {
                        field.setAccessible(true);
                        // findViewById returns null for an id that is not under root, and that
                        // null is stored in the field.
                        field.set(target, root.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        JPushInterface.onPause(mContext);
        StatService.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        JPushInterface.onResume(mContext);
        StatService.onResume(this);
    }

    protected void syncDeviceInfoToPush(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("push_type", "2");
        params.put("push_switch", "0");
        params.put("tag", "");
        // The push alias is the MD5 of the device id joined to ALIAS_SUFFIX with an underscore, so
        // it stays the same for each device.
        params.put("alias", MD5Util.MD5(mPrefs.getDeviceId() + "_" + ApiUrls.ALIAS_SUFFIX));
        NetworkManager.getInstance(context).asyncPostRequest(ApiUrls.URL_SYNC_PUSH, params, null, new DeviceSyncCallback(this));
    }

    /**
     * Handles the shared messages of the screens: show and close the progress dialog, show the
     * text in obj as a toast, and sign out when the session is no longer valid.
     */
    protected class BaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_PROGRESS_DIALOG:
                    // Showing a dialog on a finishing activity can throw a window error, so the
                    // show is skipped in that case.
                    if (!isFinishing()) {
                        mLoadingDialog.show();
                    }
                    break;
                case MSG_ID_CLOSE_PROGRESS_DIALOG:
                    mLoadingDialog.dismiss();
                    break;
                case MSG_ID_SHOW_TOAST:
                    // String.valueOf turns a null obj into the text null instead of throwing.
                    Toast.makeText(mContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_SID_INVALID:
                    logout(ActivityBase.this);
                    break;
            }
        }
    }

    public void onBack(View v) {
        onBackPressed();
    }

    public static void logout(Activity activity) {
        // The stored user data is cleared first; then the logout broadcast is sent and the calling
        // activity finishes.
        UserPrefs.getInstance(activity).clear();
        // 发送logout成功事件
        Intent i = new Intent();
        i.setAction("net.dramevel.logout");
        activity.sendBroadcast(i);
        activity.finish();
    }

    public static boolean limitString(String sourceString) {
        /**
         * 正则表达式（只允许字母，数字或汉字）
         */
        String regex = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
        Pattern pa = Pattern.compile(regex);
        return pa.matcher(sourceString).matches();
    }

    public void isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isWifi is true only while the Wi-Fi network reports a connection.
        if (wifiNetworkInfo.isConnected()) {
            isWifi = true;
        } else {
            isWifi = false;
        }
    }
}
