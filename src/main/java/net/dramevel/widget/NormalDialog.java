/*
 * Builds the app's prompt dialog from a Builder. The Builder collects text, gravity, style and
 * click listeners, and create passes it to the private constructor, which inflates the layout and
 * applies them. An empty title or content hides that line, and a null button text keeps the
 * layout's own label. Each button dismisses the dialog first and then calls its listener, if there
 * is one, with the clicked view.
 */
package net.dramevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.dramevel.R;

/**
 * The app's plain prompt: an optional title, a message, and one or two buttons. Style 2 is the
 * single-button notice (it cannot be cancelled, e.g. the re-login prompt); any other style adds a
 * cancel button. Either button closes the dialog after its listener runs.
 */
public class NormalDialog extends Dialog {

    /**
     * This is the only style value the dialog checks; the builder's default of zero, and every
     * other number, keep both buttons.
     */
    public static final int STYLE_SINGLE = 2;

    /**
     * Texts, gravity and style are read once, here. The click handlers read the listeners from the
     * builder at tap time, so changing a builder's listeners later changes what an existing dialog
     * calls.
     */
    private NormalDialog(Context context, final Builder builder) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_normal);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        TextView contentView = (TextView) findViewById(R.id.dialog_content);
        TextView negativeView = (TextView) findViewById(R.id.dialog_negative);
        TextView positiveView = (TextView) findViewById(R.id.dialog_positive);
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
        }
        if (TextUtils.isEmpty(builder.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.content);
            // Gravity is applied only when there is content to show.
            contentView.setGravity(builder.gravity);
        }
        if (builder.positiveText != null) {
            positiveView.setText(builder.positiveText);
        }
        if (builder.negativeText != null) {
            negativeView.setText(builder.negativeText);
        }
        // The single style hides the cancel button and its divider and makes the dialog
        // non-cancelable, so Back and taps outside do not close it and only the positive button
        // dismisses it.
        if (builder.style == STYLE_SINGLE) {
            negativeView.setVisibility(View.GONE);
            findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
            setCancelable(false);
        }
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener runs means a listener that opens another dialog
                // or leaves the screen does so after this one has already closed.
                dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(v);
                }
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        private int style;
        private String title;
        private String content;
        /**
         * Centers the message when setGravity is never called.
         */
        private int gravity = Gravity.CENTER;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /** Where the message lines sit in the dialog (a {@link Gravity} value). */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public NormalDialog create(Context context) {
            return new NormalDialog(context, this);
        }
    }
}
