/*
 * Shows a settings button that opens and closes a SettingDialog and keeps that dialog positioned
 * relative to itself. A click toggles the dialog and, when opening it, starts a five-second timer
 * that cancels it; clicks outside the dialog restart that timer. Background and visibility changes
 * reported by the dialog are forwarded to CheckedListener and WindowListener, and each click,
 * change or outside click also calls ClickListener.onClick when one is set. Each global layout
 * pass records the view's window position and size and moves the dialog to match.
 */
package com.dramevel.koo_common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.controlerView.SettingDialog;

import net.dramevel.R;
import unnamed.ScreenUtils;
import unnamed.SettingDialogHelper;

public class SettingView extends RelativeLayout {
    private SettingDialogHelper settingDialogHolder;// 设置弹窗帮助类
    private int screenX, screenY, viewWidth, viewHeight;// 当前窗口坐标
    private Context context;// 上下文

    /**
     * 小窗是否显示回调
     */
    private WindowListener windowListener = null;

    public void setIsShowlittleWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    public interface WindowListener {
        void isShowLWindow(boolean windowStatus);
    }

    /**
     * 后台勾选回调
     */
    private CheckedListener checkedListener = null;

    public void setIsBackgroundCheckListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public interface CheckedListener {
        void isChecked(boolean isBackgroundCheck);
    }

    /**
     * View点击事件回调
     */
    private ClickListener settingViewListener;

    public interface ClickListener {
        void onClick();
    }

    public void setOnSettingViewListener(ClickListener listener) {
        settingViewListener = listener;
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SettingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        settingDialogHolder = new SettingDialogHelper(context);
        setupListeners();
    }

    /**
     * 1> 悬浮button点击回调
     * 2> 悬浮button位置回调
     */
    private Handler handler = new Handler();
    /**
     * Runs on handler, which is bound to the Looper of the thread that constructs the view; as
     * field initializers, both exist before initViews runs.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            settingDialogHolder.getDialog().cancel();
        }
    };

    private void setupListeners() {
        //点击button显示或关闭弹窗
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The VdsAgent calls report the click and the dialog show to the GrowingIO
                // instrumentation.
                VdsAgent.onClick(this, v);
                // A click cancels the dialog when it is showing and otherwise opens it.
                if (settingDialogHolder.getDialog().isShowing()) {
                    settingDialogHolder.getDialog().cancel();
                } else {
                    SettingDialog dialog = settingDialogHolder.getDialog();
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                    // Removing first keeps at most one timer pending, so the dialog closes 5
                    // seconds after the latest open or outside click.
                    handler.removeCallbacks(dismissRunnable);
                    handler.postDelayed(dismissRunnable, 5000);
                }
                if (settingViewListener != null) {
                    settingViewListener.onClick();
                }
            }
        });
        //位置
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = {0, 0};
                // Fills the array with the view's top-left corner in window coordinates rather
                // than parent coordinates.
                getLocationInWindow(location);
                screenX = location[0];
                screenY = location[1];
                viewHeight = getHeight();
                viewWidth = getWidth();
                updatePosition();
            }
        });
        settingDialogHolder.getDialog().setBackgroundListener(new SettingDialog.BackgroundListener() {
            @Override
            public void onBackgroundChanged(boolean isBackgroundCheck) {
                // checkedListener is called without a null check, so setIsBackgroundCheckListener
                // must be called before the dialog reports a background change.
                checkedListener.isChecked(isBackgroundCheck);
                if (settingViewListener != null) {
                    settingViewListener.onClick();
                }
            }
        });
        settingDialogHolder.getDialog().setVisibilityListener(new SettingDialog.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isLWindow) {
                // windowListener is likewise called without a null check, so
                // setIsShowlittleWindowListener must be called first.
                windowListener.isShowLWindow(isLWindow);
                if (settingViewListener != null) {
                    settingViewListener.onClick();
                }
            }
        });
        settingDialogHolder.getDialog().setOutsideClickListener(new SettingDialog.OutsideClickListener() {
            @Override
            public void onOutsideClick() {
                handler.removeCallbacks(dismissRunnable);
                handler.postDelayed(dismissRunnable, 5000);
                if (settingViewListener != null) {
                    settingViewListener.onClick();
                }
            }
        });
    }

    public void setStyle(boolean background, boolean option) {
        // true selects the black button drawable and false the white one; option is passed on to
        // the dialog helper.
        if (background) {
            setBackgroundResource(R.drawable.player_skin_setting_black_22_n);
        } else {
            setBackgroundResource(R.drawable.player_skin_setting_white_22_n);
        }
        settingDialogHolder.setDialogOption(option);
    }

    /**
     * 传入的状态值给到dialog
     */
    public void setWindowStatus(boolean status) {
        if (settingDialogHolder != null) {
            // The status is passed straight to the helper's setCancelOnTouch, which decides its
            // effect.
            settingDialogHolder.setCancelOnTouch(status);
        }
    }

    public void setIsInBack(boolean status) {
        if (settingDialogHolder != null) {
            settingDialogHolder.setAutoDismiss(status);
        }
    }

    public void dismissDialog() {
        if (settingDialogHolder != null) {
            settingDialogHolder.dismiss();
        }
    }

    /**
     * 更新位置
     */
    private void updatePosition() {
        if (settingDialogHolder != null) {
            // The dialog goes 114 dp left of the view's right edge and 4 dp below its top: at
            // density 2, a view at window x 900, y 50 and 100 px wide gives x = 900 + 100 - 228 =
            // 772 and y = 58.
            int x = screenX + viewWidth - ScreenUtils.dp2px(context, 114.0F);
            int y = screenY + ScreenUtils.dp2px(context, 4.0F);
            settingDialogHolder.setDialogSize(x, y);
        }
    }
}
