package net.dramevel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the sticky course detail page: titles with a line that follows the pager.
 */
public class SimpleViewPagerIndicator extends ViewPagerIndicator {

    public SimpleViewPagerIndicator(Context context) {
        super(context);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
