/*
 * A one-shot TimerTask that calls the listener's onTimeOn on a new Timer's thread after the given
 * milliseconds; stopTimeDelay cancels that Timer.
 */
package com.dramevel.koo_main.utils.time;

import java.util.Timer;
import java.util.TimerTask;

public class TimeDelay extends TimerTask {

    private Timer timer;

    //定时器开启
    public void startTimeDelay(int time, OnTimeDelayListener onTimeDelayListener) {
        timer = new Timer();
        // A TimerTask can be scheduled only once, so a second start on the same instance throws
        // IllegalStateException.
        timer.schedule(this, time);
        this.onTimeDelayListener = onTimeDelayListener;
    }


    //定时器结束
    public void stopTimeDelay() {
        if (timer != null) {
            timer.cancel();
        }

    }


    private OnTimeDelayListener onTimeDelayListener;

    @Override
    public void run() {

        if (onTimeDelayListener != null) {
            onTimeDelayListener.onTimeOn();
        }


    }

    public interface OnTimeDelayListener {
        void onTimeOn();
    }
}
