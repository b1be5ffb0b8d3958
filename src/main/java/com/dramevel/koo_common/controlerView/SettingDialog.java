/*
 * Shows a small settings popup with two controls: a row that toggles a small picture on or off,
 * and a switch for background playback, each reported through its own listener. Values set before
 * onCreate are held in fields and applied in initViews. Any toggle or switch change schedules
 * cancel 430 ms later. Touches outside the window cancel it while it is cancelable, and clicks on
 * the root layout are forwarded to an OutsideClickListener.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;

public class SettingDialog extends Dialog {
    private LinearLayout switchLayout;
    private Switch backgroundSwitch;
    private TextView visibilityText;
    private View divider;
    private RelativeLayout rootView;//点击用于关闭设置的对话框
    /**
     * Holds setShowLayout's value until the views exist; it is false by default, so the row and
     * divider start hidden.
     */
    private boolean pendingVisibility;
    private BackgroundListener backgroundListener=null;
    /**
     * Read only in initViews, so setBackgroundPlay must be called before the dialog is created to
     * affect the switch.
     */
    private boolean backgroundEnabled=false;
    private VisibilityListener visibilityListener=null;
    /**
     * Picks the toggle row's initial label; setSmallWindowShown also relabels the row directly
     * once the views exist.
     */
    private boolean visibleByDefault=false;
    /**
     * Handler() binds to the constructing thread's Looper, so dismissRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the Dialog's cancelable flag for onTouchEvent; it is protected, so a subclass can
     * change it before onCreate applies it.
     */
    protected boolean cancelable = true;

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
          cancel();
        }
    };
    public SettingDialog(Context context) {
        super(context, R.style.MySettingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(cancelable);
        initViews();
    }

    public void setShowLayout(boolean isShow) {
        if (switchLayout == null) {
            // Before onCreate the views are null, so the value is stored and applied later by
            // initViews.
            pendingVisibility = isShow;
        } else {
            applyLayoutVisibility(isShow);
        }
    }

    private void initViews() {
        switchLayout=findViewById(R.id.choose_isshow);
        visibilityText=findViewById(R.id.tv_choose_isshow);
        divider=findViewById(R.id.whiteline);
        rootView=findViewById(R.id.rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only forwards the click; the dialog does not close itself here.
                if (outsideClickListener != null) {
                    outsideClickListener.onOutsideClick();
                }
            }
        });
        //显示小画面文字变化
        if(visibleByDefault){
            visibilityText.setText("显示小画面");
        }else{
            visibilityText.setText("隐藏小画面");
        }
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel happens 430 ms later rather than immediately. Each click posts another
                // runnable, and none are removed.
                handler.postDelayed(dismissRunnable,430);
                // The label text holds the toggle state: the hide label switches to the show label
                // and reports false, and the show label switches to the hide label and reports
                // true. Any other text does nothing.
                if(visibilityText.getText().toString().equals("隐藏小画面")){
                    visibilityText.setText("显示小画面");
                    if(visibilityListener!=null){
                        visibilityListener.onVisibilityChanged(false);
                    }
                }else if(visibilityText.getText().toString().equals("显示小画面")){
                    visibilityText.setText("隐藏小画面");
                    if(visibilityListener!=null){
                        visibilityListener.onVisibilityChanged(true);
                    }
                }

            }
        });
        // Runs after switchLayout and divider are found, since applyLayoutVisibility dereferences
        // both.
        applyLayoutVisibility(pendingVisibility);
        backgroundSwitch=findViewById(R.id.btn_isbackground);
        // Set before the listener is attached, so the initial state does not fire
        // onBackgroundChanged.
        backgroundSwitch.setChecked(backgroundEnabled);
        backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                handler.postDelayed(dismissRunnable,430);
                if(backgroundListener!=null){
                    backgroundListener.onBackgroundChanged(isChecked);
                }
            }
        });
    }

    public void setSmallWindowShown(boolean shown) {
        visibleByDefault = shown;
        // Before onCreate only the field changes, and initViews later sets the label from it.
        if (visibilityText != null) {
            if (shown) {
                visibilityText.setText("显示小画面");
            } else {
                visibilityText.setText("隐藏小画面");
            }
        }
    }

    public void setBackgroundPlay(boolean enabled) {
        backgroundEnabled = enabled;
    }

    public void setBackgroundListener(BackgroundListener listener) {
        this.backgroundListener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }


    public void setPosition(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Window window = getWindow();

        if (window != null) {
            View decor = window.getDecorView();

            // Example: with a 300 by 200 decor view, a touch at (310, 50) is outside and cancels
            // the dialog, while (150, 100) falls through and returns false.
            if (cancelable && isShowing()
                    && isOutside(event, decor)) {
                cancel();

                return true;
            }
        }

        // The super implementation is not called, so Dialog's own touch-outside handling does not
        // run here.
        return false;
    }

    public boolean isOutside(MotionEvent event, View decor) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Coordinates are relative to the window, so a touch exactly on the left or top edge (0)
        // also counts as outside.
        return x <= 0 || y <= 0 || x > decor.getWidth() || y > decor.getHeight();
    }

    @Override
    public void setCancelable(boolean value) {
        super.setCancelable(value);
        // Kept in sync so onTouchEvent sees the same flag that was passed to Dialog.
        cancelable = value;

    }
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface BackgroundListener {
        void onBackgroundChanged(boolean enabled);
    }

    /**
     * Public, so callers can also assign it without the setter.
     */
    public OutsideClickListener outsideClickListener = null;

    public void setOutsideClickListener(OutsideClickListener listener) {
        this.outsideClickListener = listener;
    }

    public interface OutsideClickListener {
        void onOutsideClick();
    }

    private void applyLayoutVisibility(boolean isShow) {
        if (isShow) {

            switchLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
