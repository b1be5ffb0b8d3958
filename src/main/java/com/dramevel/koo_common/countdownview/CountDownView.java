/*
 * Shows either a plain message or a live-stream countdown label with an hh:mm:ss timer that ticks
 * once per second on the view's Handler. startCountdown seeds remainingSeconds and starts
 * tickRunnable, which decrements and reposts itself until it hides the view. setContentText
 * switches back to message mode and cancels both pending runnables. Each call to
 * setVisibility(VISIBLE) schedules hideRunnable five seconds later, so a shown view hides itself
 * unless it is shown again or setContentText runs. Detaching pauses the tick, and attaching
 * resumes it while the timer is still showing.
 */
package com.dramevel.koo_common.countdownview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dramevel.R;

public class CountDownView extends RelativeLayout{
    private Context context;
    /**
     * Created without a Looper argument, so it binds to the looper of the constructing thread, and
     * every runnable here runs on that thread.
     */
    private Handler handler = new Handler();
    private int remainingSeconds;
    private TextView contentView;
    private TextView dateView;
    
    public CountDownView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    
    /**
     * 初始化
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_contdown, this);
        contentView = (TextView) findViewById(R.id.contentText);
        dateView = (TextView) findViewById(R.id.dateText);
        
    }
    
    /**
     * Changes only the timer line and, when showing it, the fixed label; the view's own visibility
     * and any pending hide are left as they are.
     */
    private void setCountdownVisible(boolean visible) {
        if (visible) {
            dateView.setVisibility(View.VISIBLE);
            contentView.setText("距直播开始");
        } else {
            dateView.setVisibility(View.GONE);
        }
    }
    
    
    public void setContentText(String msg) {
        contentView.setText(msg);
        setCountdownVisible(false);
        // Cancelling both runnables stops a running countdown from overwriting the timer or hiding
        // the view after the switch to message mode.
        handler.removeCallbacks(tickRunnable);
        handler.removeCallbacks(hideRunnable);
    }
    
    /**
     * 开始倒计时
     * @param time 倒计时时间
     */
    public void startCountdown(int time) {
        remainingSeconds = time;
        setCountdownVisible(true);
        // Removing first keeps a restart from leaving two tick loops running. Example:
        // startCountdown(2) shows 00:00:02, then 00:00:01 and 00:00:00 at one and two seconds, and
        // the view hides at three.
        handler.removeCallbacks(tickRunnable);
        dateView.setText(formatTime(time));
        handler.postDelayed(tickRunnable, 1000);
    }
    
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // 每次显示将要消失的调度任务往后推五秒
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5 * 1000);
        }
        super.setVisibility(visibility);
    }

    /**
     * 定时更新时间进度
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // At zero or below the loop ends and the view is hidden, so no later tick or hide fires.
            if (remainingSeconds <= 0) {
                handler.removeCallbacks(tickRunnable);
                handler.removeCallbacks(hideRunnable);
                setVisibility(GONE);
            } else {
                remainingSeconds--;
                dateView.setText(formatTime(remainingSeconds));
                handler.postDelayed(tickRunnable, 1000);
            }
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a countdown still in progress; message mode hides dateView, so in that mode
        // no tick is posted.
        if (remainingSeconds > 0 && dateView.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // hideRunnable is not removed here, so a scheduled hide can still run after detaching.
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }
    
    /**
     * 格式化时间
     * 
     * @param time 要展现的时间值
     * @return 倒计时字符串
     */
    private String formatTime(int time) {
        if (time <= 0) {
            return "00:00:00";
        }
        // Example: 3725 gives minute 62 and hour 1, then minute 2 and second 3725 - 3600 - 120 =
        // 5, so "01:02:05". From 360000 seconds (hour 100) upward the result is capped at
        // "99:59:59".
        int minute = time / 60;
        int hour = minute / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        minute = minute % 60;
        int second = time - hour * 3600 - minute * 60;
        return padTwo(hour) + ":" + padTwo(minute) + ":" + padTwo(second);
    }
    
    public static String padTwo(int num) {  
        // Only 0 to 9 get a leading zero; negatives and values of two or more digits print as they
        // are.
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);  
        }
        return num + "";  
    }  
}
