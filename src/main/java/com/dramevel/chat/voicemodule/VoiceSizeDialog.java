/*
 * Non-cancelable popup shown while recording. It swaps its icon, volume image and label for the
 * swipe, release and too-short tips, and shows the volume level. Views are bound in onCreate,
 * which runs when the dialog is first shown, so each update method does nothing until the dialog
 * is showing.
 */
package com.dramevel.chat.voicemodule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.dramevel.R;

public class VoiceSizeDialog extends Dialog {
    private ImageView iconView;
    private ImageView voiceView;
    private TextView labelView;
    private Context context;

    public VoiceSizeDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_size);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Neither the back key nor an outside tap can dismiss it. The recording button closes it
        // with cancel.
        setCancelable(false);
        bindViews();
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.id_recorder_dialog_icon);
        voiceView = (ImageView) findViewById(R.id.id_recorder_dialog_voice);
        labelView = (TextView) findViewById(R.id.id_recorder_dialog_label);
    }

    /**
     * 显示向上滑动的提示布局
     */
    public void showSwipeUpTip() {
        // The isShowing guard also keeps the views from being used while still null before the
        // first show.
        if (isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);

            iconView.setImageResource(R.drawable.recorder);
            labelView.setText("手指上划，取消发送");
        }
    }

    /**
     * 显示放开手指的提示布局
     */
    public void showReleaseTip() {
        if (isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            // The volume image is hidden while the cancel tip shows, as it is for the too-short
            // tip.
            voiceView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);

            iconView.setImageResource(R.drawable.cancel);
            labelView.setText("松开手指，取消发送");
        }
    }

    /**
     * 显示录音时间过短的提示布局
     */
    public void showTooShortTip() {
        if (isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.voice_to_short);
            labelView.setText("录音时间过短");
        }
    }

    public void setVoiceLevel(int level) {
        if (isShowing()) {
            //通过level的值获取R.drawable.v1~R.drawable.v7
            int resId = context.getResources().getIdentifier("v" + level, "drawable", context.getPackageName());
            voiceView.setImageResource(resId);
        }
    }
}
