/*
 * Creates a SettingDialog and forwards calls to it; getDialog exposes the dialog for direct use.
 */
package unnamed;

import android.content.Context;

import com.dramevel.koo_common.controlerView.SettingDialog;

public class SettingDialogHelper {
    private SettingDialog dialog;

    public SettingDialogHelper(Context context) {
        this.dialog = new SettingDialog(context);
    }

    public void setDialogOption(boolean show) {
        this.dialog.setShowLayout(show);
    }

    public void dismiss() {
        this.dialog.cancel();
    }

    public SettingDialog getDialog() {
        return this.dialog;
    }

    public void setDialogSize(int width, int height) {
        this.dialog.setPosition(width, height);
    }

    public void setCancelOnTouch(boolean cancel) {
        // Despite the method name, this sets the dialog's small-window flag.
        this.dialog.setSmallWindowShown(cancel);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        // Despite the method name, this sets the dialog's background-play flag.
        this.dialog.setBackgroundPlay(autoDismiss);
    }
}
