/*
 * Starts a lesson in one of two player libraries, chosen by the provider type in PlayParams, in
 * replay or live mode. In the test environment it first switches EPlayer to its test setting and
 * marks the classroom room parameters as local. Provider types other than 5 and 3 open nothing.
 */
package net.dramevel.ui;

import android.app.Activity;

import com.belroria.EplayerPluginLibary.util.ActivityUtil;
import com.belroria.EplayerSetting;
import com.belroria.source.entity.EPlayerData;
import com.belroria.source.entity.EPlayerLoginType;
import com.belroria.source.entity.EPlayerPlayModelType;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import net.dramevel.api.ApiUrls;
import net.dramevel.bean.PlayParams;

/**
 * Opens the lesson a knowledge request answered, as the history screens do: provider type 5 in
 * EPlayer, type 3 in the classroom (live or replay).
 */
class KnowledgePlayer {

    static void play(Activity activity, PlayParams params, boolean replay) {
        if (ApiUrls.IS_TEST_ENV) {
            EplayerSetting.useTest();
        }
        // Type 5 logs in by auth forward with the p value as its validation string; without
        // replay, the play model keeps its default.
        if (params.getproviderType() == 5) {
            EPlayerData data = new EPlayerData();
            data.liveClassroomId = params.getProviderId();
            data.customer = params.getCustomer();
            data.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
            data.validateStr = params.getP();
            if (replay) {
                data.playModel = EPlayerPlayModelType.EPlayerPlayModelTypePlayback;
            }
            ActivityUtil.initPlayer(activity, data);
        } else if (params.getproviderType() == 3) {
            RoomParams roomParams = new RoomParams();
            roomParams.classId = params.getProviderId();
            roomParams.p = params.getP();
            roomParams.isLocal = ApiUrls.IS_TEST_ENV;
            // With replay, the playback class opens; otherwise the live class starts.
            if (replay) {
                RoomUtils.startPlayBackClass(activity, roomParams);
            } else {
                RoomUtils.startClass(activity, roomParams);
            }
        }
    }
}
