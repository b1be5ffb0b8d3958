/*
 * Turns each connectivity-change broadcast into a state code and passes it to the listener held in
 * the static BaseActivity.netListener. Broadcasts with any other action are ignored.
 * getNetWorkState is also public and static, so screens can ask for the current state directly.
 */
package net.dramevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.dramevel.ui.activity.BaseActivity;

/**
 * Hands connectivity changes to the screen on top ({@link BaseActivity#netListener}):
 * -1 no network, 0 mobile data, 1 wifi.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Read fresh on every broadcast; when no screen has set it, the change is dropped.
            NetEventListener listener = BaseActivity.netListener;
            if (listener != null) {
                listener.onNetChange(getNetWorkState(context));
            }
        }
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than wifi, such as ethernet, is reported as NETWORK_MOBILE (0).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public interface NetEventListener {
        void onNetChange(int networkStatus);
    }
}
