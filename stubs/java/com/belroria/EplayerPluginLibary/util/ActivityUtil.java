// Stand-in for the Belroria EPlayer plugin SDK's entry point (not served). The SDK's player is a
// device/renderer and cannot be had: the stand-in keeps the room it was asked to open (the last
// one, readable by the host) and logs it, so the host's flow runs on.
package com.belroria.EplayerPluginLibary.util;

import android.content.Context;
import android.util.Log;

import com.belroria.EplayerSetting;
import com.belroria.source.entity.EPlayerData;
import com.belroria.source.entity.EPlayerLoginType;

public class ActivityUtil {

    private static final String TAG = "EPlayer";
    private static EPlayerData lastOpened;
    private static String lastExStr;

    public static void initLiveRoom(Context context, String customer, String liveClassroomId, String exStr) {
        EPlayerData data = new EPlayerData();
        data.customer = customer;
        data.liveClassroomId = liveClassroomId;
        data.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
        lastExStr = exStr;
        initPlayer(context, data);
    }

    public static void initPlayer(Context context, EPlayerData data) {
        lastOpened = data;
        Log.i(TAG, "open room " + data.liveClassroomId + " of " + data.customer + " (" + data.playModel
                + (EplayerSetting.isTest() ? ", test env" : "") + ")");
    }

    public static EPlayerData getLastOpened() {
        return lastOpened;
    }

    public static String getLastExStr() {
        return lastExStr;
    }
}
