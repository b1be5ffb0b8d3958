/*
 * One-time guide overlay tied to a flag in CacheData. When full screen is entered while the flag
 * reports first use, it shows the guide image and hides it after 5000 ms. A tap, or any call with
 * false, hides it and records the flag.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.cache.CacheData;

import com.bumptech.glide.Glide;

public class GuidePageView extends BaseLayout {
	public GuidePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuidePageView(Context context) {
		super(context);
	}

	private AppCompatImageView guideImageView;

	@Override
	protected void initView() {
		guideImageView = bindViewId(R.id.iv_guidepage);
		Glide.with(getContext()).load(R.drawable.guidepage).into(guideImageView);
		guideImageView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setVisibility(View.GONE);
				CacheData.getInstance().setGuidPageFlag();
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_guidepage;
	}

	@Override
	protected void initData() {
		
	}
	
	public void isFullScreen(boolean flag){
		// Only a tap and the else branch record the flag; the timed hide does not, so the guide
		// can show again on the next full-screen entry. Each true call posts another delayed hide,
		// and removeCallbacks in the else branch drops all pending ones.
		if(CacheData.getInstance().isFirstGuidPageFlag() && flag){
			setVisibility(View.VISIBLE);
			closeDelayed(5000);
		}else{
			handler.removeCallbacks(dismissRunnable);
			CacheData.getInstance().setGuidPageFlag();
			setVisibility(View.GONE);
		}
	}

	/**
	 * Built with the no-argument constructor, the handler posts to the looper of the thread that
	 * created this view.
	 */
	private Handler handler = new Handler();
	private void closeDelayed(long timemillon) {
		handler.postDelayed(dismissRunnable, timemillon);
	}
	
	Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};
}
