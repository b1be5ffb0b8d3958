/*
 * Like counter that inflates view_praise, shows a number, and forwards clicks on the whole view to
 * one OnPariseClickListener. A disable overlay, hidden at start, blocks those clicks while it is
 * visible, and disable and enable switch it.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.UIUtils;

/**
 * 功能描述：点赞
 */
public class PraiseView extends RelativeLayout {
    private TextView mPraiseTextView;
    // 整个界面屏蔽
    private RelativeLayout mPraiseDisableBK;
    private Context mContent;
    /**
     * Null until set, and clicks are dropped while it is null.
     */
    private OnPariseClickListener mOnPariseClickListener;

    public void setOnPariseClickListener(OnPariseClickListener onPariseClickListener) {
        mOnPariseClickListener = onPariseClickListener;
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PraiseView(Context context) {
        super(context);
        init(context);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContent = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_praise, this);
        mPraiseTextView = (TextView) rootView.findViewById(R.id.praise_num_tv);
        mPraiseDisableBK = (RelativeLayout) rootView.findViewById(R.id.praise_disable_rl);
        mPraiseDisableBK.setVisibility(View.INVISIBLE);
        initEvent();
    }

    private void initEvent() {
        // The click is forwarded only when UIUtils.isVisable reports the overlay as not visible, a
        // listener is set, and the overlay is exactly INVISIBLE. enable sets INVISIBLE, so after
        // enable all three checks pass.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!UIUtils.isVisable(mPraiseDisableBK)) {
                    if (mOnPariseClickListener != null && mPraiseDisableBK.getVisibility() == View.INVISIBLE) {
                        mOnPariseClickListener.onPariseClick();
                    }
                }
            }
        });
    }

    public void disable() {
        mPraiseDisableBK.setVisibility(View.VISIBLE);
    }

    public void enable() {
        mPraiseDisableBK.setVisibility(View.INVISIBLE);
    }

    /**
     * Appending an empty string turns the number into decimal text, so 12 shows as "12".
     */
    public void setPariseNum(int num) {
        mPraiseTextView.setText(num + "");
    }

    public interface OnPariseClickListener {
        void onPariseClick();
    }
}
