/*
 * A horizontal progress bar whose maximum is fixed at 100.
 */
package net.dramevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal download progress bar, 0 to 100.
 */
public class CProgressBar extends ProgressBar {

    public CProgressBar(Context context) {
        this(context, null);
    }

    public CProgressBar(Context context, AttributeSet attrs) {
        // Passes the horizontal style attribute as the default style, so it draws as a bar without
        // needing it in XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
