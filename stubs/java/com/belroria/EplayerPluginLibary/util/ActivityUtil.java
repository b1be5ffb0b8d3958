// Stand-in for the EPlayer plugin library's entry (the vendor player SDK and its player screens are not served):
// it takes the room the app hands it and opens no player; the last room asked for stays readable.
package com.belroria.EplayerPluginLibary.util;

import android.content.Context;
import android.util.Log;

import com.belroria.source.entity.EPlayerData;

public class ActivityUtil {
    private static final String TAG = "EPlayer";
    private static EPlayerData lastOpened;
    private static String lastExStr;

    public static void initPlayer(Context context, EPlayerData data) {
        lastOpened = data;
        Log.i(TAG, "player not available: room " + data.liveClassroomId + " model " + data.playModel);
    }

    public static void initLiveRoom(Context context, String customer, String liveClassroomId, String validateStr) {
        EPlayerData data = new EPlayerData();
        data.customer = customer;
        data.liveClassroomId = liveClassroomId;
        lastOpened = data;
        lastExStr = validateStr;
        Log.i(TAG, "player not available: live room " + liveClassroomId);
    }

    public static EPlayerData getLastOpened() {
        return lastOpened;
    }

    public static String getLastExStr() {
        return lastExStr;
    }
}
