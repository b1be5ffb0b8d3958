/*
 * Plays a frame animation in one image view: init inflates the layout, clears this container's
 * background, sets an animation-list drawable as the image's background and starts it at once.
 */
package com.dramevel.koo_common.MusicPlayAnimate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dramevel.R;

public class VoicePlayView extends RelativeLayout{
    
    private ImageView voiceImage;
    private AnimationDrawable animation;
    
    public VoicePlayView(Context context) {
        super(context);
        init(context);
    }
    
    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_voiceplay, this);
        // A transparent container lets only the animated image show against whatever lies behind
        // it.
        setBackgroundColor(Color.TRANSPARENT);
        voiceImage = findViewById(R.id.voicePlayImage);
        voiceImage.setBackgroundResource(R.drawable.animlist_voice);
        // The cast relies on the background being an AnimationDrawable; the null check skips start
        // when getBackground returns nothing.
        animation = (AnimationDrawable) voiceImage.getBackground();
        if (animation != null){
            animation.start();
        }
    }
}
