/*
 * Shows a compact live-detail bar: a class status label, an online count with a separator, and two
 * tappable containers for switching line and switching between audio and video. The constructors
 * only delegate to BaseLayout. Views are bound in the initView override, the layout resource comes
 * from getLayoutId, and initView ends by wiring both containers to OnLiveDetailListener. The other
 * public methods change text, visibility or gravity of the bound views.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;

public class MiniLiveDetailView extends BaseLayout {
	private View mSwitchLineContainer;//点击线路的按钮ll
	private View mSwitchAVContainer;//点击切换音频视频的按钮ll
	private LinearLayout mClassStatusContainer;//课程状态ll
	private ImageView mSwitchAVIconView;//音频视频切换圆形image
	private TextView mSwitchAVTextView;//音频视频切换提示文字
	private ImageView mLiveIconImageView;//现场icon
	private TextView mClassTypeTextView;//正在直播，直播结束
	private TextView mUserNumTextView;//在线数量TV
	private OnLiveDetailListener mOnLiveDetailListener;//自定义监听器
	private boolean isShowNum = true;
	private TextView fengeTextView;

	/**
	 * 用于监听直播详情点击事件
	 */
	public interface OnLiveDetailListener {
		void onSwitchLineClick();

		void onSwitchAVClick();
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setOnLiveDetailListener(OnLiveDetailListener listener) {
		this.mOnLiveDetailListener = listener;
	}

	public MiniLiveDetailView(Context context) {
		super(context);
	}

	public MiniLiveDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MiniLiveDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		mSwitchLineContainer = bindViewId(R.id.switchline_ll);
		mSwitchAVContainer = bindViewId(R.id.switchav_ll);
		mClassStatusContainer = (LinearLayout) bindViewId(R.id.classstatus_ll);
		mLiveIconImageView = (ImageView) bindViewId(R.id.liveicon);
		mClassTypeTextView = (TextView) bindViewId(R.id.classtype);
		mUserNumTextView = (TextView) bindViewId(R.id.usernum_tv);
		fengeTextView = (TextView) bindViewId(R.id.fengeid);
		mSwitchAVIconView = (ImageView) bindViewId(R.id.bottombtn_switchav__icon);
		mSwitchAVTextView = (TextView) bindViewId(R.id.bottombtn_switchav_name);
		// Initial state before any setAVSelect call: the icon is not selected and the audio label
		// is shown.
		mSwitchAVIconView.setSelected(false);
		mSwitchAVTextView.setText(R.string.audiobtn);

		initEvent();
	}

	private void initEvent() {
		mSwitchLineContainer.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (mOnLiveDetailListener != null) {
					mOnLiveDetailListener.onSwitchLineClick();
				}
			}
		});

		mSwitchAVContainer.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (mOnLiveDetailListener != null) {
					mOnLiveDetailListener.onSwitchAVClick();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_minilivedetail;
	}

	/**
	 * 设置直播状态 正在直播，直播结束等
	 * @param liveStatusEnum
	 */
	public void setClassType(LiveStatusEnum liveStatusEnum) {
		// Each of the four listed statuses sets its text from a string resource; any other value
		// leaves the text unchanged. A null status throws NullPointerException at the switch.
		switch (liveStatusEnum) {
			case NOLIVE: {
				mClassTypeTextView.setText(mContext.getText(R.string.classstatusnostart));
				break;
			}

			case LIVING: {
				mClassTypeTextView.setText(mContext.getText(R.string.classstatusliving));
				break;
			}

			case PAUSE: {
				mClassTypeTextView.setText(mContext.getText(R.string.classstatuspasue));
				break;
			}

			case OVER: {
				mClassTypeTextView.setText(mContext.getText(R.string.classstatusover));
				break;
			}
			default:
				break;
		}
	}

	public void setUserNum(int num) {
		// Example: 25 gives 在线25人.
		mUserNumTextView.setText("在线" + num + "人");
	}

	public void updateLayout(boolean isFull) {
		// Full mode hides both buttons with INVISIBLE, so they keep their space, and centres the
		// status row only vertically.
		if (!isFull) {
			mSwitchLineContainer.setVisibility(View.VISIBLE);
			mSwitchAVContainer.setVisibility(View.VISIBLE);
			mClassStatusContainer.setGravity(Gravity.CENTER);
		} else {
			mSwitchLineContainer.setVisibility(View.INVISIBLE);
			mSwitchAVContainer.setVisibility(View.INVISIBLE);
			mClassStatusContainer.setGravity(Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	protected void initData() {
	}

	public void setAVSelect(boolean select) {
		// Icon selection is the inverse of select: true shows the video label with an unselected
		// icon, and false shows the audio label with a selected icon.
		mSwitchAVIconView.setSelected(!select);
		if (select) {
			mSwitchAVTextView.setText(R.string.videobtn);
		} else {
			mSwitchAVTextView.setText(R.string.audiobtn);
		}
	}

	public void isShowNum(boolean isShow) {
		isShowNum = isShow;
		// The separator is hidden together with the count; INVISIBLE keeps both widths in the row.
		if (!isShowNum) {
			fengeTextView.setVisibility(INVISIBLE);
			mUserNumTextView.setVisibility(INVISIBLE);
		} else {
			fengeTextView.setVisibility(VISIBLE);
			mUserNumTextView.setVisibility(VISIBLE);
		}
	}}
