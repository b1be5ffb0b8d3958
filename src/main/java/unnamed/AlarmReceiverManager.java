/*
 * Listens for alarm-clock and telephony broadcasts and turns them into onStart and onFinished
 * calls on a caller's StateCallback. start stores the context in a static field and builds one
 * anonymous receiver. createReceiver hands that receiver to registerReceiver, whose filter holds
 * every action in alarmActions. stop unregisters that same static receiver through the stored
 * context. Because the context and receiver are static, a second start overwrites both fields, and
 * stop then only reaches the receiver from the latest start.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AlarmReceiverManager {
    private static BroadcastReceiver receiver;
    /**
     * Kept from start so that registerReceiver and stop use the same context; it stays null until
     * start runs.
     */
    private static Context context;

    /**
     * Alert-style and ACTION_ALARM actions mean an alarm began, and DONE, killed and CANCEL_ALARM
     * actions mean it ended. The last two entries are telephony actions that onReceive handles
     * separately.
     */
    private static final String[] alarmActions = {
            "com.android.deskclock.ALARM_ALERT",
            "com.android.alarmclock.ALARM_ALERT",
            "com.lge.clock.alarmclock.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.sonyericsson.alarm.ALARM_ALERT",
            "com.htc.android.worldclock.ALARM_ALERT",
            "com.htc.worldclock.ALARM_ALERT",
            "com.lenovomobile.deskclock.ALARM_ALERT",
            "com.cn.google.AlertClock.ALARM_ALERT",
            "com.htc.android.worldclock.intent.action.ALARM_ALERT",
            "com.lenovo.deskclock.ALARM_ALERT",
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT",
            "com.zdworks.android.zdclock.ACTION_ALARM_ALERT",
            "miui.deskclock.ACTION_ALARM",
            "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_DONE",
            "com.lge.clock.alarmclock.ALARM_DONE",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_DONE",
            "com.sonyericsson.alarm.ALARM_DONE",
            "com.htc.android.worldclock.ALARM_DONE",
            "com.htc.worldclock.ALARM_DONE",
            "com.lenovomobile.deskclock.ALARM_DONE",
            "com.cn.google.AlertClock.ALARM_DONE",
            "com.htc.android.worldclock.intent.action.ALARM_DONE",
            "com.lenovo.deskclock.ALARM_DONE",
            "com.oppo.alarmclock.alarmclock.ALARM_DONE",
            "com.android.alarmclock.alarm_killed",
            "alarm_killed",
            "org.codeaurora.poweroffalarm.action.CANCEL_ALARM",
            "android.intent.action.PHONE_STATE",
            "android.intent.action.NEW_OUTGOING_CALL"
    };

    /**
     * Must run before stop has anything to remove. A null callback still registers the receiver,
     * but every event is then dropped.
     */
    public static void start(Context ctx, StateCallback callback) {
        context = ctx;
        createReceiver(callback);
    }

    private static void registerReceiver(BroadcastReceiver r) {
        IntentFilter filter = new IntentFilter();
        for (int i = 0; i < alarmActions.length; i++) {
            filter.addAction(alarmActions[i]);
        }
        // The clock apps' broadcasts come from other apps, so the receiver stays exported; from
        // Android 14 a receiver for such actions must say so or registering it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(r, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(r, filter);
        }
    }

    private static void createReceiver(final StateCallback callback) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, ctx, intent);
                // The call state is read from TelephonyManager rather than from the intent.
                // RINGING starts, IDLE finishes, and OFFHOOK falls through with no callback.
                if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    switch (tm.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            if (callback != null) {
                                callback.onStart();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (callback != null) {
                                callback.onFinished();
                            }
                            break;
                    }
                } else if (!intent.getAction().contains("ALARM_ALERT") && !intent.getAction().contains("ACTION_ALARM")) {
                    if ((intent.getAction().contains("ALARM_DONE") || intent.getAction().endsWith("killed")
                            || intent.getAction().endsWith("CANCEL_ALARM")) && callback != null) {
                        callback.onFinished();
                    }
                } else if (callback != null) {
                    callback.onStart();
                }
            }
        };
        registerReceiver(receiver);
    }

    public static void stop() {
        // Unregistering a receiver that is not registered, for example when stop runs twice,
        // throws IllegalArgumentException. The catch swallows it so stop can be called repeatedly.
        try {
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }
}
