/*
 * Top bar for a live player, with a back button, a DanMu toggle button, a full-screen button and a
 * title. initView binds the four views and attaches click handlers that forward to one
 * OnLiveTopBarListener. The bar keeps its own on/off flag for the DanMu button: it flips the flag
 * on each handled click, passes it to the listener and shows it as the button's selected state.
 * showFullScreen, showDanMu and updateView decide which of the two right-hand buttons are visible.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

public class LiveTopBar extends BaseLayout {
    private TextView mTitleTextView;
    private ImageButton mLeftButton;
    private ImageButton mDanMuButton;
    private ImageButton mFullScreenButton;

    /**
     * Starts false and is changed only by the DanMu click handler. No setter exists to bring it in
     * line with outside state.
     */
    private boolean isDanmuOpen = false;

    private OnLiveTopBarListener mOnLiveTopBarListener;

    public LiveTopBar(Context context) {
        super(context);
    }

    public LiveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLiveTopBarListener(OnLiveTopBarListener listener) {
        // Null until this is called, and while it is null, every button handler returns without
        // doing anything.
        mOnLiveTopBarListener = listener;
    }

    @Override
    protected void initView() {
        mLeftButton = (ImageButton) bindViewId(R.id.topBar_left_btn);
        mDanMuButton = (ImageButton) bindViewId(R.id.danmuSelect_btn);
        mFullScreenButton = (ImageButton) bindViewId(R.id.fullScreen_btn);
        mTitleTextView = (TextView) bindViewId(R.id.title_tv);
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_live;
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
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
                // The flag toggles only while a listener is set, so a click with no listener
                // leaves both the flag and the selected look unchanged. On the first handled
                // click, false becomes true, the listener receives true and the button becomes
                // selected.
                if (mOnLiveTopBarListener != null) {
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
    }

    public void showFullScreen(boolean isShow) {
        if (isShow) {
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so neighbouring views do not shift when
            // it is hidden.
            mFullScreenButton.setVisibility(INVISIBLE);
        }
    }

    public void showDanMu(boolean isShow) {
        if (isShow) {
            mDanMuButton.setVisibility(VISIBLE);
        } else {
            mDanMuButton.setVisibility(INVISIBLE);
        }
    }

    public void updateView(boolean isFullScreen) {
        // Both buttons are hidden first so that exactly one ends up visible. For example, true
        // shows only the full-screen button, and false shows only the DanMu button.
        mFullScreenButton.setVisibility(INVISIBLE);
        mDanMuButton.setVisibility(INVISIBLE);
        if (isFullScreen) {
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            mDanMuButton.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        // Like the other setters, this needs initView to have bound the title view first.
        mTitleTextView.setText(title);
    }

    public interface OnLiveTopBarListener {
        void onLeftClick();

        void onDanMuClick(boolean isOpen);

        void onFullScreenClick();
    }
}
