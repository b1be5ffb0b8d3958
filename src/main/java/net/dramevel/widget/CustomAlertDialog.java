/*
 * A dialog with a title, message, confirm and cancel, filled in on each show call. After it
 * appears, its width is set to the screen width less the margin share. The cancel button always
 * closes it; the confirm listener has to close it itself.
 */
package net.dramevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.dramevel.R;

/**
 * A confirm prompt with a title, a message, a cancel button and a confirm button. Cancel closes
 * it; the confirm listener decides itself whether to close it. The margin ratio is the share of
 * the screen width left free beside the dialog.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * 0.15 leaves the dialog 85% of the screen width: 1080 px gives 918 px.
     */
    private static final double DEFAULT_MARGIN_RATIO = 0.15;

    private final double marginRatio;

    public CustomAlertDialog(Context context) {
        this(context, DEFAULT_MARGIN_RATIO);
    }

    public CustomAlertDialog(Context context, double marginRatio) {
        super(context, R.style.NormalDialog);
        this.marginRatio = marginRatio;
        // The layout is set here so that findViewById in show finds the views.
        setContentView(R.layout.dialog_custom_alert);
    }

    public void show(String title, String content, String confirmText, View.OnClickListener confirmListener) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        TextView confirmView = (TextView) findViewById(R.id.dialog_positive);
        confirmView.setText(confirmText);
        // Replaces any confirm listener from an earlier show; without a dismiss call inside it,
        // the dialog stays open.
        confirmView.setOnClickListener(confirmListener);
        // Bound again on every show, which undoes a cancel listener set by the six-argument form;
        // the cancel text set there stays.
        findViewById(R.id.dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is screen pixels times (1 − ratio), cut to an int.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * (1 - marginRatio));
            window.setAttributes(params);
        }
    }

    public void show(String title, String content, String confirmText, View.OnClickListener confirmListener,
                     String cancelText, View.OnClickListener cancelListener) {
        // The dialog is already on screen before its cancel text and handler change.
        show(title, content, confirmText, confirmListener);
        TextView cancelView = (TextView) findViewById(R.id.dialog_negative);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first and only then calls the caller's listener; a null listener just
                // closes.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }
}
