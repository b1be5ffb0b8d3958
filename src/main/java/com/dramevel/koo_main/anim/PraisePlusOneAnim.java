/*
 * Shows a "+1" praise view that fades in and then fades out where it currently sits. BaseLayout
 * drives setup: getLayoutId supplies the layout, and initView binds the text view. playAnim first
 * calls stopAnim, so repeated taps restart from the beginning rather than stacking. It then makes
 * the view visible at its current position and runs a fade-in followed by a fade-out. stopAnim
 * hides the view and sets its alpha to zero before cancelling, and does nothing before the first
 * play. getStartPoint and getEndPoint read the view's current position, and the end point lies
 * 1000 px further down.
 */
package com.dramevel.koo_main.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

/**
 * Describe: 点赞+1
 */

public class PraisePlusOneAnim extends BaseLayout {

    /**
     * Null until the first playAnim; stopAnim uses this to tell whether anything has run yet.
     */
    private AnimatorSet animatorAllSet = null;
    private View mPlusOnewView;

    public PraisePlusOneAnim(Context context) {
        super(context);
    }

    public PraisePlusOneAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraisePlusOneAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mPlusOnewView = bindViewId(R.id.plusOne_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_praiseplusoneanim;
    }

    @Override
    protected void initData() {

    }


    public void playAnim() {

        // Cancelling first lets a second call restart the fades from the beginning instead of
        // running two sets at once.
        stopAnim();

        ObjectAnimator animatorX;

        Point startPoint = getStartPoint();
        Point endPoint = getEndPoint();

        // Made visible before the fades start, because stopAnim may have left it INVISIBLE with
        // alpha 0.
        setVisibility(View.VISIBLE);
        setX(startPoint.x);
        setY(startPoint.y);

        animatorX = ObjectAnimator.ofFloat(this, "translationX", startPoint.x, endPoint.x);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", startPoint.y, endPoint.y);

        animatorX.setDuration(4000);
        animatorY.setDuration(4000);

        // Fade in 0→1 over 1 s and fade out 1→0 over 2 s. after() starts the fade-out once the fade-in ends.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 1f);
        fadeIn.setDuration(1 * 1000);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 0f);
        fadeOut.setDuration(2 * 1000);

        animatorAllSet = new AnimatorSet();
        animatorAllSet.play(fadeOut)
                .after(fadeIn);

        animatorAllSet.start();

    }

    public void stopAnim() {
        // Before any play there is no set, so this leaves the visibility and alpha untouched.
        if(animatorAllSet != null) {
            // Hiding before cancel leaves the view gone and transparent whatever point the fades
            // had reached.
            setVisibility(View.INVISIBLE);
            setAlpha(0f);
            animatorAllSet.cancel();
        }
    }

    public Point getStartPoint() {
        Point mPoint = new Point();
        // The float positions are truncated to int, so an x of 12.7 becomes 12.
        mPoint.x = (int) getX();
        mPoint.y = (int) getY();

        return mPoint;
    }

    public Point getEndPoint() {
        Point mPoint = new Point();
        mPoint.x = (int) getX();
        // Same x as the current position; y is moved 1000 px down, so a view at y 200 ends at
        // 1200.
        mPoint.y = (int) getY() + 1000;

        return mPoint;
    }
}
