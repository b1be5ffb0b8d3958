/*
 * Base for custom views built from a layout resource. Every constructor stores the context,
 * inflates the subclass's layout into this RelativeLayout, and then calls initView and initData in
 * that order.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseLayout extends RelativeLayout {
	public Context mContext;

	public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Runs from the superclass constructor before subclass field initializers, so any subclass
	 * field that has an initializer is reset after initView and initData return.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		initView();
		initData();
	}
	
	/**
	 * 绑定控件id
	 */
	public <T extends View> T bindViewId(int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// result is assigned, not here.
		return (T) findViewById(id);
	}

	/**
	 * 加载布局资源id
	 */
	protected abstract int getLayoutId();

	/**
	 * 加载数据在这里
	 */
	protected abstract void initData();

	/**
	 * 初始化控件在这里
	 */
	protected abstract void initView();
}
