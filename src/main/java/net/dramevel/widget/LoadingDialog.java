package net.dramevel.widget;

import android.app.Dialog;
import android.content.Context;

import net.dramevel.R;

/**
 * A small waiting dialog (a spinner and "加载中...") shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_loading);
    }

    /**
     * Closes the dialog if it is showing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
