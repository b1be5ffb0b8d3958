/*
 * Shows a floating view over the activity's content root at random spots inside an anchor view's
 * bounds, on a repeating timer. The constructor first registers a layout listener that keeps the
 * anchor's window position and size in fields. It then adds the hidden view to the content root
 * and posts a main-thread task. Each run of that task picks random start and end offsets inside
 * the anchor, plays an 18-second move with a fade in and a fade out, and reposts itself after a
 * random 50 to 60 seconds until the activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dramevel.koo_common.Floating.FloatingView;

import java.util.Random;

/**
* @description 一种在锚点视图随机距离出现 然后透明度变化 消失 再出现的过程
*
 */
public class FloatingAdManager {

    /**
     * Anchor geometry in window coordinates, rewritten on every layout pass. All four stay zero
     * until the first pass, so a move before then gets all-zero offsets, since randomInRange(-350,
     * 0) and randomInRange(-240, 0) both return 0.
     */
    private int anchorX;
    private int anchorY;
    private int anchorHeight;
    private int anchorWidth;
    private ViewGroup contentView;
    private FloatingView floatingView;
    private Context context;
    private Activity activity;
    private Random random;
    private ViewGroup anchorView; //浮层锚点View
    /**
     * Bound to the main looper, so moveTask and the view changes it makes run on the UI thread
     * whichever thread builds this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable moveTask = null;
    private String label ;
    private String caption ;
    /**
     * Bounds in milliseconds for the wait between moves. Each wait is longer than the 18-second
     * animation, so two runs never overlap.
     */
    private int intervalMax = 60 * 1000;
    private int intervalMin = 50 * 1000;

    public FloatingAdManager(Context context, ViewGroup anchorView, String label, String caption) {
        this.context = context;
        this.anchorView = anchorView;
        this.label = label;
        this.caption = caption;
        random = new Random();
        trackAnchorLayout(anchorView);
        setupFloatingView(context);
    }

    private void setupFloatingView(Context context) {
        // The cast means context must be an Activity; any other Context throws ClassCastException
        // here.
        activity = (Activity) context;
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content); //布局内容根View
        floatingView = new FloatingView(context,label,caption);
        floatingView.setVisibility(View.GONE);
        contentView.addView(floatingView);  //浮层View加在根View下面
        moveTask = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting is the only way the repeating chain ends.
                if (activity.isFinishing()) {
                    return;
                }
                moveFloatingView();
                // Reposted only after the move has started, so each instance has one pending run
                // at a time.
                handler.postDelayed(moveTask, randomInRange(intervalMax, intervalMin));
            }
        };
        // start handler, then repeat by a random period
        handler.postDelayed(moveTask, randomInRange(intervalMax, intervalMin));
    }

    private void trackAnchorLayout(final ViewGroup anchorView) {
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] locations = new int[2];
                anchorView.getLocationInWindow(locations);
                anchorX = locations[0];
                anchorY = locations[1];
                anchorHeight = anchorView.getHeight();
                anchorWidth = anchorView.getWidth();
            }
        });
    }

    private void moveFloatingView() {
        // Random offsets
        int fromX = randomInRange(anchorX + anchorWidth - 350, anchorX);
        int fromY = randomInRange(anchorY + anchorHeight - 240, anchorY);
        int toX = randomInRange(anchorX + anchorWidth - 350, anchorX);
        int toY = randomInRange(anchorY + anchorHeight - 240, anchorY);
        // execute animation
        floatingView.setVisibility(View.VISIBLE);
        // The offsets are TranslateAnimation deltas, measured from where the view is laid out in
        // the content root, not absolute window positions.
        floatingView.startAnimation(createMoveAnimation(fromX, toX, fromY, toY));
    }
    /**
     * The first argument is the upper bound; the result lies in [min, max]. When max is not
     * positive or not above min, min is returned.
     */
    public int randomInRange(int max, int min) {
        if (max <= 0 || max <= min) {
            return min;
        }
        // For max 60000 and min 50000, nextInt gives 0..59999, modulo 10001 gives 0..10000, and
        // adding min gives 50000..60000.
        return random.nextInt(max) % (max - min + 1) + min;
    }
    private Animation createMoveAnimation(float fromX, float toX, float fromY, float toY) {
        // true makes all three animations share the set's interpolator. Timeline: fade in over 0
        // to 4 s, fade out over 14 to 18 s, translate across the whole 18 s.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(fromX, toX, fromY, toY);
        translate.setDuration(18000);
        translate.setRepeatCount(0);
        animationSet.addAnimation(translate);
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        alphaIn.setDuration(4000);
        animationSet.addAnimation(alphaIn);
        AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
        alphaOut.setDuration(4000);
        alphaOut.setStartOffset(14000);
        animationSet.addAnimation(alphaOut);
        // Keeps the last frame, at alpha 0, until onAnimationEnd clears it and hides the view.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                floatingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the kept transform, so the next startAnimation begins from the
                // laid-out position.
                floatingView.clearAnimation();
                floatingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }
}
