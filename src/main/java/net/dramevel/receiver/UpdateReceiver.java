/*
 * Turns two update broadcasts into screen launches. The new-version action opens the optional
 * update screen and the force-update action opens the mandatory one. Each launch passes on the
 * incoming update_info extra and sets open_update_from to update_alert.
 */
package net.dramevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.dramevel.bean.UpdateInfo;
import net.dramevel.ui.ActivityForceUpdate;
import net.dramevel.ui.ActivityUpdate;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("net.dramevel.new.version")) {
            Intent updateIntent = new Intent(context, ActivityUpdate.class);
            // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to succeed from here.
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateIntent.putExtra("update_info", intent.getSerializableExtra("update_info"));
            updateIntent.putExtra("open_update_from", "update_alert");
            context.startActivity(updateIntent);
        }
        if(action.equals("net.dramevel.force.to.update")){
            Intent udpatetIntent = new Intent(context, ActivityForceUpdate.class);
            udpatetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This cast value is only logged; the extra forwarded below is read again from the
            // incoming intent.
            UpdateInfo updateInfo=(UpdateInfo) intent.getSerializableExtra("update_info");
            Log.i("TAG","updateInfo--------"+updateInfo);
            udpatetIntent.putExtra("open_update_from", "update_alert");
            udpatetIntent.putExtra("update_info", intent.getSerializableExtra("update_info"));
            context.startActivity(udpatetIntent);

        }
    }
}
