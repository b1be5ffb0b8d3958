/*
 * Keeps a fractional position (page index plus swipe offset) and, after the title children are
 * drawn, draws a line half a tab wide, centered in the tab at that position. setTitles rebuilds
 * the equal-width title views. setViewPager stores the pager for title taps and moves the line to
 * the pager's current page. scroll moves the line.
 */
package net.dramevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dramevel.R;

/**
 * Equal-width tab titles over a pager with a line under the current one. Tapping a title turns the
 * pager to that page; the owner calls {@link #scroll} from the pager's scroll events so the line
 * follows the swipe.
 */
public class ViewPagerIndicator extends LinearLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    private float lineOffset;
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(getResources().getColor(R.color.colorAccent));
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColor(R.color.start_text_dark));
            title.setTextSize(15);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 gives every title an equal share of the row.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Puts the line under the pager's current page at once, before any scroll events arrive.
        scroll(viewPager.getCurrentItem(), 0);
    }

    public void scroll(int position, float offset) {
        lineOffset = position + offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        // The line starts a quarter tab in and is half a tab wide. For example, 3 tabs across 1080
        // px are 360 px each, so at position 1 with offset 0.5 the line runs from 360*1.5+90 = 630
        // to 810.
        float left = tabWidth * lineOffset + tabWidth / 4;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth / 2, getHeight(), linePaint);
    }
}
