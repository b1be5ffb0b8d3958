/*
 * Hosts one of two loading indicators, dots or a spinner, and shows itself after a delay so that
 * short waits show nothing. Both indicators are built once in initView and swapped by setViewType.
 * show and showDelayed post showRunnable, and hide cancels it.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout {
    private Handler handler = new Handler();
    private LoadingPointView pointView;
    private LoadingRotateView rotateView;
    /**
     * One params object is reused for every addView, always wrap_content in both directions.
     */
    private android.view.ViewGroup.LayoutParams layoutParams;

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public LoadingView(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                       ViewGroup.LayoutParams.WRAP_CONTENT);
        pointView = new LoadingPointView(context);
        rotateView = new LoadingRotateView(context);
        addView(pointView, layoutParams);
    }
    
    /**
     * Type 0 selects the dots and 1 the spinner; any other value leaves the current child in
     * place. Detaching from a prior parent first avoids the IllegalStateException that addView
     * throws for a child that already has one.
     */
    public void setViewType(int type) {
        if (type == 0) {
            removeAllViews();
            if (pointView.getParent() != null) {
                ((ViewGroup)pointView.getParent()).removeView(pointView);
            }
            addView(pointView, layoutParams);
        } else if (type == 1) {
            removeAllViews();
            if (rotateView.getParent() != null) {
                ((ViewGroup)rotateView.getParent()).removeView(rotateView);
            }
            addView(rotateView, layoutParams);
        }
        
    }
    
    public void showDelayed(long time) {
        // Each call posts another copy; hide removes all of them, because removeCallbacks drops
        // every pending post of the runnable.
        handler.postDelayed(showRunnable, time);
    }

    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };
    
    public void show() {
        showDelayed(2 * 1000);
    }
    
    /**
     * Example: show() followed by hide() within 2000 ms cancels the post, so the indicator never
     * appears.
     */
    public void hide() {
        setVisibility(GONE);
        handler.removeCallbacks(showRunnable);
    }
}
