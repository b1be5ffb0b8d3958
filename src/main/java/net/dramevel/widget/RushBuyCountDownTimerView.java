/*
 * Keeps the remaining seconds in a field and redraws the text from it. start posts a main-thread
 * tick one second later; each tick takes one second off, redraws and posts itself again until the
 * count reaches zero. start and stop remove any pending tick first, and detaching the view from
 * the window stops the count.
 */
package net.dramevel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Count-down of a limited-time offer: given the seconds left, it shows them as hours, minutes and
 * seconds (with days once there are any) and counts down once a second after start.
 */
public class RushBuyCountDownTimerView extends TextView {

    private long secondsLeft;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At zero the tick stops posting itself, so the display rests at 00:00:00.
            if (secondsLeft > 0) {
                secondsLeft--;
                show();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long seconds) {
        // Negative input is treated as zero.
        secondsLeft = Math.max(0, seconds);
        show();
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void show() {
        // For example, 93784 seconds split into 1 day and 02:03:04, because 93784 = 86400 + 7200 +
        // 180 + 4.
        long days = secondsLeft / 86400;
        long hours = secondsLeft % 86400 / 3600;
        long minutes = secondsLeft % 3600 / 60;
        long seconds = secondsLeft % 60;
        if (days > 0) {
            setText(String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", days, hours, minutes, seconds));
        } else {
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
