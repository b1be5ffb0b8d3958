/*
 * Turns touches on a player overlay into gestures: a vertical drag on the right half changes
 * volume, on the left half brightness, a horizontal drag seeks, and releases are counted as single
 * or double taps. onInterceptTouchEvent records the press point and takes vertical drags away from
 * child views. onTouchEvent picks a gesture mode on the first clear movement, drives the matching
 * indicator while the finger moves, and resets the gesture state on release. Seek distance is
 * scaled by swipe speed in seekByVelocity and reported through SeekListener, while taps go through
 * handleTapUp and a Handler delay; sizes and speed thresholds are refreshed on every global layout
 * pass.
 */
package com.dramevel.koo_common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import unnamed.BrightnessController;
import unnamed.ScreenUtils;
import unnamed.ProgressDialogController;
import unnamed.VolumeController;

public class ContolerView extends RelativeLayout {
    public SeekListener seekListener;// 滑动时显示时间的播放器接口回调
    private int seekStartX;// 滑动起始X
    private boolean canControl = true;// 是否可控制(默认都可以)
    /**
     * 亮度
     */
    private BrightnessController leftIndicator;// 左边亮度
    private VolumeController rightIndicator;// 右边音量
    private float firstWidth, firstHeight;// 亮度和音量视图的尺寸
    /**
     * 控制器是否显示完成
     * 1、显示过程中不改变显示内容
     * 2、在它显示完成消失后再变换属性
     */
    private boolean indicatorIdle = true;
    /**
     * 快进
     */
    private ProgressDialogController seekIndicator; //时间显示框
    private int totalTime;//视频总时间
    private int seekState;// 滑动速度档位（-6 快、-5 中、-4 慢），避免重复操作
    private float secondWidth, secondHeight;// 时间视图宽高
    private int viewX, viewY, centerX, centerY;// view坐标
    private int viewHeight, viewWidth;
    private boolean horizontalSeekEnabled = true;// 针对样式区分快进快退
    /**
     * 单双击事件
     */
    private ViewClickListener viewClickListener = null;//回调接口
    /**
     * 快进/退的方向
     */
    private VelocityTracker velocityTracker = null;//跟踪速率
    private int gestureMode = -3;//判断手势：-3 未定，-2 垂直调节，-1 水平快进
    private float downX, downY;// 记录ACTION_DOWN时的位置
    private Handler handler = new Handler();
    /**
     * Counts releases inside the current tap window: 0 or 1 between gestures, reaching 2 only
     * briefly inside handleTapUp.
     */
    private int tapCount = 0;
    private long firstTapTime = 0L;
    private long secondTapTime = 0L;
    private final int doubleTapInterval = 200;//判断双击（ms）
    private boolean doubleTapped = false;
    /**
     * Set once the finger travels more than 20 px from the press point and cleared by the delayed
     * single-click check, so a drag is not reported as a click.
     */
    private boolean moved = false;
    // The thresholds for a view 1080 px wide; layout scales them to the real width.
    private static final int FAST_SWIPE_VELOCITY_1080 = 3500, SLOW_SWIPE_VELOCITY_1080 = 1580;
    private int fastSwipeVelocity = FAST_SWIPE_VELOCITY_1080, slowSwipeVelocity = SLOW_SWIPE_VELOCITY_1080;//快速滑动、慢速滑动的初始设定区分
    private double fastFactor = 0.4, slowFactor = 0.2;//快慢滑动的进度参数

    public ContolerView(Context context) {
        super(context);
        initViews(context);
    }

    public ContolerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContolerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The dp sizes are converted to pixels once here and are used only to center the indicators in
     * layoutIndicators.
     */
    private void initViews(Context context) {
        leftIndicator = new BrightnessController(context);
        rightIndicator = new VolumeController(context);
        seekIndicator = new ProgressDialogController(context);
        firstWidth = ScreenUtils.dp2px(context, 101.0F);
        firstHeight = ScreenUtils.dp2px(context, 57.0F);
        secondWidth = ScreenUtils.dp2px(context, 145.0F);
        secondHeight = ScreenUtils.dp2px(context, 68.0F);
        addLayoutListener();
    }

