/*
 * Inflates a layout holding one image and shows the drawable that matches a playback speed value.
 */
package com.dramevel.koo_common.sideslipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dramevel.R;

public class SpeedView extends RelativeLayout {

    private ImageView speedImage;

    public SpeedView(Context context) {
        super(context);
        initView( context );
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView( context );
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context );
    }

    private void initView(final Context context){
        //初始化控件
        LayoutInflater.from(context).inflate( R.layout.view_speed, this);
        speedImage = (ImageView)findViewById(R.id.speedImage);
    }

    /**
     * Compares exact float values, so only 0.8, 1.0, 1.2, 1.5, 1.8 and 2.0 change the image; for
     * example, 1.25f or 0.9f leaves the current image in place.
     */
    public void setSpeedImage( float speed ){
        if( speed == 0.8f ){
            speedImage.setImageResource(R.drawable.white08);
        }
        else if(speed == 1.0f) {
            speedImage.setImageResource(R.drawable.white10);
        }
        else if(speed == 1.2f) {
            speedImage.setImageResource(R.drawable.white12);
        }
        else if(speed == 1.5f) {
            speedImage.setImageResource(R.drawable.white15);
        }
        else if(speed == 1.8f) {
            speedImage.setImageResource(R.drawable.white18);
        }
        else if(speed == 2.0f) {
            speedImage.setImageResource(R.drawable.white20);
        }
    }
}
