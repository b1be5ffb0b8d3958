/*
 * Shows a spinning disc over a shadow image. init inflates the layout, loads both images with
 * Glide, sizes the disc from the root view's height on layout and starts an endless rotation. The
 * attach and detach callbacks then start and cancel that same animator, so it runs only while the
 * view is in a window.
 */
package com.dramevel.koo_common.MusicPlayAnimate;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.dramevel.R;
import com.bumptech.glide.Glide;

public class MusicPlayView extends RelativeLayout{
    
    private ImageView musicImage;
    private ImageView shadowImage;
    private RelativeLayout rootLayout;
    private LinearLayout imageLayout;
    private ObjectAnimator rotateAnimator;
    
    public MusicPlayView(Context context) {
        super(context);
        init(context);
    }
    
    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_musicplay, this);
        musicImage = findViewById(R.id.cd_music);
        shadowImage = findViewById(R.id.cd_shadow);
        rootLayout = findViewById(R.id.rootView);
        imageLayout = findViewById(R.id.imageLayout);
        
        // the disc image is sized to half of the root view's height
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass because the listener stays registered, so the
                // disc follows later size changes. Integer division rounds down: a root height of
                // 301 px gives a 150 px square disc.
                int height = rootLayout.getHeight();
                ViewGroup.LayoutParams params = musicImage.getLayoutParams();
                params.width = height / 2;
                params.height = height / 2;
                musicImage.setLayoutParams(params);
            }
        });
        
        // Memory caching is skipped while the disk cache keeps all variants, so repeat loads of
        // these drawables come from disk rather than memory.
        Glide.with(context).load(R.drawable.cd_music).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(musicImage);
        Glide.with(context).load(R.drawable.cd_shadow).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(shadowImage);
        startRotation(musicImage);
    }
    
    @SuppressLint("WrongConstant")
    private void startRotation(final ImageView musicImage) {
        //设置动画效果
        rotateAnimator = ObjectAnimator.ofFloat(musicImage, "rotation", 0f, 360f);
        // One full turn takes 4000 ms, and the linear interpolator keeps the speed even, so each
        // repeat joins the last without easing at the turn boundary.
        rotateAnimator.setDuration(4000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(Animation.INFINITE);
        rotateAnimator.setRepeatMode(Animation.INFINITE);
        rotateAnimator.start();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelling on detach leaves isStarted false, so a re-attached view starts the rotation
        // again from 0 degrees; the check skips a second start when init has already begun it.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animator from running on after the view has left the
        // window.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
