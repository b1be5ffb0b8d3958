/*
 * Shows a grid of live-room tool buttons and turns taps into calls on an OnItemClickListener. The
 * constructors inflate the layout, prepare the button data through LiveToolsBtnUtils, fill the
 * grid with loadTools(true) and then attach the touch and click handlers. The adapter built in
 * loadTools is shared state. The click handler asks it what kind of button a position holds, and
 * the chat and AV setters address it through the public index fields, so loadTools must run before
 * any of them.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.adapter.LiveToolsGridViewAdapter;
import com.dramevel.koo_main.utils.adapter.LiveToolsBtnUtils;

/**
 * 直播工具按钮View
 */
public class LiveToolsView extends RelativeLayout {

	private Context mContext;

	private GridView mToolGridView;
	private LiveToolsGridViewAdapter mLiveToolsGridViewAdapter;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * These are the positions the setters below pass to the adapter; loadTools(false) moves
	 * CHAT_INDEX to 2.
	 */
	public int LINE_INDEX=0;//线路切换
	public int AV_INDEX=1;//视频音频切换
	public int PINGJIA_INDEX=2;//点评
	public int CHAT_INDEX=3;//聊天室

	public interface OnItemClickListener {
		void onClickChatBtn();// 点击聊天室
		void onClickLineBtn();// 点击线路
		void onClickAVBtn();
		void onClickEvalute();//点击点评
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public LiveToolsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LiveToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveToolsView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_livetool_list, this);
		mToolGridView = (GridView)findViewById(R.id.tools_gridview);

		// This is called before loadTools, which reads its button lists from the same singleton.
		LiveToolsBtnUtils.getInstance().initData();
		loadTools(true);
		initEvent();
	}
	/**
	 * Each call builds a fresh adapter. The false branch also sets three stretched columns and
	 * moves CHAT_INDEX to 2. The true branch resets neither, so after a false call they stay at 3
	 * and 2.
	 */
	public void loadTools(boolean isSupportPingJia) {
		if (isSupportPingJia) {
			mLiveToolsGridViewAdapter
				= new LiveToolsGridViewAdapter(getContext(),
													   LiveToolsBtnUtils.getInstance().getButtomBtnList(),
													   R.layout.item_livetool);
			mToolGridView.setAdapter(mLiveToolsGridViewAdapter);
		} else {
			mToolGridView.setNumColumns(3);
			mToolGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mLiveToolsGridViewAdapter
				= new LiveToolsGridViewAdapter(getContext(),
														   LiveToolsBtnUtils.getInstance().getButtomBtnNoSupportEvaluteList(),
														   R.layout.item_livetool);
			mToolGridView.setAdapter(mLiveToolsGridViewAdapter);
			CHAT_INDEX=2;
		}
	}

	private void initEvent() {
		mToolGridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_MOVE consumes drags, so the grid cannot scroll. Other
				// actions return false and reach the grid, so taps still produce item clicks.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});

		mToolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The checks run in this order and at most one callback fires; a position that
				// matches none does nothing. Chat fires only when the adapter reports the item as
				// not selected, so tapping an already selected chat button is ignored.
				if (mLiveToolsGridViewAdapter.isAVBtn(position)) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClickAVBtn();
					}
				} else if (mLiveToolsGridViewAdapter.isLineBtn(position)) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClickLineBtn();
					}
				} else if (mLiveToolsGridViewAdapter.isChatBtn(position)) {
					if (!mLiveToolsGridViewAdapter.isSelectItem(position)) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onClickChatBtn();
						}
					}
				}else if (mLiveToolsGridViewAdapter.isPingJiaBtn(position)) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClickEvalute();
					}
				}
			}
		});
	}

	public void setChatEnable(boolean enable) {
		mLiveToolsGridViewAdapter.setEnable(CHAT_INDEX, enable);
	}

	public void setChatSelect(boolean select) {
		mLiveToolsGridViewAdapter.setStatusItem(CHAT_INDEX, select);
	}

	public void setAVSelect(boolean select) {
		// The inverse of select is stored on the AV item, so select true clears its status in the
		// adapter.
		mLiveToolsGridViewAdapter.setStatusItem(AV_INDEX, !select);
	}
}
