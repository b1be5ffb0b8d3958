/*
 * Shows a side panel over a player view that holds either a row of speed choices or a control area
 * with small-window and backwork on/off choices, each a RadioGroup. A global-layout listener on
 * the parent keeps the popup at the parent's full height and at widthRatio of its width. Check
 * changes reach the registered listener with a fromUser flag: the select methods clear that flag
 * just before checking a button from code, and the change handler sets it back to true. Every
 * handled change and every show posts a delayed dismiss, and dismissal cancels whatever is still
 * pending.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import net.dramevel.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PlaybackSettingsPopup extends PopupWindow {
    private Context context;
    /**
     * Both stay -1 until the parent's first layout pass, so setWidthRatio(0.5f) before then gives
     * width (int) -0.5 = 0.
     */
    private int windowWidth = -1;
    private int windowHeight = -1;
    private float widthRatio = 0.5f;
    private ViewGroup parentView;

    private RadioGroup backworkGroup;
    private RelativeLayout controlLayout;
    private RadioGroup speedGroup;
    private RadioGroup smallWindowGroup;

    private SpeedListener speedListener;
    private BackworkListener backworkListener;
    private SmallWindowListener smallWindowListener;

    /**
     * These three flags are the fromUser value passed with the next change; each is true by
     * default, set false by its select method and restored by its change handler.
     */
    private boolean smallWindowFlag = true;
    private boolean backworkFlag = true;
    private boolean speedNotify = true;
    /**
     * Bound to the looper of the thread that builds the popup, so the constructor must run on a
     * thread that has a Looper.
     */
    private Handler handler = new Handler();

    public interface SpeedListener {
        public void onPlaySpeed(float speed, boolean fromUser);
    }

    public interface SmallWindowListener {
        public void onWindowOpen(boolean isOpen, boolean fromUser);
    }

    public interface BackworkListener {
        public void onCanPlayBack(boolean isOpen, boolean fromUser);
    }

    /**
     * One shared instance, so removeCallbacks in the dismiss listener cancels every pending copy
     * that scheduleHide posted.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public PlaybackSettingsPopup(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
        observeParentLayout();
        initView();
    }

    private void observeParentLayout() {
        if (parentView != null) {
            // Nothing here removes this listener, so it runs on every layout pass of the parent
            // and resizes the popup each time; a 1080-pixel-wide parent with ratio 0.5 gives width
            // 540.
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    windowWidth = parentView.getWidth();
                    windowHeight = parentView.getHeight();
                    setWidth((int) (windowWidth * widthRatio));
                    setHeight(windowHeight);
                }
            });
        }
    }

    private void initView() {
        // Inflated without a root, so the layout's own root size is ignored and the popup's size
        // comes only from setWidth and setHeight.
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_sideslip, null);
        setContentView(popupView);
        // Outside touches together with focus let a tap outside the panel dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        setAnimationStyle(R.style.popwindow_anim_style);
        bindViews(popupView);
        // Sets the private layout-in-screen flag of PopupWindow through WindowHelper; below API 21
        // nothing changes.
        WindowHelper.setLayoutInScreen(this, true);
    }

    private void bindViews(View popupView) {
        speedGroup = popupView.findViewById(R.id.speedLayout);
        controlLayout = popupView.findViewById(R.id.controlLayout);
        smallWindowGroup = popupView.findViewById(R.id.smallWindowGroup);
        backworkGroup = popupView.findViewById(R.id.backworkGroup);
        setupListeners();
    }

    private void setupListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels pending auto-hides so that one left over from this showing cannot close
                // the next showing early.
                handler.removeCallbacks(hideRunnable);
            }
        });

        // Maps each of the six button ids to a speed from 0.8 to 2.0. An unmatched id, such as -1
        // after a clear, calls nothing but still resets the flag and schedules the hide. With no
        // speed listener set, none of this runs and speedNotify keeps a false value.
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (speedListener != null) {
                    if (checkedId == R.id.radioButton08) {
                        speedListener.onPlaySpeed(0.8f, speedNotify);
                    } else if (checkedId == R.id.radioButton10) {
                        speedListener.onPlaySpeed(1.0f, speedNotify);
                    } else if (checkedId == R.id.radioButton12) {
                        speedListener.onPlaySpeed(1.2f, speedNotify);
                    } else if (checkedId == R.id.radioButton15) {
                        speedListener.onPlaySpeed(1.5f, speedNotify);
                    } else if (checkedId == R.id.radioButton18) {
                        speedListener.onPlaySpeed(1.8f, speedNotify);
                    } else if (checkedId == R.id.radioButton20) {
                        speedListener.onPlaySpeed(2.0f, speedNotify);
                    }
                    speedNotify = true;
                    scheduleHide(200L);
                }
            }
        });

        // Unlike the speed handler, this one restores the flag only when the open or the close id
        // matches.
        smallWindowGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (smallWindowListener != null) {
                    if (checkedId == R.id.smallWindowOpen) {
                        smallWindowListener.onWindowOpen(true, smallWindowFlag);
                        smallWindowFlag = true;
                    } else if (checkedId == R.id.smallWindowClose) {
                        smallWindowListener.onWindowOpen(false, smallWindowFlag);
                        smallWindowFlag = true;
                    }
                    scheduleHide(200L);
                }
            }
        });

        // Works like the speed handler: backworkFlag goes out as fromUser and is reset for any id,
        // and the panel hides 200 ms later, all only while a backwork listener is set.
        backworkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (backworkListener != null) {
                    if (checkedId == R.id.backworkOpen) {
                        backworkListener.onCanPlayBack(true, backworkFlag);
                    } else if (checkedId == R.id.backworkClose) {
                        backworkListener.onCanPlayBack(false, backworkFlag);
                    }
                    backworkFlag = true;
                    scheduleHide(200L);
                }
            }
        });
    }

    /**
     * Earlier posts stay queued, so the first one due dismisses the popup. After showControlPanel
     * posts 5000 ms, a check at 1000 ms posts 200 ms and the popup closes at 1200 ms; the dismiss
     * listener then drops the 5000 ms copy.
     */
    private void scheduleHide(long delay) {
        handler.postDelayed(hideRunnable, delay);
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        setWidth((int) (windowWidth * widthRatio));
    }

    /**
     * Casts every child of the group to RadioButton, so any other child type throws
     * ClassCastException; style and enabled state are set together.
     */
    public void setSmallWindowEnabled(boolean enabled) {
        for (int i = 0; i < smallWindowGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) smallWindowGroup.getChildAt(i);
            boolean disabled = !enabled;
            styleButton(button, disabled);
            smallWindowGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * The first matching state set wins, so the -state_checked entry gives white to any unchecked
     * button and #26D3BC to a checked one.
     */
    private void styleButton(RadioButton button, boolean disabled) {
        if (disabled) {
            button.setBackgroundResource(R.drawable.background_pop_rounded_gray);
            button.setTextColor(Color.parseColor("#888888"));
        } else {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            Color.parseColor("#FFFFFF"),
                            Color.parseColor("#26D3BC")
                    }
            );
            button.setBackgroundResource(R.drawable.button_popitem);
            button.setTextColor(colorStateList);
        }
    }

    /**
     * Compares floats exactly, so only the six literals 0.8f to 2.0f match; 1.25f, or a speed that
     * is already checked, changes nothing. On a match, speedNotify is cleared first because
     * setChecked runs the change handler synchronously; that handler then reports fromUser false
     * and still schedules the 200 ms hide.
     */
    public void selectSpeed(float speed) {
        int checkedId = speedGroup.getCheckedRadioButtonId();
        if (speed == 0.8f && checkedId != R.id.radioButton08) {
            speedNotify = false;
            RadioButton button = speedGroup.findViewById(R.id.radioButton08);
            button.setChecked(true);
        } else if (speed == 1.0f && checkedId != R.id.radioButton10) {
            speedNotify = false;
            RadioButton button = speedGroup.findViewById(R.id.radioButton10);
            button.setChecked(true);
        } else if (speed == 1.2f && checkedId != R.id.radioButton12) {
            speedNotify = false;
            RadioButton button = speedGroup.findViewById(R.id.radioButton12);
            button.setChecked(true);
        } else if (speed == 1.5f && checkedId != R.id.radioButton15) {
            speedNotify = false;
            RadioButton button = speedGroup.findViewById(R.id.radioButton15);
            button.setChecked(true);
        } else if (speed == 1.8f && checkedId != R.id.radioButton18) {
            speedNotify = false;
            RadioButton button = speedGroup.findViewById(R.id.radioButton18);
            button.setChecked(true);
        } else if (speed == 2.0f && checkedId != R.id.radioButton20) {
            speedNotify = false;
            RadioButton button = speedGroup.findViewById(R.id.radioButton20);
            button.setChecked(true);
        }
    }

    /**
     * Checks the other button only when the wanted state differs from the current one; with
     * nothing checked (id -1) the else branch runs, so true checks open and false does nothing.
     */
    public void selectSmallWindow(boolean enabled) {
        if (smallWindowGroup.getCheckedRadioButtonId() == R.id.smallWindowOpen) {
            if (!enabled) {
                smallWindowFlag = false;
                if (smallWindowGroup != null) {
                    RadioButton button = smallWindowGroup.findViewById(R.id.smallWindowClose);
                    button.setChecked(true);
                }
            }
        } else {
            if (enabled) {
                smallWindowFlag = false;
                if (smallWindowGroup != null) {
                    RadioButton button = smallWindowGroup.findViewById(R.id.smallWindowOpen);
                    button.setChecked(true);
                }
            }
        }
    }

    /**
     * Same logic as selectSmallWindow: the flag is cleared only when a button will actually
     * change, so the handler reports fromUser false.
     */
    public void selectBackwork(boolean enabled) {
        if (backworkGroup.getCheckedRadioButtonId() == R.id.backworkOpen) {
            if (!enabled) {
                backworkFlag = false;
                RadioButton button = backworkGroup.findViewById(R.id.backworkClose);
                button.setChecked(true);
            }
        } else {
            if (enabled) {
                backworkFlag = false;
                RadioButton button = backworkGroup.findViewById(R.id.backworkOpen);
                button.setChecked(true);
            }
        }
    }

    /**
     * Hides the control area, shows the speed row and posts a 5-second auto-hide, then shows the
     * popup at the parent's top-right corner with no offset.
     */
    public void showSpeedPanel() {
        controlLayout.setVisibility(View.GONE);
        speedGroup.setVisibility(View.VISIBLE);
        scheduleHide(5000L);
        ViewGroup parent = parentView;
        this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
        // 53 is the same TOP|RIGHT gravity (48 | 5), reported to VdsAgent.
        VdsAgent.showAtLocation((PopupWindow) this, parent, 53, 0, 0);
    }

    public void showControlPanel() {
        speedGroup.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        scheduleHide(5000L);
        ViewGroup parent = parentView;
        this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
        VdsAgent.showAtLocation((PopupWindow) this, parent, 53, 0, 0);
    }

    /**
     * Goes through dismiss, so the dismiss listener still clears pending auto-hides.
     */
    public void dismissPanel() {
        dismiss();
    }

    public void setSpeedListener(SpeedListener listener) {
        this.speedListener = listener;
    }

    public void setBackworkListener(BackworkListener listener) {
        this.backworkListener = listener;
    }

    public void setSmallWindowListener(SmallWindowListener listener) {
        this.smallWindowListener = listener;
    }
}
