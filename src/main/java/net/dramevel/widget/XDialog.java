package net.dramevel.widget;

import android.app.Dialog;
import android.content.Context;

public class XDialog extends Dialog {

    /**
     * Hands Dialog the context that the subclass builds it with.
     */
    protected XDialog(Context context) {
        super(context);
    }

}
