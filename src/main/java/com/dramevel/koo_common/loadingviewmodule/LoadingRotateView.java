/*
 * Spins one image continuously around its centre as a loading indicator; the whole animation is
 * built and attached once during construction.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dramevel.R;

public class LoadingRotateView extends RelativeLayout {
    private ImageView rotateImage;

    public LoadingRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoadingRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingRotateView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * 初始化
     * @param context context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loadingview_rotate, this);
        rotateImage = (ImageView) findViewById(R.id.rotateImageView);
        // Pivots at half the image's own width and height, so it turns in place.
        RotateAnimation ra = new RotateAnimation(0f, 360f,
                                                 Animation.RELATIVE_TO_SELF, 0.5f,
                                                 Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps the speed constant at 360 degrees per 600 ms, so repeats join
        // without slowing down.
        LinearInterpolator lin = new LinearInterpolator();
        ra.setInterpolator(lin);
        ra.setDuration(600);//设置动画持续时间
        ra.setRepeatCount(Animation.INFINITE);//循环
        ra.setFillAfter(true);
        ra.setStartOffset(10);//执行前的等待时间
        // setAnimation attaches the animation without starting it immediately; it begins on the
        // first frame in which the image is drawn.
        rotateImage.setAnimation(ra);
        
    }
    
}
