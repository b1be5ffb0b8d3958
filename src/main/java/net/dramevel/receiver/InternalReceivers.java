package net.dramevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import net.dramevel.Manifest;

/**
 * Registers a receiver for the app's own broadcasts so that no other app reaches it: not exported from Android 13,
 * behind the app's signature permission before it. The app's plain sendBroadcast still gets through.
 */
public class InternalReceivers {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
        }
    }
}
