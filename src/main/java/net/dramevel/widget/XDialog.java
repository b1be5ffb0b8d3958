package net.dramevel.widget;

import android.app.Dialog;

public class XDialog extends Dialog {

    /**
     * Hands Dialog a null context through the protected no-argument constructor.
     */
    protected XDialog() {
        super(null);
    }

}
