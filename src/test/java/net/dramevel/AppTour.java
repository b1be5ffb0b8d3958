/*
 * Walks the app's screens and records each one. It builds SplashActivity, then up to three times
 * follows the activity the current screen started, builds it from that intent, lets the main
 * looper run and shows it; GuideActivity is followed at once by a directly built MainActivity. On
 * the main screen it checks four tab radio buttons in turn, showing the screen and any activity
 * the tab started. show prints the visible TextView texts in tree order and saves the decor view,
 * drawn at 480×800, as a numbered PNG under target/tour.
 */
package net.dramevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command, not part of the test run: starts the app from KooApplication and its launcher against the
 * API stand-in, follows the screens it opens, and prints what each one shows (a picture of each goes to target/tour).
 * Run: mvn -q test -Dtest=AppTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() throws Exception {
        System.out.println("API stand-in at " + StandIn.server().baseUrl());
        Activity screen = Robolectric.buildActivity(net.dramevel.ui.activity.SplashActivity.class).setup().get();
        Activity main = null;
        show(screen);
        // At most three screen-to-screen hops after the splash.
        for (int i = 0; i < 3; i++) {
            Intent next = null;
            // Polls up to 100 times; each round runs 100 ms of main-looper time and sleeps 20 ms
            // of real time so that background answers can post back, i.e. about 10 s of looper
            // time in all.
            for (int wait = 0; wait < 100 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // No screen opened within the polling rounds: the walk stops here.
            if (next == null) {
                break;
            }
            // The started intent's component names the class, which is loaded and then built with
            // that same intent so that it gets the extras.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            waitForAnswers();
            show(screen);
            if (type == net.dramevel.ui.activity.GuideActivity.class) {
                // the guide's last page opens the main screen
                screen = Robolectric.buildActivity(net.dramevel.ui.activity.MainActivity.class).setup().get();
                waitForAnswers();
                show(screen);
            }
            // Remembers the last MainActivity reached; the tab loop below works on this one.
            if (screen instanceof net.dramevel.ui.activity.MainActivity) {
                main = screen;
            }
        }
        screen = main;
        for (int id : new int[] {R.id.radio_my_course, R.id.radio_vip, R.id.radio_personal, R.id.radio_home}) {
            View tab = screen.findViewById(id);
            // Only ids that resolve to a RadioButton are checked; any other id is skipped.
            if (tab instanceof RadioButton) {
                ((RadioButton) tab).setChecked(true);
                waitForAnswers();
                show(screen);
                // getNextStartedActivity consumes the intent, so each tab sees only what its own
                // check started.
                Intent opened = shadowOf(screen).getNextStartedActivity();
                if (opened != null) {
                    Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
                    show(Robolectric.buildActivity(type, opened).setup().get());
                }
            }
        }
    }

    /**
     * Ten rounds of 100 ms of looper time, each followed by 30 ms of real sleep, giving background
     * requests time to deliver before a screen is shown.
     */
    private static void waitForAnswers() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /**
     * Static, so file names keep their order across all show calls within the run:
     * 1-SplashActivity.png, 2-…, and so on.
     */
    private static int shots;

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + text.toString().trim());
        // Measures and lays out with exact sizes before drawing, so the bitmap gets a full 480×800
        // layout whatever size the window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/tour");
        // Creates target/tour on the first call; on later calls the directory already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shots) + "-" + name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with all its children, so text of hidden
        // views is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
