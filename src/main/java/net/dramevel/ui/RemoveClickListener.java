/*
 * Cart delete button: shows a confirm dialog and calls activity.removeCheckedCourses only when the
 * positive button is pressed.
 */
package net.dramevel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import net.dramevel.R;

/**
 * 购物车“删除”：确认后删掉勾选的课程并重新加载购物车。
 */
public class RemoveClickListener implements View.OnClickListener {

    private final ActivityMyCart activity;

    public RemoveClickListener(ActivityMyCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.cart_dialog_title));
        builder.setPositiveButton(activity.getString(R.string.cart_dialog_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on the confirm click, so nothing is removed when the dialog is
                // cancelled or dismissed.
                activity.removeCheckedCourses();
            }
        });
        // A null listener keeps the default behaviour, which just dismisses the dialog.
        builder.setNegativeButton(activity.getString(R.string.cart_dialog_cancel), null);
        builder.show();
    }
}
