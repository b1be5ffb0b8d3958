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

import unnamed.AppResources2.DrawableRes;
import unnamed.AppResources2.IdRes;
import unnamed.AppResources2.LayoutRes;
import unnamed.ImageLoader3;

/**
 * Spinning disc view: a disc image over a shadow image, with the disc rotating continuously from
 * construction on.
 */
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
        LayoutInflater.from(context).inflate(LayoutRes.view_musicplay, this);
        musicImage = findViewById(IdRes.cd_music);
        shadowImage = findViewById(IdRes.cd_shadow);
        rootLayout = findViewById(IdRes.rootView);
        imageLayout = findViewById(IdRes.imageLayout);
        
        // the disc image is sized to half of the root view's height
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every layout pass, so the disc follows later height changes. For example, a
            // root 300 px high gives a 150 × 150 px disc.
            @Override
            public void onGlobalLayout() {
                int height = rootLayout.getHeight();
                ViewGroup.LayoutParams params = musicImage.getLayoutParams();
                params.width = height / 2;
                params.height = height / 2;
                musicImage.setLayoutParams(params);
            }
        });
        
        // Both drawables skip the memory cache and load without a fade-in animation.
        ImageLoader3.with(context).load(DrawableRes.cd_music).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(musicImage);
        ImageLoader3.with(context).load(DrawableRes.cd_shadow).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(shadowImage);
        // Rotation starts right away, whether or not the images above have loaded yet.
        startRotation(musicImage);
    }
    
    @SuppressLint("WrongConstant")
    private void startRotation(final ImageView musicImage) {
        //设置动画效果
        rotateAnimator = ObjectAnimator.ofFloat(musicImage, "rotation", 0f, 360f);
        // One full turn every 4 seconds. The linear interpolator keeps the speed constant, and
        // 360° looks the same as 0°, so each repeat shows no jump.
        rotateAnimator.setDuration(4000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(Animation.INFINITE);
        rotateAnimator.setRepeatMode(Animation.INFINITE);
        rotateAnimator.start();
    }
}
