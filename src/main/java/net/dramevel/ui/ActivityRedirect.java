/*
 * Handles an incoming link whose data Uri carries customer, belroriaId and exStr query parameters.
 * onCreate copies them into a SoonerParams and posts it to RedirectHandler with a 500 ms delay.
 * When the message arrives, the handler opens the live room with those values and closes this
 * activity. onDestroy clears pending messages, and with no data Uri nothing is posted, so the
 * screen just stays on its layout.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belroria.EplayerPluginLibary.util.ActivityUtil;
import com.belroria.EplayerSetting;

import java.lang.ref.WeakReference;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.SoonerParams;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityRedirect extends ActivityBase {
    private static final int MSG_ID_OPEN_LIVE = 1;

    private RedirectHandler mHandler = new RedirectHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        Uri wxUri = intent.getData();
        // Without a data Uri no message is scheduled and the activity never finishes itself.
        if(wxUri != null){
            SoonerParams soonerParam = new SoonerParams();
            // getQueryParameter returns null for an absent key, so a missing parameter reaches
            // initLiveRoom as null.
            soonerParam.setCustomer(wxUri.getQueryParameter("customer"));
            soonerParam.setBelroriaId(wxUri.getQueryParameter("belroriaId"));
            soonerParam.setExStr(wxUri.getQueryParameter("exStr"));
            LogUtil.d(TAG,"customer : " + soonerParam.getCustomer() + ", belroriaId : " + soonerParam.getBelroriaId() + ", exStr :" + soonerParam.getExStr());
            Message msg = new Message();
            msg.what = MSG_ID_OPEN_LIVE;
            msg.obj  = soonerParam;
            // The open is delayed by 500 ms instead of running inside onCreate.
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a still-pending open message so the live room is not started after this activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public static class RedirectHandler extends Handler{
        private WeakReference<ActivityRedirect> ref;
        private ActivityRedirect act;

        public RedirectHandler(ActivityRedirect act) {
            ref = new WeakReference<ActivityRedirect>(act);
            this.act = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_ID_OPEN_LIVE:
                    // Skips the open when there is no activity or it is already finishing.
                    if (act == null || act.isFinishing()) {
                        break;
                    }
                    SoonerParams soonerParam = (SoonerParams) msg.obj;
                    /**********测试环境**********/
                    if (ApiUrls.IS_TEST_ENV) {
                        // In the test environment the player settings are switched to test before
                        // the room is opened.
                        EplayerSetting.useTest();
                    }
                    ActivityUtil.initLiveRoom(act, soonerParam.getCustomer(), soonerParam.getBelroriaId(), soonerParam.getExStr());
                    // The activity is closed once the live room has been requested.
                    act.finish();
                    break;
            }
        }
    }
}
