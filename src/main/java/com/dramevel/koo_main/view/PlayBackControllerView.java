/*
 * Playback control bar that inflates its own layout, binds the play button, seek bar, speed label,
 * bullet-comment and comment buttons, and forwards user actions to one
 * OnPlayBackControllerListener. The host pushes state in through setters: the times, the seek
 * maximum and progress, the buffer position, the speed, play or pause, and whether the forbid
 * overlay covers the controls. isPlay mirrors the play button's selected state. playclick toggles
 * it, and setPlay and setPause overwrite it. updateView switches between the full-screen and
 * small-screen arrangement by changing visibilities and rewriting margins given in dp.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.sideslipview.SpeedView;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;

import unnamed.StringHelper;
import unnamed.ScreenUtils;

/**
 * 回放控制组件
 */
public class PlayBackControllerView extends RelativeLayout {

    /**
     * Single receiver of all user actions, null until set. Every handler checks it for null except
     * playclick, so it must be set before the first tap on the play button or its extended area.
     */
    private OnPlayBackControllerListener mOnPlayBackControllerListener;
    /**
     * onSeekChange fires on every progress change, including ones made through setSeekProgress,
     * because the fromUser flag is ignored. onStartSeek and onEndSeek bracket a drag, and
     * onEndSeek gets the final progress. onDanMuClick receives the button's new selected state.
     */
    public interface OnPlayBackControllerListener{
        void onStopClick();
        void onPlayClick();
        void onSeekChange(int value);
        void onStartSeek();
        void onEndSeek(int value);
        void onSpeedClick();
        void onDanMuClick(boolean isDanMu);
        void onPinglunClick();
    }

    //最小播放时间
    public int MinVideTime =5;

    /**
     * setStyleType stores either value but applies the same white resources for both.
     */
    public static final int STYLE_TYPE_BLACK = 0;
    public static final int STYLE_TYPE_WHITE = 1;

    //播放按钮
    private ImageView mPlayButton;
    //起始时间标签显示
    private TextView mStartTimeTextView;
    //终止时间标签显示
    private TextView mEndTimeTextView;
    //当前时间
    private TextView startAndEndTimeTextView;
    //弹幕按钮
    private AppCompatButton danmuBtn;
    //评论按钮
    private AppCompatButton pinglunBtn;
    //进度控制组件
    private SeekBar mSeekBar;
    //进度控制组件显示
    private RelativeLayout mSeekBarRl;
    //速度标签显示
    private SpeedView mSpeedTextView;
    //限制进度键处理
    private View mForbidView;
    //视频播放切换大小屏
    private AppCompatButton switchScreenBtn;
    //扩展的播放按钮点击区域
    private View play_btn_ext;

    //是否在播放
    private boolean isPlay = false;

    //当前样式 黑色 还是白色
    private int styleType = STYLE_TYPE_WHITE;
    private Context mContext;

    /**
     * Container whose background setStyleType replaces.
     */
    private RelativeLayout mContainerView;

    /**
     * Every constructor runs init, so each inflation path ends with the same child lookup and
     * listener wiring.
     */
    public PlayBackControllerView(Context context) {
        super(context);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces any earlier listener. There is no way to clear it other than passing null, and then
     * a tap on the play button calls a null listener.
     */
    public void setOnPlayBackControllerListener(OnPlayBackControllerListener listener){
        mOnPlayBackControllerListener = listener;
    }

    /**
     * Children are looked up and the thumb drawables loaded before initEvent runs, because the
     * handlers and startSeek and endSeek use these fields directly.
     */
    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_playback_controller, this);
        mPlayButton = (ImageView) rootView.findViewById(R.id.play_btn);
        // The bar starts in the playing state, so the first tap on the play button sends
        // onStopClick.
        isPlay = true;
        mPlayButton.setSelected(true);

