/*
 * Turns connectivity broadcasts into calls on one optional NetworkListener: each broadcast reads
 * the currently active network and reports mobile, Wi-Fi or disconnected.
 */
package com.dramevel.koo_common.InterNetListening;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.NetworkListener;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkListener listener = null;
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null result means there is no active network; both that case and an unavailable
        // network go to onDisconnect. An available network of any type other than mobile or Wi-Fi
        // produces no callback.
        if (info != null && info.isAvailable()) {
            
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    if (listener != null) {
                        listener.onMobileNetwork();
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    if (listener != null) {
                        listener.onWifiNetwork();
                    }
                    break;
            }
        } else {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }
    
    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setListener(final NetworkListener listener) {
        this.listener = listener;
    }
}
