/*
 * Custom view that inflates view_audio through BaseLayout. During init it only records the display
 * width and the display height minus 100 pixels, and its data step does nothing.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.dramevel.koo_main.R;

import java.util.Date;

public class AudioView extends BaseLayout{

	public AudioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioView(Context context) {
		super(context);
	}

	/**
	 * These are assigned in initView, which runs inside the super constructor, so they must stay
	 * without initializers or that value would be overwritten afterwards.
	 */
	private int screenWidth;
	private int screenHeight;
	private Date downTime;
	private boolean isDrag = false;

	@Override
	protected void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 100;
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_audio;
	}

	@Override
	protected void initData() {
		
	}

	private int lastX;
	private int lastY;

}
