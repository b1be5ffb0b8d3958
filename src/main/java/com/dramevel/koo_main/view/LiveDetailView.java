/*
 * Bar showing class status, online user count, and two buttons, one for switching line and one for
 * switching audio or video. Clicks go to an OnLiveDetailListener that may be set later. The public
 * setters update texts, icon selection and visibility, and updateLayout hides both buttons in full
 * screen.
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

public class LiveDetailView extends BaseLayout {
	public interface OnLiveDetailListener {
		void onSwitchLineClick();

		void onSwitchAVClick();
	}

	private View mSwitchLineContainer;
	private View mSwitchAVContainer;
	private ImageView mSwitchAVIconView;
	private TextView mSwitchAVTextView;
	private LinearLayout mClassStatusContainer;
	private ImageView mLiveIconImageView;
	private TextView mClassTypeTextView;
	private TextView mUserNumTextView;
	private TextView fengeTextView;
	/**
	 * Has an initializer, so it is set after the super constructor's initView; only isShowNum
	 * changes it afterwards.
	 */
	private boolean isShowNum = true;
	private OnLiveDetailListener mOnLiveDetailListener;

	public void setOnLiveDetailListener(OnLiveDetailListener onLiveDetailListener) {
		this.mOnLiveDetailListener = onLiveDetailListener;
	}

	public LiveDetailView(Context context) {
		super(context);
	}

	public LiveDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		mSwitchLineContainer = bindViewId(R.id.switchline_ll);
		mSwitchAVContainer = bindViewId(R.id.switchav_ll);
		mClassStatusContainer = bindViewId(R.id.classstatus_ll);
		mLiveIconImageView = bindViewId(R.id.liveicon);
		mClassTypeTextView = bindViewId(R.id.classtype);
		mUserNumTextView = bindViewId(R.id.usernum_tv);
		fengeTextView = bindViewId(R.id.fengeid);
		mSwitchAVIconView = bindViewId(R.id.bottombtn_switchav__icon);
		mSwitchAVTextView = bindViewId(R.id.bottombtn_switchav_name);
		// Starts unselected with the audiobtn label, the same state setAVSelect(false) produces.
		mSwitchAVIconView.setSelected(false);
		mSwitchAVTextView.setText(R.string.audiobtn);
		initEvent();
	}

	private void initEvent() {
		mSwitchLineContainer.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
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
		return R.layout.view_livedetail;
	}

	@Override
	protected void initData() {

	}

	/**
	 * Texts come from mContext, which BaseLayout sets before initView. A null statusType throws
	 * NullPointerException at the switch, and other enum values leave the text unchanged.
	 */
	public void setClassType(LiveStatusEnum statusType) {
		switch (statusType) {
		case NOLIVE:
			mClassTypeTextView.setText(mContext.getText(R.string.classstatusnostart));//未开课
			break;
		case LIVING:
			mClassTypeTextView.setText(mContext.getText(R.string.classstatusliving));//上课中
			break;
		case PAUSE:
			mClassTypeTextView.setText(mContext.getText(R.string.classstatuspasue));//暂停状态
			break;
		case OVER:
			mClassTypeTextView.setText(mContext.getText(R.string.classstatusover));//下课
			break;
		default:
			break;
		}
	}

	public void setUserNum(int num) {
		// A num of 25 gives 在线25人; any int, negative included, is shown as given.
		mUserNumTextView.setText("在线" + num + "人");
	}

	public void updateLayout(boolean isFullScreen) {
		// INVISIBLE keeps the hidden buttons' space, so the bar keeps its size. Only the status
		// container's gravity changes, dropping horizontal centering in full screen.
		if (!isFullScreen) {
			mSwitchLineContainer.setVisibility(View.VISIBLE);
			mSwitchAVContainer.setVisibility(View.VISIBLE);
			mClassStatusContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		} else {
			mSwitchLineContainer.setVisibility(View.INVISIBLE);
			mSwitchAVContainer.setVisibility(View.INVISIBLE);
			mClassStatusContainer.setGravity(Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * Icon selection and label are inverse. setAVSelect(true) leaves the icon unselected and shows
	 * videobtn, while false selects it and shows audiobtn.
	 */
	public void setAVSelect(boolean videoFlag) {
		//选中是音频
		mSwitchAVIconView.setSelected(!videoFlag);
		if (videoFlag) {
			mSwitchAVTextView.setText(R.string.videobtn);
		} else {
			mSwitchAVTextView.setText(R.string.audiobtn);
		}
	}

	public void isShowNum(boolean flag) {
		isShowNum = flag;
		// The separator and the count always change together, and INVISIBLE keeps their space in
		// the layout.
		if (!isShowNum) {
			fengeTextView.setVisibility(View.INVISIBLE);
			mUserNumTextView.setVisibility(View.INVISIBLE);
		} else {
			fengeTextView.setVisibility(View.VISIBLE);
			mUserNumTextView.setVisibility(View.VISIBLE);
		}
	}
}
