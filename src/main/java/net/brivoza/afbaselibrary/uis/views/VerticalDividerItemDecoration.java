package net.brivoza.afbaselibrary.uis.views;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider item decoration for {@link android.support.v7.widget.RecyclerView} that draws vertical
 * dividers to the right of the items. Dividers can be provided in the form of
 * {@link android.graphics.drawable.Drawable} or {@link android.graphics.Paint}.
 * <p>
 * If dividers are provided by a Drawable, the divider size is the drawable's intrinsic width.
 * If dividers are provided by a Paint, the divider size is the paint's stroke width.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    /**
     * Insets the divider from the parent's padded top and bottom edges. It is asked again for each
     * position every time bounds are computed.
     */
    private MarginProvider marginProvider;

    /**
     * Mirrors the horizontal decoration along the other axis. Example: height 1920, padding 0,
     * margins 10 and 30, translationY 5 gives top 15 and bottom 1895.
     */
    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        bounds.top = parent.getPaddingTop() + (marginProvider != null ? marginProvider.getMarginStart(position, parent) : 0) + translationY;
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - (marginProvider != null ? marginProvider.getMarginEnd(position, parent) : 0) + translationY;

        int dividerSize = getDividerSize(position, parent);
        // A drawable divider is dividerSize wide. It is placed right of the child's right edge
        // plus its left margin, or ends there in reverse layout.
        if (dividerType == FlexibleDividerDecoration.DividerType.DRAWABLE) {
            if (reverseLayout) {
                bounds.right = child.getRight() + params.leftMargin + translationX;
                bounds.left = bounds.right - dividerSize;
            } else {
                bounds.left = child.getRight() + params.leftMargin + translationX;
                bounds.right = bounds.left + dividerSize;
            }
        } else {
            // A paint divider is a zero-width line (left equals right) at the centre of the
            // stroke. Example: child right 300, stroke 6 gives x 303, or 297 when reversed.
            if (reverseLayout) {
                bounds.left = child.getRight() + params.leftMargin - dividerSize / 2 + translationX;
            } else {
                bounds.left = child.getRight() + params.leftMargin + dividerSize / 2 + translationX;
            }
            bounds.right = bounds.left;
        }
        return bounds;
    }

    @Override
    protected void getDividerOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only the normal layout reserves space to the right of each item. In reverse layout the
        // divider overlaps the item.
        if (reverseLayout) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, getDividerSize(position, parent), 0);
        }
    }


    /**
     * Returns the size of divider for give position. If painter provider or size provider is given,
     * then returns size provided by those provider implementations. If only drawable provider is
     * given, then returns drawable's intrinsic size.
     *
     * @param position the position of the item in the {@link RecyclerView}
     * @param parent   {@link RecyclerView} that this ItemDecoration is added to
     * @return the length of divider
     */
    private int getDividerSize(int position, RecyclerView parent) {
        // Same precedence as the horizontal case, but a drawable supplies its intrinsic width.
        // With no provider set this throws.
        int dividerSize = 0;
        if (paintProvider != null) {
            dividerSize = (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            dividerSize = sizeProvider.getSize(position, parent);
        } else if (drawableProvider != null) {
            dividerSize = drawableProvider.getDrawable(position, parent).getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return dividerSize;
    }

    /**
     * An interface to provide margins for dividers to
     * {@link VerticalDividerItemDecoration}
     */
    public interface MarginProvider {

        /**
         * Returns a top margin of the divider.
         *
         * @param position the position of the item in the {@link RecyclerView}
         * @param parent   {@link RecyclerView} that this ItemDecoration is added to
         * @return new margin for divider
         */
        int getMarginStart(int position, RecyclerView parent);

        /**
         * Returns a bottom margin of the divider.
         *
         * @param position the position of the item in the {@link RecyclerView}
         * @param parent   {@link RecyclerView} that this ItemDecoration is added to
         * @return new margin for divider
         */
        int getMarginEnd(int position, RecyclerView parent);
    }

}
