/*
 * Custom-draws a seek bar in four layers on each onDraw: a background strip, a secondary (cached)
 * progress strip, the main progress strip and a thumb bitmap. init loads the thumb bitmap and
 * three paints from resources, and every constructor calls it. onDraw remembers the last width, so
 * a resize sets changeSizeScale; drawCachProgress uses that value once to rescale its stored
 * region and then resets it to zero. The strips are seekBarBgHeight pixels tall and centered
 * vertically.
 */
package com.lanmelia.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.gkdemo.gksdk.R;

public class SeekBarExt extends SeekBar {
    Paint progressPaint;
    Paint bgPaint;
    Paint cachPaint;
    /**
     * Height in pixels of every strip drawn by onDraw.
     */
    int seekBarBgHeight = 12;
    private Bitmap controlPointBitmap; 
    private static final String TAG = "SeekBarExt";
	int progressBarWidth = 0;
	int progressBarHeight = 0;
    /**
     * Ratio of the new width to the previous width, e.g. 400 to 600 gives 1.5; zero means no
     * resize is pending.
     */
    private float changeSizeScale;
    /**
     * Region of cached progress, rebuilt and scaled after a resize.
     */
    private Region cachRegion;
    private Rect currentRect;
    private int lastCachProg = 0;
    
    public SeekBarExt(Context context) {
        super(context);
        init(context);
    }

    public SeekBarExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekBarExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context){
    	controlPointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seek_btn);
    	
    	progressPaint = new Paint();
    	progressPaint.setColor(getResources().getColor(R.color.seekbar_progresscolor));
    	
    	bgPaint = new Paint();
    	bgPaint.setColor(getResources().getColor(R.color.seekbar_bg));
    	
    	cachPaint = new Paint();
    	cachPaint.setColor(getResources().getColor(R.color.seekbar_cachcolor));
    }

	@SuppressLint("DrawAllocation") 
	@Override
    protected synchronized void onDraw(Canvas canvas) { 
		//此处控件宽度是真实宽度
		if(progressBarWidth != 0 && progressBarWidth != getWidth()){
			changeSizeScale = (float)getWidth()/progressBarWidth;
		}
		
		progressBarWidth = getWidth();
		progressBarHeight = getHeight();
		
		int max = getMax();
		int curprogress = getProgress();
		int thumleft = 0;
		
		if(max != 0){
			// Thumb left edge, e.g. progress 50 of 100, width 600, thumb 40 wide:
			// 0.5*(600-40)=280. When max is 0 it stays at 0.
			thumleft = (int) (curprogress*1.d/(max*1.d)*(progressBarWidth - controlPointBitmap.getWidth()));
		}

		// Centers the strip vertically: a height of 40 with a strip of 12 gives top 14 and bottom
		// 26.
		int pTop = (progressBarHeight-seekBarBgHeight)/2;
		int pBottom = (progressBarHeight-seekBarBgHeight)/2+seekBarBgHeight;
		
		getThumb();

		// The background is drawn first so that the cached strip and then the progress strip paint
		// over it.
		Rect bgRect = new Rect(0,pTop, progressBarWidth, pBottom);
		canvas.drawRect(bgRect, bgPaint);
		
		drawCachProgress(canvas,progressBarWidth,pTop,pBottom);
		
		Rect progressRect = new Rect(0,pTop, thumleft, pBottom);
		canvas.drawRect(progressRect, progressPaint);
		
		// The thumb is centered vertically on the view, and its left edge sits at the end of the
		// progress strip.
		canvas.drawBitmap(controlPointBitmap, thumleft, progressBarHeight/2-controlPointBitmap.getHeight()/2, null);

    } 

	private void drawCachProgress(Canvas canvas, int progressBarWidth,int pTop,int pBottom) {
		if(changeSizeScale != 0){
			Region region = getCachRegion(pTop,pBottom);
			// The old rectangles are read from region while cachRegion starts fresh; each one is
			// then widened by the scale and merged back in.
			cachRegion = new Region(0,pTop, 1, pBottom);
			RegionIterator iter = new RegionIterator(region);
			Rect r = new Rect(); 
		    while (iter.next(r)) { 
		        r.set((int)(r.left*changeSizeScale),  
		        		r.top, 
		        		(int) (r.right*changeSizeScale),  
		        		r.bottom); 
		        cachRegion.op(r, Region.Op.UNION);
		    } 
		    
		    changeSizeScale = 0;
		}
		
		int secondProg = getSecondaryProgress();
		float scale = secondProg / (float)getMax();
		if(currentRect == null){
			// Secondary progress 30 of max 100 on a 600-pixel bar gives a right edge of 180. The
			// rect is created once, and after that only its right edge is updated.
			currentRect = new Rect(0,pTop, (int) (progressBarWidth*scale), pBottom);
		}
		currentRect.right = (int) (progressBarWidth*scale);
		
		canvas.drawRect(currentRect, cachPaint);
		lastCachProg = secondProg;
	}

	private void drawRegion(Canvas canvas, Region rgn, Paint paint) { 
	    RegionIterator iter = new RegionIterator(rgn); 
	   
	    Rect r = new Rect(); 
	   
	    while (iter.next(r)) { 
	        canvas.drawRect(r, paint); 
	    } 
	}
	
	
	private Region getCachRegion(int pTop,int pBottom){
		if(cachRegion == null){
			cachRegion = new Region(0,pTop, 1, pBottom);
		}
		return cachRegion;
	}
	

}
