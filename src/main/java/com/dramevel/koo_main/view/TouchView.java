/*
 * Turns touches on a RelativeLayout into horizontal fling, long-press and single-tap callbacks for
 * one TouchViewListener. Each constructor builds a GestureDetectorCompat with this view as its
 * gesture listener and registers the view as its own touch listener. onTouch then feeds every
 * event to the detector, which calls back onFling, onLongPress and onSingleTapUp.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanmelia.draggroup.TouchViewListener;

//扩展触摸事件，实现左右滑动事件
public class TouchView extends RelativeLayout implements
        GestureDetector.OnGestureListener, android.view.View.OnTouchListener {

    /***
     * FLING_MIN_DISTANCE：移动最小距离
     *
     ***/

    public static int FLING_MIN_DISTANCE = 120;

    /***
     * FLING_MIN_VELOCITY：移动最小速度
     *
     ***/

    public static int FLING_MIN_VELOCITY = 200;

    /**
     * Built by every constructor through setOnTouchEvent and fed each event by onTouch.
     */
    private GestureDetectorCompat mygesture = null;

    private TouchViewListener touchViewListener = null;
    private Context context = null;

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnTouchEvent();
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchEvent();
    }

    public TouchView(Context context) {
        super(context);
        this.context = context;
        setOnTouchEvent();
    }

    /**
     * 注册界面事件触摸事件
     *
     *
     */

    public void setOnTouchEvent() {

        mygesture = new GestureDetectorCompat(context, this);

        // Being long-clickable lets the view's own touch handling take the down event that onDown
        // declines, so later move and up events still reach onTouch and the detector.
        setLongClickable(true);

        setOnTouchListener(this);
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null turns the callbacks
     * off.
     */
    public void addListener(TouchViewListener touchViewListener) {
        this.touchViewListener = touchViewListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        // Both thresholds are static and mutable, so they apply to every instance; distances are
        // in pixels. Example: a drag from x=400 to x=250 covers 150 > 120, and at a horizontal
        // speed of 800 it reports a left fling. The right-hand check mirrors this, so at most one
        // side fires.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // Fling left

            if (touchViewListener != null) {

                touchViewListener.onFlingToLeft();
            }
        }
        if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (touchViewListener != null) {
                touchViewListener.onFlingToRight();
            }
        }
        // Returns true even when neither direction matched.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        if (touchViewListener != null) {
            touchViewListener.onLongPress(e);
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (touchViewListener != null) {
            // The listener's answer becomes the detector's result and so also onTouch's result.
            return touchViewListener.onSingleTapUp(e);
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return mygesture.onTouchEvent(event);
    }

}
