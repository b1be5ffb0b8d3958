/*
 * Cancel button of the unbind confirmation, which only dismisses the dialog: nothing is unbound
 * and the page is left as it was.
 */
package net.dramevel.ui;

import android.view.View;

import net.dramevel.widget.CustomAlertDialog;

/**
 * 解绑确认框的“取消”：关闭确认框。
 */
public class UnbindCancelListener implements View.OnClickListener {

    private final ActivityBindMessage activity;
    private final CustomAlertDialog dialog;

    public UnbindCancelListener(ActivityBindMessage activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
