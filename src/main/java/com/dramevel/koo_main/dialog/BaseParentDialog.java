/*
 * Builds the dialog in its constructor: it turns the title bar off, sets the subclass layout, then
 * calls initView.
 */
package com.dramevel.koo_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：构造时加载 getLayoutId 的布局并调用 initView
 */
public abstract class BaseParentDialog extends Dialog {
	public Context mContext;

	public BaseParentDialog(Context context) {
		super(context);
		mContext = context;
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		// initView runs inside the superclass constructor, before the subclass's own field
		// initializers, so it must not rely on them.
		initView();
	}

	/**
	 * 绑定控件id
	 */
	public <T extends View> T bindViewId(int id) {
		// Unchecked cast: a wrong target type fails with ClassCastException where the result is
		// assigned, and a missing id returns null.
		return (T) findViewById(id);
	}

	/**
	 * 设置对话框宽高(px)
	 */
	public void setWidthAndHeight(int width, int height) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);
	}

	/**
	 * 加载布局资源id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化控件在这里
	 */
	protected abstract void initView();
}
