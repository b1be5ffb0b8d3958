/*
 * Drives a progress-style dialog in which a gesture moves the value by a delta from a captured
 * base, clamped to 0..max.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_common.controlerView.DialogView;

public class ProgressDialogController {
    private int currentValue;
    private int maxValue;
    private DialogView dialog;

    public ProgressDialogController(Context context) {
        if (this.dialog == null) {
            this.dialog = new DialogView(context, "2");
        }
    }

    public void show() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
            VdsAgent.showDialog((Dialog) this.dialog);
        }
    }

    public void setRange(int width, int height) {
        this.dialog.setPosition(width, height);
    }

    public void dismiss() {
        this.dialog.cancel();
    }

    /**
     * setValue and readDialogValue set the base that adjustValue adds to; adjustValue itself never
     * updates it.
     */
    public void setValue(int value) {
        this.currentValue = value;
        this.dialog.setProgress(value);
    }

    public void readDialogValue() {
        this.currentValue = this.dialog.getProgress();
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
        this.dialog.setMax(value);
    }

    public int getDialogValue() {
        return this.dialog.getProgress();
    }

    /**
     * Returns false when the result is clamped, including at exactly 0 or max. Example: with base
     * 50 and max 100, a delta of 60 sets 100 and returns false, while -10 sets 40 and returns
     * true. setMaxValue must run first, or max stays 0 and every positive result is clamped to 0.
     */
    public boolean adjustValue(int delta) {
        int newValue = this.currentValue + delta;
        if (newValue <= 0) {
            this.dialog.setProgress(0);
            return false;
        } else if (newValue >= this.maxValue) {
            this.dialog.setProgress(this.maxValue);
            return false;
        } else {
            this.dialog.setProgress(newValue);
            return true;
        }
    }
}
