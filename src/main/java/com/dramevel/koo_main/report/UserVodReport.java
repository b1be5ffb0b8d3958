/*
 * Sends one-off progress broadcasts for on-demand viewing, using the same liveReportReceiver
 * action as the live report and limited to the app's package. The single instance comes from the
 * enum Singleton, and initData must set activity and proObj before report sends anything.
 */
package com.dramevel.koo_main.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 用户点播观看行为上报
 */
public class UserVodReport {
    private Activity activity;
    private Object proObj;
    private String liveid;
    private String userid;

    private String sep;

    private UserVodReport() {
    }


    public Object getProObj() {
        return proObj;
    }

    public static UserVodReport getInstance() {

        return Singleton.INSTANCE.getInstance();

    }


    public void initData(Activity activity, Object proObj, String liveid, String userid, String sep) {
        this.activity = activity;
        this.proObj = proObj;
        this.liveid = liveid;
        this.userid = userid;
        this.sep = sep;
    }


    /**
     * 用户播放进度上报
     * @param portion 进度百分比
     * @param ts 时间
     */
    public void report(int portion, long ts) {
        // Without both fields the call is silently dropped, and proObj must implement
        // Serializable. Progress is sent as percent and time, where the live report uses begints,
        // endts and ts.
        if (proObj != null && activity != null) {
            Intent intent = new Intent();
            intent.setAction(ReportConfig.liveReportReceiver);
            intent.setPackage(activity.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("proObj", (Serializable) proObj);
            bundle.putInt("percent", portion);
            bundle.putString("liveid", liveid);
            bundle.putString("userid", userid);
            bundle.putString("sep", sep);
            bundle.putLong("time",ts);
            intent.putExtras(bundle);
            activity.sendBroadcast(intent, null);
        }
    }

    public enum Singleton {
        INSTANCE;

        private UserVodReport singleton;

        //JVM会保证此方法绝对只调用一次
        Singleton() {
            singleton = new UserVodReport();
        }

        public UserVodReport getInstance() {
            return singleton;
        }

    }

}
