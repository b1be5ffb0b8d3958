/*
 * An image button that the user can drag around the screen and that opens a QR-code dialog when
 * tapped without dragging. onTouchEvent moves the view by the change in raw screen coordinates
 * between events, clamped so it stays on screen above the bottom inset. It passes the gesture on
 * to the normal ImageView handling, which delivers the click, only when no move event occurred.
 */
package com.dramevel.koo_common.wechartmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;
import unnamed.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends ImageView {

    private int screenWidth, screenHeight, halfScreenWidth, bottomInset, topInset;     //屏幕

    private float targetX, targetY;                                                     //目标点位置

    private int lastRawX, lastRawY;                                                     //上次位置

    private int rawX, rawY, deltaX, deltaY;

    private boolean moved;

    private WeChartDialog dialog;
    private String QR_URL = "http://10.155.39.238:8081/ApacheFiles/qrtestcord.png";



    public DragFloatActionButton(Context context) {
        super(context);

        initView();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }


    private void initView(){

        setBackgroundResource(R.drawable.wechart);

        screenWidth = ScreenUtils.getScreenWidth(getContext());
        halfScreenWidth = screenWidth / 2;
        screenHeight = ScreenUtils.getScreenHeight(getContext());

        bottomInset = ScreenUtils.getBottomInset(getContext());
        topInset = ScreenUtils.getTopInset(getContext());

        // The dialog is built once here; its layout and image load happen when it is first shown.
        dialog = new WeChartDialog(getContext(), QR_URL);

        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {

                VdsAgent.onClick(this, v);
                dialog.show();
                VdsAgent.showDialog(dialog);

            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consume = false;

        // Raw coordinates are screen-based and do not shift as the view itself moves, so deltas
        // between events stay consistent.
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                moved = false;

                // Stops the parent from intercepting this gesture, for example to scroll, while a
                // drag may follow.
                getParent().requestDisallowInterceptTouchEvent(true);

                lastRawX = rawX;
                lastRawY = rawY;

                break;

            case MotionEvent.ACTION_MOVE:

                // Any move event, however small, marks the gesture as a drag and suppresses the
                // click.
                moved = true;

                deltaX = rawX - lastRawX;
                deltaY = rawY - lastRawY;

                // Example: a view at x=100, last raw x 500 and current raw x 530 give deltaX 30
                // and targetX 130.
                targetX = getX() + (float) deltaX;

                targetY = getY() + (float) deltaY;

                if (targetX < 0) {

                    targetX = 0;

                }
                // With screen width 1080 and view width 120, the view stops at x=960; the limits
                // treat parent coordinates as screen coordinates.
                if (targetX > screenWidth - getWidth()) {
                    targetX = screenWidth - getWidth();
                }
                if (targetY < 0) {
                    targetY = 0;
                }
                if (targetY > screenHeight - bottomInset - getHeight()) {
                    targetY = screenHeight - bottomInset - getHeight();
                }

                setX(targetX);
                setY(targetY);

                // Storing the latest position makes each delta incremental rather than measured
                // from the down event.
                lastRawX = rawX;
                lastRawY = rawY;

                break;

            case MotionEvent.ACTION_UP:

                if (moved) {

                    // The down event went through super and set the pressed state; the up event
                    // after a drag is not passed on, so the press is cleared here.
                    setPressed(false);

                }
        }
        if (moved) {
            consume = true;
        } else {
            // Only taps reach the ImageView handling, which performs the click that shows the
            // dialog.
            consume = super.onTouchEvent(event);
        }
        return consume;
    }


}
