/*
 * Animates three dots by hiding one at a time, moving the gap from left to right every 180 ms on a
 * Handler loop. animateRunnable advances step and picks the frame. The attach and detach hooks
 * stop and restart that loop.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dramevel.R;

public class LoadingPointView extends RelativeLayout {
    private Handler handler = new Handler();
    private ImageView leftDot;
    private ImageView centerDot;
    private ImageView rightDot;

    /**
     * step is the frame last shown, starting at 1 to match the frame0 set in initView;
     * animateRunnable increments it before choosing.
     */
    private int step = 1;
    private int intervalMs = 180;
    public LoadingPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoadingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingPointView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * 初始化
     * @param context context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loadingview_point, this);
        centerDot = (ImageView) findViewById(R.id.centerbot_s);
        leftDot = (ImageView) findViewById(R.id.leftbot_s);
        rightDot = (ImageView) findViewById(R.id.rightbot_s);
        showFrame0();

        // The loop starts at construction and reposts itself; it stops on detach and restarts on attach.
        handler.postDelayed(animateRunnable, intervalMs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first cancels the post made in initView, so attaching does not start a second
        // loop.
        handler.removeCallbacks(animateRunnable);
        handler.postDelayed(animateRunnable, intervalMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animateRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 动画定时器
     */
    Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: step 1 becomes 2 (frame1), then 3 (frame2, reset to 0), then 1 (frame0). The
            // frames cycle 0, 1, 2, and a full cycle takes 3 × 180 = 540 ms.
            step++;
            if (step == 1) {
                showFrame0();
            } else if (step == 2) {
                showFrame1();
            } else if (step == 3) {
                showFrame2();
            }
            
            if (step >= 3) {
                step = 0;
            }
            handler.postDelayed(animateRunnable, intervalMs);
        }
    };
    
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };
    
    /**
     * 动画第一帧画面
     */
    private void showFrame0() {
        // Each frame makes exactly one dot INVISIBLE rather than GONE, so the dots keep their
        // places in the layout.
        leftDot.setVisibility(INVISIBLE);
        centerDot.setVisibility(VISIBLE);
        rightDot.setVisibility(VISIBLE);
    }
    
    /**
     * 动画第二帧画面
     */
    private void showFrame1() {
        leftDot.setVisibility(VISIBLE);
        centerDot.setVisibility(INVISIBLE);
        rightDot.setVisibility(VISIBLE);
    }
    
    /**
     * 动画第三帧画面
     */
    private void showFrame2() {
        leftDot.setVisibility(VISIBLE);
        centerDot.setVisibility(VISIBLE);
        rightDot.setVisibility(INVISIBLE);
    }

}
