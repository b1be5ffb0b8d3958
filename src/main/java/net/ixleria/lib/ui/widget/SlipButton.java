package net.ixleria.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch. A tap turns it over and tells the listener; setChecked from code does not.
 */
public class SlipButton extends Switch {

    private OnChangedListener listener;

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.OnChanged(isChecked());
        }
        return handled;
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
