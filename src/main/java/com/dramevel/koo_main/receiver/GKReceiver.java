/*
 * A broadcast receiver that registers itself for one custom action when constructed and turns
 * incoming broadcasts into listener calls. A "type" extra of 0 carries a network type and a
 * wifi-only flag, 1 signals a kick-out, and any other value is ignored. onDestory must be called
 * with the same Activity to unregister it.
 */
package com.dramevel.koo_main.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.Manifest;

public class GKReceiver extends BroadcastReceiver {
	private OnGKReceiverListener onGKReceiverListener;

	public void setOnGKReceiverListener(OnGKReceiverListener onGKReceiverListener) {
		this.onGKReceiverListener = onGKReceiverListener;
	}

	public GKReceiver(Activity context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixleria.android.receiver.gk");
		// Only broadcasts sent from within this app are delivered: from Android 13 through
		// RECEIVER_NOT_EXPORTED, before it through the app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
		}
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
	 * should run only once per instance. Clearing the listener drops this object's reference to
	 * it.
	 */
	public void onDestory(Activity context) {
		context.unregisterReceiver(this);
		onGKReceiverListener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Hands the broadcast to VdsAgent before this receiver handles it.
		VdsAgent.onBroadcastReceiver(this, context, intent);
		Bundle bundle = intent.getExtras();
		// Broadcasts with no extras, or with no "type" key, are dropped.
		if (bundle != null && bundle.containsKey("type")) {
			int receiverType = bundle.getInt("type");
			if (receiverType == 0) {
				// Missing extras read as 0 and false, since Bundle getters fall back to those
				// defaults.
				int netWorkType = bundle.getInt("netWorkType");//网络类型
				boolean isOnlyWifiPlay = bundle.getBoolean("isOnlyWifiPlay");
				if (onGKReceiverListener != null)
					onGKReceiverListener.onNetWorkTypeListener(netWorkType, isOnlyWifiPlay);
			} else if (receiverType == 1) {
				//处理踢出
				if (onGKReceiverListener != null)
					onGKReceiverListener.onKickOutTypeListener();
			}
		}
	}

	public interface OnGKReceiverListener {
		void onNetWorkTypeListener(int netType, boolean isOnlyWifiPlay);

		void onKickOutTypeListener();
	}
}
