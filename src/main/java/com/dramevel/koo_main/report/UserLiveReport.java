/*
 * Periodically broadcasts how long the user has stayed on the current live item, using the
 * liveReportReceiver action limited to the app's own package. The single instance comes from the
 * enum Singleton. initData supplies the activity and report fields, and start then schedules a
 * BaseTimerTask built around this listener every ts seconds and marks the start time. Each onTimer
 * reports the window from that start to now and moves the start forward, so consecutive reports
 * cover adjacent intervals. stop cancels the timer and clears the start mark.
 */
package com.dramevel.koo_main.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;

/**
 * 用户操作行为上报
 */
public class UserLiveReport implements ITimerListener
{
    private Activity activity;
    private Object proObj;
    private String liveid;
    private String userid;

    /**
     * Set by each report, and onTimer copies it into startRecodDate to begin the next window.
     */
    private Date lastReocdDate;//最后一次报的时间第一次报的时候 上一次等于开始

    private int ts = 60;//间隔时间

    /**
     * Null means not running, and both report methods send nothing while it is null.
     */
    private Date startRecodDate = null;//开始的时间

    private String sep;


    private UserLiveReport()
    {
    }


    public Object getProObj()
    {
        return proObj;
    }

    public static UserLiveReport getInstance()
    {

        return Singleton.INSTANCE.getInstance();

    }


    public synchronized void initData(Activity activity, Object proObj, String liveid, String userid, String sep, int ts)
    {
        this.activity = activity;
        this.proObj = proObj;
        this.liveid = liveid;
        this.userid = userid;
        this.sep = sep;

        // Clearing the start mark means a timer that is already running sends nothing until start
        // is called again.
        startRecodDate = null;
        this.ts = ts;

    }


    private void reportPro()
    {
        if (startRecodDate != null)
        {
            lastReocdDate = new Date();
            if (activity != null)
            {
                Intent intent = new Intent();
                intent.setAction(ReportConfig.liveReportReceiver);
                intent.setPackage(activity.getPackageName());
                Bundle bundle = new Bundle();
                // proObj must implement Serializable, or this cast throws ClassCastException.
                bundle.putSerializable("proObj", (Serializable) proObj);
                bundle.putLong("begints", startRecodDate.getTime() / 1000);
                bundle.putLong("endts", lastReocdDate.getTime() / 1000);
                // Here ts is the configured interval, not the measured span. A negative value is
                // made positive and written back to the field.
                if (ts < 0)
                {
                    ts = Math.abs(ts);
                }
                bundle.putInt("ts", ts);
                bundle.putString("liveid", liveid);
                bundle.putString("userid", userid);
                bundle.putString("sep", sep);
                intent.putExtras(bundle);
                activity.sendBroadcast(intent, null);
            }
        }

    }

    /*
    上报从开始时间到现在停留的时间
    上报：
    proObj：当前的种类对象
    ts:停留多少秒
    begints:开始时间
    endts结束时间
    liveid
    userid
    sep
     */
    public void reportProForClassStop()
    {
        if (startRecodDate != null)
        {
            lastReocdDate = new Date();
            if (activity != null && proObj != null)
            {
                Intent intent = new Intent();
                intent.setAction(ReportConfig.liveReportReceiver);
                intent.setPackage(activity.getPackageName());

                Bundle bundle = new Bundle();
                bundle.putSerializable("proObj", (Serializable) proObj);
                bundle.putLong("begints", startRecodDate.getTime() / 1000);
                bundle.putLong("endts", lastReocdDate.getTime() / 1000);
                // Counts elapsed whole seconds: a start of 100 s and a current time of 145 s give
                // 45. The start is not moved, so a later call reports again from the same start.
                int ts = (int) (lastReocdDate.getTime() / 1000 - startRecodDate.getTime() / 1000);

                if (ts < 0)
                {
                    ts = Math.abs(ts);
                }
                bundle.putInt("ts", ts);
                bundle.putString("liveid", liveid);
                bundle.putString("userid", userid);
                bundle.putString("sep", sep);

                intent.putExtras(bundle);
                activity.sendBroadcast(intent, null);
            }
        }
    }


    private Timer mTimer;

    public synchronized void start()
    {
        stop();
        mTimer = new Timer();
        BaseTimerTask reportTask = new BaseTimerTask(this);
        // Delay and period are both ts seconds, so the first report comes one interval after
        // start. Timer.schedule throws IllegalArgumentException when ts is zero or negative.
        mTimer.schedule(reportTask, ts * 1000, ts * 1000);
        startRecodDate = new Date();
    }

    public synchronized void stop()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
            startRecodDate = null;
        }
    }

    @Override
    public synchronized void onTimer()
    {
        reportPro();
        if (startRecodDate != null)
        {
            // With ts 60, this gives windows of 0 to 60 and then 60 to 120 seconds after start.
            startRecodDate = lastReocdDate;
        }
    }


    public enum Singleton
    {
        INSTANCE;

        private UserLiveReport singleton;

        //JVM会保证此方法绝对只调用一次
        Singleton()
        {
            singleton = new UserLiveReport();
        }

        public UserLiveReport getInstance()
        {
            return singleton;
        }

    }

}
