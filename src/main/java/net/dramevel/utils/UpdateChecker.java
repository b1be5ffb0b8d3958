/*
 * Asks the server for version information and, when a newer version exists, sends a broadcast
 * limited to this app, carrying the version details. The server's data object is copied into an
 * UpdateInfo, and its force flag picks one of two actions. Errors and every other answer end
 * without a broadcast.
 */
package net.dramevel.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;

import net.dramevel.bean.CheckUpdataBO;
import net.dramevel.bean.UpdateInfo;
import net.dramevel.common.ActionType;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;

/**
 * 老版本首页的升级检查：有新版本（status 2）时发出广播，UpdateReceiver 据此打开升级提示；
 * forceUpdateStatus 为 2 时为强制升级。
 */
public class UpdateChecker {

    public static void checkUpdate(final Context context) {
        // The pending request holds the application context rather than the one passed in, which
        // may be a screen that closes first.
        final Context appContext = context.getApplicationContext();
        ApiRequests.checkUpdate(new HashMap<String, String>(), new ResponseCallback(appContext) {
            @Override
            public void onNext(Object o) {
                CheckUpdataBO result = (CheckUpdataBO) o;
                // Only errorCode 0 with data whose status is 2 goes on; anything else returns
                // quietly, and the user sees nothing.
                if (result.getErrorCode() != 0 || result.getData() == null || result.getData().getStatus() != 2) {
                    return;
                }
                Gson gson = new Gson();
                // Writes the data object out as JSON and reads it back as UpdateInfo, so fields
                // with matching names are copied across.
                UpdateInfo updateInfo = gson.fromJson(gson.toJson(result.getData()), UpdateInfo.class);
                // forceUpdateStatus 2 selects the forced-update action; any other value selects
                // the plain new-version action.
                Intent intent = new Intent(result.getData().getForceUpdateStatus() == 2
                        ? ActionType.ACTION_FORCED_TO_UPDATE : ActionType.ACTION_HAS_NEW_VERSION);
                // Setting the package keeps the broadcast inside this app's own receivers.
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("update_info", updateInfo);
                appContext.sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable t) {
                // A network failure is only printed, so no broadcast is sent.
                t.printStackTrace();
            }
        });
    }
}
