/*
 * Watches connectivity broadcasts and reports the current network type. The constructor registers
 * the receiver at once, so each instance needs a later unregister call. Listeners are handed to
 * that receiver, which does the dispatching.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramevel.koo_common.InterNetListening.NetworkChangeReceiver;

/**
 * NetworkMonitor
 *
 * @description 网络变化监测管理类事件
 */
public class NetworkMonitor {


    class NET_WORK_TYPE {
        public static final int WIFI = 1;
        public static final int MOBILE = 0;
        public static final int NOT = -1;
    }

    private Context context;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkReceiver;

    public NetworkMonitor(Context context) {
        this.context = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Registered on the given context, so the same monitor's unregister must run before that
        // context ends.
        context.registerReceiver(networkReceiver, intentFilter);
    }

    public void addListener(NetworkListener l) {
        networkReceiver.setListener(l);
    }

    public void unregister() {
        // Exceptions are swallowed, so a second unregister, where unregisterReceiver throws
        // IllegalArgumentException for a receiver no longer registered, does nothing.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            //Ignore
        }
    }

    public int getNetworkType() {

        ConnectivityManager connectionManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =
                connectionManager.getActiveNetworkInfo();
        // Starts as NOT, so no connection and connected types other than Wi-Fi or mobile, such as
        // Ethernet, all return -1.
        int result = NET_WORK_TYPE.NOT;
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    result = NET_WORK_TYPE.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    result = NET_WORK_TYPE.MOBILE;
                    break;
                default:
            }
        }
        return result;
    }
}
