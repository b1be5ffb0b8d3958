/*
 * Playback speed picker with five fixed labels, from 0.8X to 2.0X, laid out vertically or
 * horizontally. Each layout switch removes the previous child, inflates a new one, rebinds the
 * five labels and reattaches their click handlers, then initData repaints the colors. The
 * selection is kept as a label string. A tap reports the label to OnSpeedControlListener, stores
 * it and recolors, while setCurSpeedName sets it from outside without notifying anyone.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;

import unnamed.ScreenUtils;

/**
 * 加速控制组件
 */
public class SpeedControlView extends RelativeLayout {
    //垂直排列
    public static final int STYLE_VERTICAL = 1;
    //水平排列
    public static final int STYLE_HORIZONTAL = 2;
    /**
     * Read only in init, so every instance starts vertical. setStyleLayout does not update it.
     */
    private int curLayout = 1; //默认是垂直排列

    private Context mContext;

    /**
     * A label is highlighted only when it equals one of the five label strings exactly. Any other
     * value leaves all of them white.
     */
    private String mCurSelectSpeedLabel = "1.0X";

    //加速显示文本
    private TextView speed08;
    private TextView speed1;
    private TextView speed125;
    private TextView speed15;
    private TextView speed2;
    private LinearLayout mCurView;

    public interface OnSpeedControlListener {
        void onSpeedClick(String data);
    }

    private OnSpeedControlListener mOnSpeedControlListener;

    public SpeedControlView(Context context) {
        super(context);
        init(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Recolors the labels without calling the listener. The label must not be null, because
     * initData calls equals on it.
     */
    public void setCurSpeedName(String label) {
        mCurSelectSpeedLabel = label;
        initData();
    }

    public void setOnSpeedControlListener(OnSpeedControlListener listener) {
        mOnSpeedControlListener = listener;
    }

    /**
     * A style other than 1 or 2 keeps the current child and only repaints.
     */
    public void setStyleLayout(int style) {
        if (style == STYLE_VERTICAL) {
            //加载竖直展示布局
            loadVerticalLayout();
        } else if (style == STYLE_HORIZONTAL) {
            //加载横向展示布局
            loadHorizontalLayout();
        }
        initData();
    }

    private void init(Context context) {
        mContext = context;
        setStyleLayout(curLayout);
    }

    private void loadVerticalLayout() {
        if (mCurView != null) {
            this.removeView(mCurView);
        }
        // Inflated with a null parent so it can be added with its own params: full width and 40 dp
        // high. Removing the old child first keeps only one picker attached.
        mCurView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_speedcontrol_ver, null);
        //加速
        speed08 = (TextView) mCurView.findViewById(R.id.speed_0_8);
        speed1 = (TextView) mCurView.findViewById(R.id.speed_1_0);
        speed125 = (TextView) mCurView.findViewById(R.id.speed_1_25);
        speed15 = (TextView) mCurView.findViewById(R.id.speed_1_5);
        speed2 = (TextView) mCurView.findViewById(R.id.speed_2_0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(mContext, 40.0f));
        mCurView.setLayoutParams(params);
        addView(mCurView);
        initEvent();
    }

    private void loadHorizontalLayout() {
        if (mCurView != null) {
            this.removeView(mCurView);
        }
        mCurView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_speedcontrol_hor, null);
        //加速
        speed08 = (TextView) mCurView.findViewById(R.id.speed_0_8);
        speed1 = (TextView) mCurView.findViewById(R.id.speed_1_0);
        speed125 = (TextView) mCurView.findViewById(R.id.speed_1_25);
        speed15 = (TextView) mCurView.findViewById(R.id.speed_1_5);
        speed2 = (TextView) mCurView.findViewById(R.id.speed_2_0);
        // Wrap width, 300 dp high and on the right edge. The 150 top and bottom margins are raw
        // pixels, not converted from dp.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(mContext, 300.0f));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0, 150, 0, 150);
        mCurView.setLayoutParams(params);
        addView(mCurView);
        initEvent();
    }

    /**
     * Resets all five labels to white, then colors the one matching mCurSelectSpeedLabel with the
     * highlight color. The null check covers calls made before any layout is loaded. All five
     * labels are assigned together, so checking one is enough. For example, "1.25X" highlights
     * only speed125.
     */
    private void initData() {
        if (speed08 != null) {
            speed08.setTextColor(Color.parseColor("#FFFFFF"));
            speed1.setTextColor(Color.parseColor("#FFFFFF"));
            speed125.setTextColor(Color.parseColor("#FFFFFF"));
            speed15.setTextColor(Color.parseColor("#FFFFFF"));
            speed2.setTextColor(Color.parseColor("#FFFFFF"));
            if (mCurSelectSpeedLabel.equals("0.8X")) {
                speed08.setTextColor(Color.parseColor("#28bbff"));
            } else if (mCurSelectSpeedLabel.equals("1.0X")) {
                speed1.setTextColor(Color.parseColor("#28bbff"));
            } else if (mCurSelectSpeedLabel.equals("1.25X")) {
                speed125.setTextColor(Color.parseColor("#28bbff"));
            } else if (mCurSelectSpeedLabel.equals("1.5X")) {
                speed15.setTextColor(Color.parseColor("#28bbff"));
            } else if (mCurSelectSpeedLabel.equals("2.0X")) {
                speed2.setTextColor(Color.parseColor("#28bbff"));
            }
        }
    }

    /**
     * Handlers must be attached after each inflate because the labels are new views. Each one
     * reports its label before storing it, so during the callback mCurSelectSpeedLabel still holds
     * the previous selection.
     */
    private void initEvent() {
        speed08.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("0.8X");
                }
                mCurSelectSpeedLabel = "0.8X";
                initData();
            }
        });
        speed1.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("1.0X");
                }
                mCurSelectSpeedLabel = "1.0X";
                initData();
            }
        });
        speed125.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("1.25X");
                }
                mCurSelectSpeedLabel = "1.25X";
                initData();
            }
        });
        speed15.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("1.5X");
                }
                mCurSelectSpeedLabel = "1.5X";
                initData();
            }
        });
        speed2.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("2.0X");
                }
                mCurSelectSpeedLabel = "2.0X";
                initData();
            }
        });
    }

}
