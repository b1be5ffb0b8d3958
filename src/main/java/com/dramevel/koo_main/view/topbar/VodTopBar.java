/*
 * Top bar for on-demand playback. It holds a back button, a title, an evaluation button, a top
 * full-screen button, a settings icon and a SettingView whose callbacks for background play,
 * small-window display and plain clicks are relayed. initView binds the views, applies the style
 * held in cutStyle and attaches handlers that forward every event to one OnVodToolBarLinstener.
 * setStyle switches the whole bar between the white windowed look and the black full-screen look.
 * isSupportEvalute decides whether the evaluation button may appear in the white look. The
 * remaining public methods pass state into SettingView, hide or show some controls, and move the
 * title between centred and left-aligned.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.SettingView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

public class VodTopBar extends BaseLayout {
    private TextView mTitleView;
    private ImageView mLeftButton;
    private SettingView mSettingsButton;
    private RelativeLayout mTopBarContainerView;
    private OnVodToolBarLinstener mVodToolBarLinstener;
    /**
     * Read once in initView. Assigning it later does not restyle the bar, and setStyle never
     * writes back to it.
     */
    public int cutStyle = STYLE_WHITE;
    public static final int STYLE_WHITE = 1;
    public static final int STYLE_BLACK = 2;
    private ImageView mPingJiaView;
    private ImageView mTopFullScreenButton;
    private RelativeLayout top_height_ly;
    /**
     * Consulted only by the white branch of setStyle.
     */
    private boolean isSupportEvalute = true;
    private AppCompatImageView setImageView;

    public VodTopBar(Context context) {
        super(context);
    }

    public VodTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVodToolBarLinstener(OnVodToolBarLinstener vodToolBarLinstener) {
        mVodToolBarLinstener = vodToolBarLinstener;
    }

    @Override
    protected void initView() {
        mPingJiaView = (ImageView) bindViewId(R.id.pingjia_rl);
        mTitleView = (TextView) bindViewId(R.id.title_tv);
        mLeftButton = (ImageView) bindViewId(R.id.topBar_left_btn);
        mTopBarContainerView = (RelativeLayout) bindViewId(R.id.topBarVodContainer_rl);
        mSettingsButton = (SettingView) bindViewId(R.id.setting_view);
        mSettingsButton.setStyle(true, false);
        mTopFullScreenButton = (ImageView) bindViewId(R.id.top_full_screen_btn);
        top_height_ly = (RelativeLayout) bindViewId(R.id.top_height_ly);
        setImageView = (AppCompatImageView) bindViewId(R.id.iv_topsettings);
        // Must come after all the bindings above, because setStyle touches the container, title,
        // evaluation, full-screen, left-button, settings and spacer views.
        setStyle(cutStyle);
        initEvent();
    }

    private void initEvent() {
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onLeftBtnClick();
                }
            }
        });
        mPingJiaView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onPingJiaClick();
                }
            }
        });
        // The background-play toggle from SettingView reaches the listener with its flag passed
        // through unchanged, and the small-window toggle below works the same way.
        mSettingsButton.setIsBackgroundCheckListener(new SettingView.CheckedListener() {
            @Override
            public void isChecked(boolean isBackPlay) {
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onIsBackPlay(isBackPlay);
                }
            }
        });
        mSettingsButton.setIsShowlittleWindowListener(new SettingView.WindowListener() {
            @Override
            public void isShowLWindow(boolean isBackPlay) {
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onIsShowMinView(isBackPlay);
                }
            }
        });
        mTopFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onFullScreenClick();
                }
            }
        });
        // A plain tap on SettingView reaches the listener as onClick, which is separate from the
        // two toggle callbacks above.
        mSettingsButton.setOnSettingViewListener(new SettingView.ClickListener() {
            @Override
            public void onClick() {
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onClick();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_vod;
    }

    @Override
    protected void initData() {

    }

    public void setStyle(int style) {
        // Any value other than STYLE_WHITE takes the full-screen branch, so 0 or 3 behave like
        // STYLE_BLACK. The white branch shows the evaluation button only when isSupportEvalute is
        // true, shows the top full-screen button, clears the left button's selected state and
        // hides top_height_ly.
        if (style == STYLE_WHITE) {
            mTopBarContainerView.setBackgroundResource(R.drawable.playcontrol_white_bg);
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black));
            if (isSupportEvalute) {
                mPingJiaView.setVisibility(VISIBLE);
            } else {
                mPingJiaView.setVisibility(GONE);
            }
            //窗口化按钮显示
            mTopFullScreenButton.setVisibility(VISIBLE);
            mLeftButton.setSelected(false);
            // Both branches close any open settings dialog before restyling SettingView.
            mSettingsButton.dismissDialog();
            mSettingsButton.setStyle(true, false);
            top_height_ly.setVisibility(GONE);
        } else {
            //全屏模式
            mSettingsButton.dismissDialog();
            mSettingsButton.setStyle(false, true);
            mTopBarContainerView.setBackgroundResource(R.drawable.livetopbar_bg);
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.white));
            mPingJiaView.setVisibility(GONE);
            //窗口化按钮隐藏
            mTopFullScreenButton.setVisibility(GONE);
            mLeftButton.setSelected(true);
            // The spacer view top_height_ly is visible only in the black style.
            top_height_ly.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }


    /***
     * 触发点击设置按钮事件
     */
    public void performClickSettingBtn() {
        // Runs the click handling registered on SettingView as if the user had tapped it.
        mSettingsButton.performClick();
    }


    /**
     * 设置是否在后台播放
     *
     * @param isBackPlay
     */
    public void setIsBackPlayBack(boolean isBackPlay) {
        mSettingsButton.setIsInBack(isBackPlay);
    }

    /**
     * 设置是否显示小窗口
     *
     * @param isShow
     */
    public void setWindowStatus(boolean isShow) {
        mSettingsButton.setWindowStatus(isShow);
    }

    /**
     * 是否支持评价
     *
     * @param isShow
     */
    public void isSupportEvalute(boolean isShow) {
        // Passing false hides the button at once. Passing true only records the choice, so the
        // button reappears on the next setStyle(STYLE_WHITE) and never immediately.
        if (!isShow) {
            mPingJiaView.setVisibility(GONE);
        }
        isSupportEvalute = isShow;
    }

    public void hidenSettingDialog() {
        // The null check lets this be called before initView has bound the settings view.
        if (mSettingsButton != null) {
            mSettingsButton.dismissDialog();
        }
    }

    /**
     * 隐藏控件
     */
    public void hiddenView() {
        // INVISIBLE keeps layout space. The back, evaluation and top full-screen buttons are left
        // as they are.
        mSettingsButton.setVisibility(INVISIBLE);
        mTitleView.setVisibility(INVISIBLE);
        setImageView.setVisibility(INVISIBLE);
    }

    /**
     * 显示控件
     */
    public void showView() {
        mSettingsButton.setVisibility(VISIBLE);
        mTitleView.setVisibility(VISIBLE);
        setImageView.setVisibility(VISIBLE);
    }

    /**
     * 根据全屏还是窗口化设置标题位置
     *
     * @param iswindow 是否全屏，true：全屏，false：窗口化
     */
    public void isFullScreen(boolean iswindow) {
        // For example, true removes CENTER_HORIZONTAL and adds ALIGN_PARENT_LEFT, and false does
        // the reverse. Below API 17 the old rule cannot be removed, so both rules end up set on
        // the title. The title's parent must be a RelativeLayout, otherwise the cast throws
        // ClassCastException.
        if (iswindow) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            // removeRule 需要 API 17
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Setting the params again makes the view apply the edited rules in a new layout pass.
            mTitleView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTitleView.setLayoutParams(layoutParams);
        }
    }


    public interface OnVodToolBarLinstener {
        /**
         * 点击左边的返回按钮
         */
        void onLeftBtnClick();

        /**
         * 点击评价按钮
         */
        void onPingJiaClick();

        /**
         * 设置是否后台播放
         *
         * @param isOnBack 是否后台播放
         */
        void onIsBackPlay(boolean isOnBack);

        /**
         * Carries the flag from SettingView's small-window toggle unchanged.
         */
        void onIsShowMinView(boolean isOnShowMiniView);

        /**
         * 点击全屏按钮
         */
        void onFullScreenClick();

        /**
         * Fired when SettingView reports a plain click.
         */
        void onClick();
    }

}
