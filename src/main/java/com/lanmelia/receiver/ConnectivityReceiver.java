/*
 * Watches connectivity broadcasts and forwards each change to one listener as unavailable, mobile
 * or Wi-Fi. bind registers the receiver for CONNECTIVITY_ACTION on a context and unbind removes
 * it, so the two must be paired on the same context. Each broadcast refreshes the cached flag that
 * hasConnection reports. The listener must be set before the first broadcast arrives.
 */
package com.lanmelia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * Last known availability; false until the first broadcast is handled.
	 */
	private boolean connection = false;
	/**
	 * Fetched again on every broadcast in onReceive; null before the first one.
	 */
	private ConnectivityManager connectivityManager;
	private OnNetworkAvailableListener onNetworkAvailableListener;

	public interface OnNetworkAvailableListener {
		public void onNetworkUnavailable();
		public void onNetworkChangeToWifi();
		public void onNetworkChangeToMobile();
	}
	
	public ConnectivityReceiver(Context context) {
		
	}

	public void bind(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, intentFilter);
	}

	public void unbind(Context context) {
		context.unregisterReceiver(this);
	}

	/**
	 * Reports a drop only on a change from connected to not connected, so repeated checks while
	 * offline notify once.
	 */
	private void checkConnectionOnDemand() {
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null
                || activeNetInfo.getState() != NetworkInfo.State.CONNECTED) {
			if (connection) {
				connection = false;
				if (onNetworkAvailableListener != null) {
					onNetworkAvailableListener.onNetworkUnavailable();
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		connectivityManager 
	        	= (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Counts as connected when an active network exists and reports itself available; its
            // connected state is not checked here.
            connection = activeNetInfo != null && activeNetInfo.isAvailable();

            if (activeNetInfo == null) {
                this.onNetworkAvailableListener.onNetworkUnavailable();
            } else if (activeNetInfo.isAvailable()) {
            	//判断网络类型
            	int type = activeNetInfo.getType();
            	// Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; any other type
            	// is only logged and the listener is not told.
            	switch(type) 
            	{
            	case 0: //mobile网络
            		this.onNetworkAvailableListener.onNetworkChangeToMobile();
                	Log.d("connectivityMrg", "type->>mobile");
            		break;
            	case 1: 
            		this.onNetworkAvailableListener.onNetworkChangeToWifi();
            		Log.d("connectivityMrg", "type->>wifi");
            		break;
            	default:
                	Log.d("connectivityMrg", "type->>" + type);
                	break;
            	}
            } else {
                this.onNetworkAvailableListener.onNetworkUnavailable();
            }
		}
	}
	
	public boolean hasConnection() {
		return connection;
	}
	
	public void setOnNetworkAvailableListener(
			OnNetworkAvailableListener onNetworkAvailableListener) {
		this.onNetworkAvailableListener = onNetworkAvailableListener;
	}
	
}
