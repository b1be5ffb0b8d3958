/*
 * A ListView placed inside a ScrollView that passes vertical scrolling back and forth between
 * itself and that parent. Every constructor registers the view as its own touch listener. On each
 * press, onTouch records the y position and notifies an optional listener. On each move, it asks
 * the ScrollView given through setParentVscroll either to intercept or to leave the gesture to the
 * list, depending on drag direction and whether the first or last row is showing.
 */
package com.melmenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ChatListView extends ListView implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	/**
	 * Y of the most recent ACTION_DOWN; each move compares against it to get the drag direction.
	 */
	private float Down_y = 0;
	private ScrollView parentVscroll = null;
	private GestureDetector mygesture = new GestureDetector(this);


	public interface OnChatListViewListener{
		void onTouch();
	}
	private OnChatListViewListener mOnChatListViewListener;
	public void setOnChatListViewListener(OnChatListViewListener onChatListViewListener) {
		this.mOnChatListViewListener = onChatListViewListener;
	}

	/**
	 * Always intercepts, so child rows never receive the touch stream and every event reaches this
	 * list's own touch handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return true;
	}

	/**
	 * true lets the parent ScrollView intercept again, and false asks it not to, which keeps the
	 * gesture in the list; this does nothing until a parent has been set.
	 */
	private void setParentScrollAble(boolean flag) {
		if (parentVscroll != null) {
			parentVscroll.requestDisallowInterceptTouchEvent(!flag); // 请求父组件对触摸事件的拦截
		}
	}

	public ScrollView getParentVscroll() {
		return parentVscroll;
	}

	public void setParentVscroll(ScrollView parentVscroll) {
		this.parentVscroll = parentVscroll;
	}

	public ChatListView(Context context) {
		super(context);
		setOnTouchEvent();
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchEvent();
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnTouchEvent();
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOnTouchEvent();
	}

	@Override
	public boolean onDown(MotionEvent event) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Down_y = event.getY();
			setParentScrollAble(false);// 当按在一个item上时
			 if (mOnChatListViewListener != null){
			 	mOnChatListViewListener.onTouch();
			 }
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down since the press. Example: down at
			// y=100, move to y=140 with first visible position 0, so the parent scrolls; the
			// upward case hands over in the same way once the last row is visible.
			if ((event.getY() - Down_y) > 0) {
				// 表示手指向下拖动
				if (getFirstVisiblePosition() == 0) { // 说明已到第一行
					setParentScrollAble(true);// 当到达第一行数据时，父类需要获取触摸事件，让父类滚动起来。
				} else {
					setParentScrollAble(false);// 否则，该listView自己滚动
				}
			} else if ((event.getY() - Down_y) < 0) {
				// 手指向上拖动
				if (getLastVisiblePosition() >= getCount() - 1) {// "-1"
																	// 是从0开始算，最后一行就是"getCount()-1"
					setParentScrollAble(true);
				} else {
					setParentScrollAble(false);
				}
			} else {
				// No vertical movement keeps the gesture in the list.
				setParentScrollAble(false);
			}
			 break;
		 case MotionEvent.ACTION_UP:
			 //当手指松开时
			 break;
		}
		// Returning false lets ListView's own handling still scroll and click.
		return false;
	}
	/**
	 * Called from every constructor, so touches always reach onTouch above.
	 */
	public void setOnTouchEvent()
	{
		this.setLongClickable(true);
      this.setOnTouchListener(this);
	}

}
