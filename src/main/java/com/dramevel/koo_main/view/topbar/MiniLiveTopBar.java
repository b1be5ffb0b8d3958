/*
 * Compact live-player top bar with back, DanMu, full-screen and settings controls plus a title.
 * Each control forwards to one listener of this class's own nested OnLiveTopBarListener type.
 * initView binds five views and attaches the handlers. The bar also consumes touches that land on
 * its own area. Like the larger live bar, it keeps a local DanMu flag that it flips on each
 * handled click and shows as the button's selected state. After setup, showFullScreen and setTitle
 * adjust the full-screen button's visibility and the title text.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

public class MiniLiveTopBar extends BaseLayout {
    private TextView mTitleTextView;
    private ImageButton mLeftButton;
    private ImageButton mDanMuButton;
    private ImageButton mFullScreenButton;
    /**
     * Settings icon whose click is reported through onSetClick. That callback is what this
     * listener interface adds over the one in LiveTopBar.
     */
    private AppCompatImageView ivTopsettings;

    /**
     * Starts false and is changed only by the DanMu click handler.
     */
    private boolean isDanmuOpen = false;

    private OnLiveTopBarListener mOnLiveTopBarListener;

    public MiniLiveTopBar(Context context) {
        super(context);
    }

    public MiniLiveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniLiveTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLiveTopBarListener(OnLiveTopBarListener listener) {
        mOnLiveTopBarListener = listener;
    }

    @Override
    protected void initView() {
        mLeftButton = (ImageButton) bindViewId(R.id.topBar_left_btn);
        mDanMuButton = (ImageButton) bindViewId(R.id.danmuSelect_btn);
        mFullScreenButton = (ImageButton) bindViewId(R.id.fullScreen_btn);
        mTitleTextView = (TextView) bindViewId(R.id.title_tv);
        ivTopsettings = (AppCompatImageView) bindViewId(R.id.iv_topsettings);
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_minilive;
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        // Returning true consumes any touch that reaches the bar itself without being claimed by a
        // child, so such touches are not passed up to the parent. The child buttons still receive
        // their own clicks first.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onLeftClick();
                }
            }
        });
        mDanMuButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    // The toggle happens only while a listener is set. With none, the flag and the
                    // button's selected look stay as they were.
                    isDanmuOpen = !isDanmuOpen;
                    mOnLiveTopBarListener.onDanMuClick(isDanmuOpen);
                    mDanMuButton.setSelected(isDanmuOpen);
                }
            }
        });
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onFullScreenClick();
                }
            }
        });
        // Unlike the other three controls, this one is an AppCompatImageView rather than an
        // ImageButton, but it forwards its click the same way.
        ivTopsettings.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    mOnLiveTopBarListener.onSetClick();
                }
            }
        });
    }

    public void showFullScreen(boolean isShow) {
        if (isShow) {
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title and the other
            // controls stay in place.
            mFullScreenButton.setVisibility(INVISIBLE);
        }
    }

    public void showDanMu(boolean isShow) {
    }

    public void updateView(boolean isFullScreen) {
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Separate from LiveTopBar.OnLiveTopBarListener despite sharing its name, and implementers
     * must also handle onSetClick.
     */
    public interface OnLiveTopBarListener {
        void onLeftClick();

        void onDanMuClick(boolean isOpen);

        void onFullScreenClick();

        void onSetClick();
    }
}
