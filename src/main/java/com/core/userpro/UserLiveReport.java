/*
 * Reports live watch time through an ordered broadcast sent by the given Activity, not over HTTP.
 * initData stores the context and ids and sets the interval. start schedules ticks and marks the
 * window start, and each tick broadcasts one window and then moves the start forward.
 * reportProForClassStop sends the final partial window with its real length. stop cancels the
 * timer and clears the start so no later report goes out.
 */
package com.core.userpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.core.timer.BaseTimerTask;
import com.core.timer.ITimerListener;
import com.renlania.BaseClass.BaseClassParams;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

public class UserLiveReport implements ITimerListener {
    private Date startRecodDate = null;
    private Date lastReocdDate;
    private Timer mTimer;
    private Activity activity;
    /**
     * Placed in the bundle through a Serializable cast, so it must implement Serializable or the
     * report throws.
     */
    private Object proObj;
    /**
     * Reporting interval in seconds. It sets both the timer period and the ts value in the timed
     * reports.
     */
    private int ts = 60;
    private String liveid;
    private String userid;
    private String sep;

    public enum Singleton {
        INSTANCE;
        private UserLiveReport singleton = new UserLiveReport();

        public UserLiveReport getInstance() {
            return singleton;
        }
    }

    public static UserLiveReport getInstance() {
        return UserLiveReport.Singleton.INSTANCE.getInstance();
    }

    /**
     * 私有化,防止被其他类new
     */
    private UserLiveReport() {
    }

    /**
     * Clears any open window, so a report needs a new start first. proDataInterval must be
     * positive, because Timer.schedule rejects a zero period.
     */
    public synchronized void initData(Activity activity, Object proObj, String liveid, String userid, String sex, int proDataInterval) {
        this.activity = activity;
        this.proObj = proObj;
        this.liveid = liveid;
        this.userid = userid;
        this.sep = sex;

        startRecodDate = null;
        ts = proDataInterval;
    }

    private void reportPro() {
        // A null start means no window is open, for example after stop, and then nothing is sent.
        if (startRecodDate != null) {
            lastReocdDate = new Date();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction(BaseClassParams.liveReportReceiver);
                Bundle bundle = new Bundle();
                bundle.putSerializable("proObj", (Serializable) proObj);
                // begints and endts are epoch seconds, while the timer uses milliseconds.
                bundle.putLong("begints", startRecodDate.getTime() / 1000);
                bundle.putLong("endts", lastReocdDate.getTime() / 1000);
                bundle.putInt("ts", ts);
                bundle.putString("liveid", liveid);
                bundle.putString("userid", userid);
                bundle.putString("sep", sep);
                intent.putExtras(bundle);
                // Ordered delivery lets receivers of this action handle the report one after
                // another.
                activity.sendOrderedBroadcast(intent, null);
            }
        }
    }

    /**
     * Call this before stop, because stop clears the start time. ts here is the real elapsed
     * seconds, not the interval.
     */
    public void reportProForClassStop() {
        if (startRecodDate != null) {
            lastReocdDate = new Date();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction(BaseClassParams.liveReportReceiver);
                Bundle bundle = new Bundle();
                bundle.putSerializable("proObj", (Serializable) proObj);
                bundle.putLong("begints", startRecodDate.getTime() / 1000);
                bundle.putLong("endts", lastReocdDate.getTime() / 1000);
                // Whole seconds between the two truncated timestamps. For example, a start at
                // 1000.9s and an end at 1037.2s gives 1037 - 1000 = 37.
                int curts = (int) (lastReocdDate.getTime() / 1000 - startRecodDate.getTime() / 1000);
                bundle.putInt("ts", curts);
                bundle.putString("liveid", liveid);
                bundle.putString("userid", userid);
                bundle.putString("sep", sep);
                intent.putExtras(bundle);
                activity.sendOrderedBroadcast(intent, null);
            }
        }
    }


    public synchronized void start() {
        stop();
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        // The first tick comes after ts seconds. With the default of 60, it fires at 60s and every
        // 60s after that.
        mTimer.schedule(task, ts * 1000, ts * 1000);
        startRecodDate = new Date();
    }

    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // Clearing here makes a tick that is already running send nothing. It happens only
            // when a timer existed.
            startRecodDate = null;
        }
    }

    @Override
    public synchronized void onTimer() {
        reportPro();
        // Skips the move when stop or initData cleared the window during this tick's wait.
        if (startRecodDate != null) {
            startRecodDate = lastReocdDate;
        }
    }


}
