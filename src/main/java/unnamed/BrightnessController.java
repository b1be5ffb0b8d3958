/*
 * Shows a brightness dialog and changes only the current activity window's brightness by a gesture
 * delta, leaving the system setting untouched. show captures the starting level and displays the
 * dialog. adjustBrightness then adds each delta to that captured start, clamps the result, writes
 * it to the window and mirrors it as a percentage in the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_common.controlerView.DialogView;

public class BrightnessController {
    private Context context;
    private Activity activity;
    private Window window;
    private WindowManager.LayoutParams layoutParams;
    private float savedBrightness = 1.0F;
    private float startBrightness;
    private DialogView dialog;

    /**
     * The context must be an Activity, since the window and its layout params are taken from it.
     */
    public BrightnessController(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        if (this.dialog == null) {
            this.dialog = new DialogView(context, "1");
        }
        this.window = this.activity.getWindow();
        this.layoutParams = this.window.getAttributes();
        this.savedBrightness = this.layoutParams.screenBrightness;
    }

    public void adjustBrightness(float delta) {
        // The delta is measured from startBrightness, not from the last applied value, so it is
        // the total change since show. Example: start 0.5 with delta 0.3 gives 0.8, which is
        // applied as 204/255 and shown as 80.
        float newBrightness = this.startBrightness + delta;
        if (newBrightness >= 1.0F) {
            newBrightness = 1.0F;
        } else if (newBrightness <= 0.0F) {
            newBrightness = 0.0F;
        }

        // Truncating to 0..255 quantizes the level before applyBrightness divides it back to 0..1.
        int brightnessValue = (int) (newBrightness * 255.0F);
        this.applyBrightness(brightnessValue);
        this.dialog.setVolume((int) (newBrightness * 100.0F));
    }

    public void show() {
        this.startBrightness = this.readCurrentBrightness();
        if (!this.dialog.isShowing()) {
            this.dialog.show();
            VdsAgent.showDialog((Dialog) this.dialog);
            // A zero delta applies and displays the captured start level the first time the dialog
            // appears.
            this.adjustBrightness(0.0F);
        }

    }

    public void cancel() {
        this.dialog.cancel();
    }

    public void setDialogSize(int width, int x) {
        this.dialog.setPosition(width, x);
    }

    private void applyBrightness(float value) {
        this.layoutParams.screenBrightness = value / 255.0F;
        this.window.setAttributes(this.layoutParams);
    }

    private float readCurrentBrightness() {
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system. In that case the system
        // setting, defaulting to 255, is scaled to 0..1 instead.
        return this.layoutParams.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE ? (float) this.getSystemBrightness() / 255.0F : this.layoutParams.screenBrightness;
    }

    public int getSystemBrightness() {
        return Settings.System.getInt(this.context.getContentResolver(), "screen_brightness", 255);
    }
}