    //获取xy坐标
    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getX and getY give the view's position within its parent; centerX and centerY
                // are built from them.
                viewX = (int) getX();
                viewY = (int) getY();
                viewHeight = getHeight();
                viewWidth = getWidth();
                layoutIndicators();
                // This runs on every global layout, so the thresholds follow the current width.
                fastSwipeVelocity = FAST_SWIPE_VELOCITY_1080 * viewWidth / 1080;
                // Integer arithmetic: for a 1920 px wide view the fast threshold becomes 3500 *
                // 1920 / 1080 = 6222 px/s and the slow one 1580 * 1920 / 1080 = 2808 px/s.
                slowSwipeVelocity = SLOW_SWIPE_VELOCITY_1080 * viewWidth / 1080;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float ex = ev.getX();
        float ey = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX and downY are recorded only here, not in onTouchEvent, yet every drag
                // distance in onTouchEvent is measured from them.
                downX = ex;
                downY = ey;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the sequence from the children once vertical
                // travel exceeds horizontal, so volume and brightness drags reach this view even
                // over child views; horizontal moves get the default handling.
                if (Math.abs(ex - downX) < Math.abs(ey - downY)) {
                    return true;
                } else {
                    break;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    //触摸
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //初始的按下操作
                if (canControl) {
                    // One VelocityTracker is reused across presses while it exists; release
                    // recycles it and sets it to null.
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    // seekStartX is the reference x for seek progress; seekByVelocity moves it
                    // whenever the speed tier changes.
                    seekStartX = (int) event.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //判断可滑动的距离（屏幕）
                float distance = Math.max(axisDistance(downY, event.getY()), axisDistance(downX, event.getX()));
                if (distance > 20) {
                    moved = true;
                }
                if (canControl) {
                    if (gestureMode == -3) {
                        //判断垂直或水平滑动
                        if (axisDistance(downY, event.getY()) > axisDistance(downX, event.getX()) * 2) {
                            gestureMode = -2;
                        } else if (horizontalSeekEnabled && axisDistance(downY, event.getY()) * 2 < axisDistance(downX, event.getX())) {
                            gestureMode = -1;
                            if (seekListener != null) {
                                seekListener.onStart();
                            }
                        }
                    } else if (gestureMode == -2) {
                        // Adjusting waits until vertical travel passes 20 px, and indicatorIdle
                        // makes show() run only once per gesture.
                        if (gestureMode == -2 && axisDistance(downY, event.getY()) > 20) {
                            // The side is chosen from the press point rather than the current
                            // finger position, so a drag that crosses the middle keeps controlling
                            // the same setting.
                            if (downX > centerX) {
                                if (indicatorIdle) {
                                    indicatorIdle = false;
                                    rightIndicator.show();
                                }
                                // The value is the total travel since the press as a fraction of
                                // view height, positive for upward drags: 250 px up in a 1000 px
                                // tall view gives 0.25 on that move.
                                float i = (downY - event.getY()) / viewHeight;
                                rightIndicator.adjustVolume(i);
                            } else {
                                if (indicatorIdle) {
                                    indicatorIdle = false;
                                    leftIndicator.show();
                                }
                                float i = (downY - event.getY()) / viewHeight;
                                leftIndicator.adjustBrightness(i);
                            }
                        }
                    } else if (gestureMode == -1 && horizontalSeekEnabled) {
                        seekIndicator.show();
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(event);
                        // Units of 1000 give velocity in pixels per second, the same unit as the
                        // swipe thresholds.
                        velocityTracker.computeCurrentVelocity(1000);
                        seekByVelocity(velocityTracker, event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every release or cancel is counted as a tap, drags included; handleTapUp relies
                // on the moved flag to ignore drags.
                handleTapUp();
                if (canControl) {
                    indicatorIdle = true;
                    rightIndicator.dismiss();
                    leftIndicator.cancel();
                    seekIndicator.dismiss();
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    if (gestureMode == -1 && seekListener != null) {
                        seekListener.onSeekFinish();
                    }
                    gestureMode = -3;
                    // -7 matches no tier, so the first move of the next seek gesture always
                    // re-reads the indicator value and resets seekStartX.
                    seekState = -7;
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps this view receiving the
        // rest of each touch sequence.
        return true;
    }

    //单击与双击判断
    private void handleTapUp() {
        tapCount = tapCount + 1;
        doubleTapped = false;
        if (viewClickListener != null) {
            // The single click waits doubleTapInterval and fires only if no double tap and no drag
            // happened in between; the runnable also clears moved for the next gesture.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!doubleTapped && !moved) {
                        viewClickListener.onViewClick();
                    }
                    moved = false;
                }
            }, doubleTapInterval);
        }
        if (1 == tapCount) {
            firstTapTime = System.currentTimeMillis();
        } else if (2 == tapCount) {
            secondTapTime = System.currentTimeMillis();
            // Releases at 0 ms and 150 ms give a double click and cancel the pending single click,
            // since removeCallbacksAndMessages(null) drops every pending runnable on this handler.
            // Releases at 0 ms and 300 ms let the first single click fire at 200 ms, and the
            // second tap starts a new pair.
            if (secondTapTime - firstTapTime < doubleTapInterval) {
                doubleTapped = true;
                handler.removeCallbacksAndMessages(null);
                if (viewClickListener != null) {
                    viewClickListener.onViewDoubleClick();
                }
                tapCount = 0;
                firstTapTime = 0L;
            } else {
                firstTapTime = secondTapTime;
                tapCount = 1;
            }
            secondTapTime = 0L;
        }
    }

    //单双击回调接口
    public interface ViewClickListener {
        void onViewClick();
        void onViewDoubleClick();
    }

    public void setOnViewClickListene(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * 总时间
     */
    public void setTotalTime(int totalTime) {
        // totalTime scales seek progress, so a drag across the full view width maps to a fixed
        // share of the total time in each tier.
        this.totalTime = totalTime;
        seekIndicator.setMaxValue(totalTime);
    }

    /**
     * 播放时间
     */
    public void setCurrentTime(int progress) {
        seekIndicator.setValue(progress);
    }

    /**
     * Splits horizontal speed into three tiers: fast at or above fastSwipeVelocity, middle
     * strictly between the thresholds, slow at or below slowSwipeVelocity. On a tier change the
     * indicator value is re-read and seekStartX moves to the current x, so progress counts only
     * from that point and a speed change mid-drag does not jump.
     */
    private void seekByVelocity(VelocityTracker velocityTracker, MotionEvent event) {
        if (seekListener != null) {
            int velocity = (int) Math.abs(velocityTracker.getXVelocity());
            int progress;
            if (velocity < fastSwipeVelocity && velocity > slowSwipeVelocity) {
                if (seekState != -5) {
                    seekState = -5;
                    seekIndicator.readDialogValue();
                    seekStartX = (int) event.getX();
                }
                // The middle tier uses the mean factor (0.2 + 0.4) / 2 = 0.3. With viewWidth 1080
                // and totalTime 600, a 270 px drag to the right gives 270 * 0.3 * 600 / 1080 = 45,
                // the fast tier 60 and the slow tier 30; leftward drags give negative values.
                progress = (int) ((event.getX() - seekStartX) * ((slowFactor + fastFactor) / 2) * totalTime / viewWidth);
            } else if (velocity >= fastSwipeVelocity) {
                if (seekState != -6) {
                    seekState = -6;
                    seekIndicator.readDialogValue();
                    seekStartX = (int) event.getX();
                }
                progress = (int) ((event.getX() - seekStartX) * fastFactor * totalTime / viewWidth);
            } else {
                if (seekState != -4) {
                    seekState = -4;
                    seekIndicator.readDialogValue();
                    seekStartX = (int) event.getX();
                }
                progress = (int) ((event.getX() - seekStartX) * slowFactor * totalTime / viewWidth);
            }
            // When adjustValue returns false, the base is re-read and seekStartX reset so later
            // moves count from the current point.
            if (!seekIndicator.adjustValue(progress)) {
                seekIndicator.readDialogValue();
                seekStartX = (int) event.getX();
            }
            // The listener receives the indicator's current value, not the raw progress delta
            // computed above.
            seekListener.onSeekSecond(seekIndicator.getDialogValue());
        }
    }

    public interface SeekListener {
        void onStart();

        void onSeekSecond(int progress);

        void onSeekFinish();
    }

    public void setSeekSecondListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * When false, releases still go through tap detection but drags change nothing, and release
     * does not dismiss the indicators.
     */
    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    /**
     * xy的距离
     */
    private float axisDistance(float x1, float x2) {
        return Math.abs(x1 - x2);
    }

    /**
     * Hides all three indicators without touching gesture mode, tracker or tap state.
     */
    public void setDialogCancel() {
        leftIndicator.cancel();
        rightIndicator.dismiss();
        seekIndicator.dismiss();
    }

    /**
     * With false, a horizontal drag never enters seek mode and only vertical drags and taps have
     * an effect.
     */
    public void setStyle(boolean horizontalSeekEnabled) {
        this.horizontalSeekEnabled = horizontalSeekEnabled;
    }

    /**
     * 亮度、音量、时间图位置
     */
    private void layoutIndicators() {
        // Skips the pass while width or height is zero. Each indicator's top-left corner is then
        // set to the view center minus half the indicator's size, so it appears centered on the
        // view.
        if (viewWidth * viewHeight != 0) {
            centerX = viewX + viewWidth / 2;
            centerY = viewY + viewHeight / 2;
            //左边亮度
            if (leftIndicator != null) {
                leftIndicator.setDialogSize((int) (centerX - firstWidth / 2), (int) (centerY - firstHeight / 2));
            }
            //右边声音
            if (rightIndicator != null) {
                rightIndicator.setDialogSize((int) (centerX - firstWidth / 2), (int) (centerY - firstHeight / 2));
            }
            //时间
            if (seekIndicator != null) {
                seekIndicator.setRange((int) (centerX - secondWidth / 2), (int) (centerY - secondHeight / 2));
            }
        }
    }

}
