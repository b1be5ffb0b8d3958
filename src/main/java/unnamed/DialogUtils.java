/*
 * Shows a single-button NormalDialog with a message and confirm text; showDialog is the centred
 * shortcut to showDialogWithGravity.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import net.dramevel.widget.NormalDialog;

/**
 * 创建NormalDialog
 */
public class DialogUtils {

    public static void showDialog(Context context, String message, String confirmButtonText) {
        showDialogWithGravity(context, message, Gravity.CENTER, confirmButtonText);
    }

    /**
     * gravity is handed unchanged to setGravity, and no click listener is set here.
     */
    public static void showDialogWithGravity(Context context, String message, int gravity, String confirmButtonText) {
        // The dialog is shown at once and no reference to it is returned.
        new NormalDialog.Builder()
                .setStyle(NormalDialog.STYLE_SINGLE)
                .setContent(message)
                .setGravity(gravity)
                .setPositiveText(confirmButtonText)
                .create(context)
                .show();
    }

}
