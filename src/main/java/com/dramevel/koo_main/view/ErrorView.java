/*
 * Error overlay for the two types in the constants. initView binds the buttons and routes their
 * clicks to an OnReloadViewListener. setErrorType swaps the tip, the button label and the
 * background visibility. The same reload button then calls either reload or continue playing
 * depending on the stored type.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;

import com.bumptech.glide.Glide;

public class ErrorView extends BaseLayout {
	/**
	 * Type codes for setErrorType; any value other than ERROR_TYPE_4G is handled as
	 * ERROR_TYPE_NONENET.
	 */
	public static final int ERROR_TYPE_NONENET = 0;
	public static final int ERROR_TYPE_4G = 1;

	public interface OnReloadViewListener{
		void onReloadBtnClick();
		void onContinuePlayClick();
		void onBackBtn();
		void onSwitchFullScreen();
	}
	private AppCompatButton reloadButton;
	private AppCompatImageView reloadBGImageView;
	private AppCompatButton switchScreenBtn;
	private AppCompatTextView tipMsgTextView;
	private ImageView backImageView;
	/**
	 * Has an initializer, so it is set after initView runs from the super constructor. updateView
	 * is not called during construction, so the shown texts stay as inflated until setErrorType.
	 */
	private int errorType = ERROR_TYPE_NONENET;
	

	private boolean isFullScreen = false;
	private OnReloadViewListener onReloadViewListener;

	public ErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ErrorView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		switchScreenBtn = bindViewId(R.id.switchscreenbtn);
		switchScreenBtn.setSelected(false);
		tipMsgTextView = bindViewId(R.id.tv_msg);
		reloadButton = bindViewId(R.id.reload_btn);
		reloadBGImageView  = bindViewId(R.id.iv_reload_bg);
		backImageView = bindViewId(R.id.iv_back_btn);
		// Each handler reads errorType and the listener at click time, so setting them later still
		// takes effect. With no listener, a click does nothing beyond the VdsAgent call.
		reloadButton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(onReloadViewListener != null){
					if(errorType == ERROR_TYPE_4G){
						onReloadViewListener.onContinuePlayClick();
					}else{
						onReloadViewListener.onReloadBtnClick();
					}
				}
			}
		});
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(onReloadViewListener != null){
					onReloadViewListener.onBackBtn();
				}
			}
		});
		switchScreenBtn.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if(onReloadViewListener != null){
					onReloadViewListener.onSwitchFullScreen();
				}
			}
		});
		// Glide loads the background drawable into the image that updateView hides for
		// ERROR_TYPE_4G.
		Glide.with(getContext()).load(R.drawable.reloaderrbg).into(reloadBGImageView);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_error;
	}

	@Override
	protected void initData() {
	}

	/**
	 * 设置错误提示语
	 */
	public void setErrorTip (String tips) {
		tipMsgTextView.setText(tips);
	}

	public void setErrorType (int type) {
		errorType = type;
		updateView();
	}

	/**
	 * ERROR_TYPE_4G, for example, shows errortip_to4g and errorbtn_continue and makes the
	 * background invisible while keeping its space.
	 */
	private void updateView() {
		if (errorType == ERROR_TYPE_4G) {
			tipMsgTextView.setText(R.string.errortip_to4g);
			reloadButton.setText(R.string.errorbtn_continue);
			reloadBGImageView.setVisibility(View.INVISIBLE);
		} else {
			tipMsgTextView.setText(R.string.errortip_nonetwork);
			reloadButton.setText(R.string.errorbtn_refresh);
			reloadBGImageView.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 设置开关按钮
	 */
	public void isFullScreen(boolean flag) {
		isFullScreen = flag;
		if (isFullScreen) {
			switchScreenBtn.setSelected(true);
		} else {
			switchScreenBtn.setSelected(false);
		}
	}

	public void setOnReloadViewListener(OnReloadViewListener onReloadViewListener) {
		this.onReloadViewListener = onReloadViewListener;
	}

}
