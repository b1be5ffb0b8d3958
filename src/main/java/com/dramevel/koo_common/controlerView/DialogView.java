/*
 * Shows one of two views, chosen by the mode string given at construction: a brightness or volume
 * percentage with an icon, or a playback time with a seek bar. A max set before the dialog is
 * created is stored and applied in initViews. setVolume and setProgress only touch views that
 * already exist. setPosition anchors the window at a screen offset without dimming what is behind
 * it.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.dramevel.R;

public class DialogView extends Dialog {
    private RelativeLayout timeLayout;
    private RelativeLayout controlLayout;
    private ImageView iconView;
    private TextView timeText;
    private TextView valueText;

    private SeekBar seekBar;
    private Context context;

    /**
     * Must be non-null, since initViews and setVolume call mode.equals on it; a value other than
     * "0", "1" or "2" leaves both layouts as the layout file defines them.
     */
    private String mode;
    private int max;
    private int progress;
    /**
     * True while the normal volume icon is shown and false while the zero-volume icon is shown, so
     * the icon resource is swapped only when the rate crosses zero.
     */
    private boolean muted = true;
    public DialogView(Context context, String mode) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog);
        initViews();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击dialog周围的屏幕不能取消掉dialog
        setCanceledOnTouchOutside(false);
    }

    //初始化ui控件
    private void initViews() {
        seekBar = (SeekBar) findViewById(R.id.currentTime);
        iconView = (ImageView) findViewById(R.id.image_dialog);
        valueText = (TextView) findViewById(R.id.tv_value);
        controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);
        timeLayout = (RelativeLayout) findViewById(R.id.layoutTime);
        timeText = (TextView) findViewById(R.id.timeSecond);

        if (mode.equals("1")) {
            //设置为亮度dialog界面
            controlLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.mipmap.player_skin_brightness_29_n);
        } else if (mode.equals("0")) {
            //设置为声音dialog界面
            controlLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.mipmap.player_skin_voice_29_n);
        } else if (mode.equals("2")) {
            //播放时间dialog界面
            controlLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }

        // The default of 0 keeps the layout's own seek bar maximum; a value stored by setMax
        // before onCreate is applied here.
        if (max != 0) {
            seekBar.setMax(max);
        }
    }
    /**
     * 设置百分比文字，声音模式下同时更新图标
     */
    public void setVolume(int rate) {
        if (valueText != null) {
            // For example, a rate of 45 shows "45%".
            String text = String.valueOf(rate) + "%";
            valueText.setText(text);
        }

        //更新dialog中icon
        if (mode.equals("0")) {
            // Example: rates 30, 0, 0, 20 switch to the zero icon at the first 0, skip the second
            // 0, and switch back at 20.
            if (rate == 0 && muted) {
                muted = false;
                iconView.setBackgroundResource(R.mipmap.player_skin_voice_29_d);

            } else if (rate != 0 && !muted) {
                muted = true;
                iconView.setBackgroundResource(R.mipmap.player_skin_voice_29_n);

            }
        }
    }


    public void setMax(int max) {
        this.max = max;
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        // Stored even before the views exist, so getProgress returns it either way.
        this.progress = progress;
        if (timeText != null) {
            seekBar.setProgress(progress);
            // Progress counts seconds and is turned into milliseconds for formatTime, so 75 shows
            // "01:15".
            timeText.setText(formatTime((long) (progress * 1000)));
        }
    }

    public int getProgress() {
        return progress;
    }

    //设置弹框顶部显示位置坐标
    public void setPosition(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Removing the dim flag keeps the content behind visible, and TOP|LEFT gravity makes x and
        // y offsets from the top-left corner.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }

    public static String formatTime(long time) {
        // Milliseconds are rounded to whole seconds first, so 125400 gives 125 s, which is 2
        // minutes and 5 seconds, shown as "02:05". Minutes are not capped, so 6000000 gives
        // "100:00".
        long minutes = Math.round(time / 1000.0D) / 60L;
        long seconds = Math.round(time / 1000.0D) % 60L;

        String text = "";
        if (minutes < 10) {
            text += "0";
        }
        text += minutes + ":";
        if (seconds < 10) {
            text += "0";
        }
        text += seconds;

        return text;
    }
}
