// Stand-in for the EPlayer plugin library's entry (the vendor player SDK and its player screens are not served):
// it takes the room the app hands it and opens no player.
package com.belroria.EplayerPluginLibary.util;

import android.content.Context;
import android.util.Log;

import com.belroria.source.entity.EPlayerData;

public class ActivityUtil {
    private static final String TAG = "EPlayer";

    public static void initPlayer(Context context, EPlayerData data) {
        Log.i(TAG, "player not available: room " + data.liveClassroomId + " model " + data.playModel);
    }

    public static void initLiveRoom(Context context, String customer, String liveClassroomId, String validateStr) {
        Log.i(TAG, "player not available: live room " + liveClassroomId);
    }
}
