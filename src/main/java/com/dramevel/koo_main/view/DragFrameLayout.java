/*
 * Frame layout the user drags by touch, kept inside a bounding box that starts as the screen size
 * with 100 pixels taken off the height and can be replaced through updateCanDranPos. Touch-down
 * records the raw position and time. Each move shifts the view by the raw delta, clamps it, and
 * stores the result as margins. Touch-up reports the end of a drag or a quick tap to the
 * registered DragFrameListener.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DragFrameLayout extends FrameLayout {

	public DragFrameLayout(Context context) {
		super(context);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 100;
	}

	public DragFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 100;
	}

	public DragFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 100;
	}
	
	private int screenWidth;
	private int screenHeight;
	private Date downTime;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private boolean isDrag = false;
	private DragFrameListener mDragFrameListener;
	
	public void setDragFrameListener(DragFrameListener listener){
		mDragFrameListener = listener;
	}

	/**
	 * Replaces the clamping bounds in pixels; the next moves keep the right and bottom edges at or
	 * below these values.
	 */
	public void updateCanDranPos(int screenWidth, int screenHeight){
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	private int lastX;
	private int lastY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		Log.d("onTouchEvent:", ""+action);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isDrag = false;
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			downTime = new Date(System.currentTimeMillis());
			break;
		case MotionEvent.ACTION_MOVE:
			isDrag = true;
			if(mDragFrameListener != null){
				mDragFrameListener.dragMoving();
			}

			// Delta since the previous event: a last x of 300 and a raw x of 320 give dx 20, which
			// shifts every edge right by 20.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;

			int left = getLeft() + dx;
			int top = getTop() + dy;
			int right = getRight() + dx;
			int bottom = getBottom() + dy;

			if (left < 0) {
				left = 0;
				right = left + getWidth();
			}

			// Clamping keeps the width. With screenWidth 1080 and width 200, a right of 1150
			// becomes 1080 and left becomes 880.
			if (right > screenWidth) {
				right = screenWidth;
				left = right - getWidth();
			}

			if (top < 0) {
				top = 0;
				bottom = top + getHeight();
			}

			if (bottom > screenHeight) {
				bottom = screenHeight;
				top = bottom - getHeight();
			}

			// New params carry the current size, and the margins give the top-left position; the
			// margins take effect when the parent is a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
			layoutParams.leftMargin = left;
			layoutParams.topMargin = top;
			setLayoutParams(layoutParams);
			
			Log.d("onTouchEvent5:", "position:"+left+", "+top+", w="+getWidth()+", h:"+getHeight());
			
			// Stored after the move so the next delta is measured from this event rather than from
			// touch-down.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			if(mDragFrameListener != null && isDrag){
				isDrag = false;
				mDragFrameListener.dragMoveEnd();
			}
			Date upTime = new Date(System.currentTimeMillis());
			// A gesture that lasts under 100 ms counts as a click even if move events occurred in
			// it, so dragMoveEnd and onClick can both fire.
			if(downTime != null && (upTime.getTime() - downTime.getTime() < 100)){
				if(mDragFrameListener != null){
					mDragFrameListener.onClick();
				}
			}
			break;
		}
		return super.onTouchEvent(event);

	}
}
