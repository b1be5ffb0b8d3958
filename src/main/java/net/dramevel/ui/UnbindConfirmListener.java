/*
 * Confirm button of the unbind dialog: asks the page to unbind the platform named by domain, then
 * dismisses the dialog.
 */
package net.dramevel.ui;

import android.view.View;

import net.dramevel.widget.CustomAlertDialog;

/**
 * 解绑确认框的“确定”：解绑该平台并关闭确认框。
 */
public class UnbindConfirmListener implements View.OnClickListener {

    private final ActivityBindMessage activity;
    /**
     * domain is fixed when the listener is built, so each dialog unbinds one platform.
     */
    private final String domain;
    private final CustomAlertDialog dialog;

    public UnbindConfirmListener(ActivityBindMessage activity, String domain, CustomAlertDialog dialog) {
        this.activity = activity;
        this.domain = domain;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.unbindPlatform(domain);
        dialog.dismiss();
    }
}
