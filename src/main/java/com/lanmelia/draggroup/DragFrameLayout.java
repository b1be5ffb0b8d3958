package com.lanmelia.draggroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * The small video box that can be dragged over the classroom; it stays on screen and out of the bottom bar,
 * whose height (px) updateCanDranPos gives.
 */
public class DragFrameLayout extends com.dramevel.koo_main.view.DragFrameLayout {

	public DragFrameLayout(Context context) {
		super(context);
	}

	public DragFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragFrameListener(final DragFrameListener listener) {
		setDragFrameListener(listener == null ? null : new com.dramevel.koo_main.view.DragFrameListener() {
			@Override
			public void dragMoveEnd() {
				listener.dragMoveEnd();
			}

			@Override
			public void dragMoving() {
				listener.dragMoving();
			}

			@Override
			public void onClick() {
			}
		});
	}

	/**
	 * Keeps the box above a bottom bar of the given height.
	 */
	public void updateCanDranPos(int bottomHeight) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		updateCanDranPos(dm.widthPixels, dm.heightPixels - bottomHeight);
	}
}
