/*
 * Draws one dot per adapter page and highlights the dot of the selected page, following the pager
 * through a listener. The dots are made only in setViewPager, so configure must come first, and a
 * later change in the page count adds no dots.
 */
package net.dramevel.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.dramevel.R;

/**
 * A row of dots under a pager, one for each page, the current page's dot highlighted. Sizes given
 * to {@link #configure} are in dp.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Defaults in dp, turned into pixels when the dots are made.
     */
    private int dotWidth = 8;
    private int dotHeight = 8;
    private int dotMargin = 8;

    /**
     * Held in a field so setViewPager can remove this same listener from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void configure(int width, int height, int margin) {
        dotWidth = width;
        dotHeight = height;
        dotMargin = margin;
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its page changes stop moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);
        createDots();
    }

    private void createDots() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gets zero dots.
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // dp times density, cut to an int: 8 dp at density 2 gives 16 px.
            LayoutParams params = new LayoutParams((int) (dotWidth * density), (int) (dotHeight * density));
            // Half the margin goes on each side, so neighbouring dots sit a full margin apart: 8
            // dp at density 2 gives 8 px per side and 16 px between dots.
            params.leftMargin = (int) (dotMargin * density / 2);
            params.rightMargin = (int) (dotMargin * density / 2);
            addView(dot, params);
        }
        // Highlights the pager's current page at once, before any page change happens.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position with no dot leaves every dot plain.
            getChildAt(i).setBackgroundResource(i == position ? R.drawable.indicator_dot_selected : R.drawable.indicator_dot_normal);
        }
    }
}