        mStartTimeTextView = (TextView) rootView.findViewById(R.id.labStartTime);
        mEndTimeTextView = (TextView) rootView.findViewById(R.id.labEndTime);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.barSeekCtrl);
        mSeekBarRl = (RelativeLayout) rootView.findViewById(R.id.barSeekCtrlRl);
        mForbidView = rootView.findViewById(R.id.id_forbid_bg);
        mSpeedTextView = (SpeedView) rootView.findViewById(R.id.speed_label);
        // The speed label starts at 1.0 until setSpeedName or setSpeedValue changes it.
        mSpeedTextView.setSpeedImage(1.0f);

        mContainerView = (RelativeLayout) rootView.findViewById(R.id.container_view);
        danmuBtn = (AppCompatButton) rootView.findViewById(R.id.danmubtn);
        danmuBtn.setSelected(false);
        pinglunBtn = (AppCompatButton) rootView.findViewById(R.id.pinglunbtn);
        startAndEndTimeTextView = (TextView)rootView.findViewById(R.id.start_end_time);

        drawablePress = mContext.getResources().getDrawable(R.drawable.seekbar_press);
        drawableNormal = mContext.getResources().getDrawable(R.drawable.seekbar_normal);

        switchScreenBtn = (AppCompatButton) rootView.findViewById(R.id.switchscreenbtn);

        play_btn_ext = rootView.findViewById(R.id.play_btn_ext);

        initEvent();
    }

    /**
     * When playing, it sends onStopClick and clears isPlay. Otherwise it sends onPlayClick and
     * sets it. The button's selected state then follows isPlay. For example, right after init
     * isPlay is true, so one tap sends onStopClick and deselects the button.
     */
    private void playclick() {
        if (isPlay) {
            mOnPlayBackControllerListener.onStopClick();
            isPlay = false;
        } else {
            mOnPlayBackControllerListener.onPlayClick();
            isPlay = true;
        }
        mPlayButton.setSelected(isPlay);
    }

    private void initEvent() {
        // The play button and its enlarged hit area both route to playclick, so either one toggles
        // the same state.
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playclick();
            }
        });
        play_btn_ext.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playclick();
            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Reports every change without looking at fromUser, so a progress set by the host
                // also reaches onSeekChange.
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onSeekChange(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The listener hears about the drag before the thumb switches to the pressed
                // drawable.
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onStartSeek();
                }
                startSeek();
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                if (mOnPlayBackControllerListener != null) {
                    // The final position is read from the bar at release time, not from the last
                    // onSeekChange value.
                    mOnPlayBackControllerListener.onEndSeek(seekBar.getProgress());
                }
                endSeek();
            }
        });

        mSpeedTextView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onSpeedClick();
                }
            }
        });

        // While disable has made the overlay visible, a tap on it only shows the no-network tip,
        // and only when playback is not local.
        mForbidView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(!StatusUtils.isLocalPlay()){
                    UIUtils.isNoNetWorkTip();
                }
            }
        });

        danmuBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnPlayBackControllerListener != null) {
                    // The selected state flips only when a listener exists, so without one the
                    // button does not toggle. The listener gets the state after the flip.
                    danmuBtn.setSelected(!danmuBtn.isSelected());
                    mOnPlayBackControllerListener.onDanMuClick(danmuBtn.isSelected());
                }
            }
        });

        pinglunBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onPinglunClick();
                }
            }
        });


    }

    //滑块按下时的图片
    private Drawable drawablePress;
    //用于设置滑块默认图片
    private Drawable drawableNormal;

    /**
     * Uses the pressed thumb with a 15 px offset. endSeek restores offset 0 and the normal thumb.
     * The seek listener calls both around a drag, and the host can call them too.
     */
    public void startSeek() {
        mSeekBar.setThumbOffset(15);
        mSeekBar.setThumb(drawablePress);
    }

    public void endSeek() {
        mSeekBar.setThumbOffset(0);
        mSeekBar.setThumb(drawableNormal);

    }


    public void setMinVideTime(int time) {
        MinVideTime = time;
    }

    /**
     * Updates both the small-screen start label and the combined full-screen label. The combined
     * label reuses whatever end time is shown, so setEndTime should come first. For example, start
     * "01:05" with end "10:00" gives "01:05/10:00".
     */
    public void setStartTime(String timeStr) {
        mStartTimeTextView.setText(timeStr);
        startAndEndTimeTextView.setText(timeStr +"/"+mEndTimeTextView.getText());
    }

    /**
     * Only the separate end label changes. The combined label picks up the new end time on the
     * next setStartTime.
     */
    public void setEndTime(String timeStr) {
        mEndTimeTextView.setText(timeStr);
    }

    /**
     * Goes through the seek listener, so onSeekChange fires with this value.
     */
    public void setSeekProgress(int value) {
        mSeekBar.setProgress(value);
    }

    /**
     * Sets the play state and the button look without calling the listener.
     */
    public void setPlay(boolean bl) {
        isPlay = bl;
        mPlayButton.setSelected(bl);
    }

    public int getSeekValue() {
        return mSeekBar.getProgress();
    }

    public int getMaxSeek() {
        return mSeekBar.getMax();
    }

    /**
     * Hides the forbid overlay. disable shows it again, and its click handler then answers taps
     * with the no-network tip.
     */
    public void enable() {
        mForbidView.setVisibility(INVISIBLE);
    }

    public void disable() {
        mForbidView.setVisibility(VISIBLE);
    }

    /**
     * Sets the scale that setSeekProgress, getSeekValue and setBufferUpdate values are measured
     * on.
     */
    public void setMaxSeek(int max) {
        mSeekBar.setMax(max);
    }

    /**
     * An empty name falls back to 1.0. Otherwise SpeedConvertUtil maps the name to the float
     * shown.
     */
    public void setSpeedName(String name) {
        if(StringHelper.isEmpty(name)){
            mSpeedTextView.setSpeedImage(1.0f);
        }else {
            float speed = SpeedConvertUtil.getSpeedValue(name);
            mSpeedTextView.setSpeedImage(speed);
        }

    }

    public void setSpeedValue(float speed) {
        mSpeedTextView.setSpeedImage(speed);
    }

    /**
     * Stores type, but sets white time labels, the white play button and the same container
     * background for any value.
     */
    public void setStyleType(int type){
        styleType = type;
        mStartTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mEndTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mPlayButton.setBackgroundResource(R.drawable.playbtnwhite);
        mContainerView.setBackgroundResource(R.drawable.playcontrol_bg_new);

    }

    /**
     * Full screen shows the bullet-comment button and the combined time label, and hides the
     * separate start and end labels. The seek bar is pulled up 2 dp with no side margins, and the
     * right and left button margins widen. Small screen reverses the visibilities and sets the
     * seek bar margins to 30, 12 and 75 dp.
     */
    public void updateView(boolean isfull){
        if(isfull){
            danmuBtn.setVisibility(VISIBLE);
            // The comment button is made visible only when evaluation is supported. Otherwise it
            // keeps its previous visibility.
            if (AppManager.getParamModule().isSupportEvaluate()) {
                pinglunBtn.setVisibility(VISIBLE);
            }
            startAndEndTimeTextView.setVisibility(VISIBLE);
            mStartTimeTextView.setVisibility(INVISIBLE);
            mEndTimeTextView.setVisibility(INVISIBLE);
            // The cast requires each of these children to sit directly in a RelativeLayout. getpx
            // converts dp to pixels for the current density, and setLayoutParams applies the
            // edited margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSeekBarRl.getLayoutParams();
            params.setMargins(0,getpx(-2),0,0);
            mSeekBarRl.setLayoutParams(params);

            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams)switchScreenBtn.getLayoutParams();
            controlParams.setMargins(0,0,getpx(20),0);
            switchScreenBtn.setLayoutParams(controlParams);

            controlParams = (RelativeLayout.LayoutParams)mSpeedTextView.getLayoutParams();
            controlParams.setMargins(0,0,getpx(30),0);
            mSpeedTextView.setLayoutParams(controlParams);

            controlParams = (RelativeLayout.LayoutParams)mPlayButton.getLayoutParams();
            controlParams.setMargins(getpx(15),0,0,0);
            mPlayButton.setLayoutParams(controlParams);
        }else{
            danmuBtn.setVisibility(INVISIBLE);
            // Hidden regardless of evaluation support, so a later full-screen switch decides
            // again.
            pinglunBtn.setVisibility(INVISIBLE);
            startAndEndTimeTextView.setVisibility(INVISIBLE);
            mStartTimeTextView.setVisibility(VISIBLE);
            mEndTimeTextView.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSeekBarRl.getLayoutParams();
            params.setMargins(getpx(30),getpx(12),getpx(75),0);

            mSeekBarRl.setLayoutParams(params);

            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams)switchScreenBtn.getLayoutParams();
            controlParams.setMargins(0,0,getpx(10),0);
            switchScreenBtn.setLayoutParams(controlParams);

            controlParams = (RelativeLayout.LayoutParams)mSpeedTextView.getLayoutParams();
            controlParams.setMargins(0,0,getpx(18),0);
            mSpeedTextView.setLayoutParams(controlParams);

            controlParams = (RelativeLayout.LayoutParams)mPlayButton.getLayoutParams();
            controlParams.setMargins(getpx(10),0,0,0);
            mPlayButton.setLayoutParams(controlParams);
        }


    }

    /**
     * Converts pixels to dp, the inverse of getpx.
     */
    private int getdip(int pix){
        return ScreenUtils.px2dp(getContext(),pix);
    }

    private int getpx(int dp){
        return ScreenUtils.dp2px(getContext(),dp);
    }

    /**
     * The buffered position is drawn as secondary progress on the scale set by setMaxSeek.
     */
    public void setBufferUpdate(int percent){
        mSeekBar.setSecondaryProgress(percent);
    }

    /**
     * Same effect as setPlay(false): the button shows paused and the listener is not called.
     */
    public void setPause() {
        isPlay = false;
        mPlayButton.setSelected(false);
    }
}
