package net.brivoza.afbaselibrary.uis.views;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider item decoration for {@link android.support.v7.widget.RecyclerView} that draws horizontal
 * dividers below the items. Dividers can be provided in the form of
 * {@link android.graphics.drawable.Drawable} or {@link android.graphics.Paint}.
 * <p>
 * If dividers are provided by a Drawable, the divider size is the drawable's intrinsic height.
 * If dividers are provided by a Paint, the divider size is the paint's stroke width.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    /**
     * Insets the divider from the parent's padded left and right edges. It is asked again for each
     * position every time bounds are computed.
     */
    private MarginProvider marginProvider;

    /**
     * Translation is added so the divider follows items moved by translationX/Y during animations.
     * Example: width 1080, padding 16 on each side, margins 24 and 24, no translation gives left
     * 40 and right 1040.
     */
    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        bounds.left = parent.getPaddingLeft() + (marginProvider != null ? marginProvider.getMarginStart(position, parent) : 0) + translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() - (marginProvider != null ? marginProvider.getMarginEnd(position, parent) : 0) + translationX;

        int dividerSize = getDividerSize(position, parent);
        // A drawable divider gets a full rectangle of dividerSize height. In reverse layout the
        // rectangle ends at the child's bottom edge plus its top margin. Otherwise it starts
        // there.
        if (dividerType == FlexibleDividerDecoration.DividerType.DRAWABLE) {
            if (reverseLayout) {
                bounds.bottom = child.getBottom() + params.topMargin + translationY;
                bounds.top = bounds.bottom - dividerSize;
            } else {
                bounds.top = child.getBottom() + params.topMargin + translationY;
                bounds.bottom = bounds.top + dividerSize;
            }
        } else {
            // A paint divider is a zero-height line (top equals bottom) at the centre of the
            // stroke. Example: child bottom 200, margin 0, stroke 4 gives y 202, or 198 when
            // reversed. An odd stroke of 5 still shifts by only 2.
            if (reverseLayout) {
                bounds.top = child.getBottom() + params.topMargin - dividerSize / 2 + translationY;
            } else {
                bounds.top = child.getBottom() + params.topMargin + dividerSize / 2 + translationY;
            }
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void getDividerOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only the normal layout reserves dividerSize below each item. In reverse layout no space
        // is reserved, so the divider lies inside the item's area.
        if (reverseLayout) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    /**
     * Returns the size of divider for give position. If painter provider or size provider is given,
     * then returns size provided by those provider implementations. If only drawable provider is
     * given, then returns drawable's intrinsic size.
     *
     * @param position the position of the item in the {@link RecyclerView}
     * @param parent   the {@link RecyclerView} this decoration is added to
     * @return the length of divider
     */
    private int getDividerSize(int position, RecyclerView parent) {
        // Paint wins over sizeProvider, which wins over the drawable. At least one must be set, or
        // every layout pass throws. Stroke width is truncated, so 1.5f gives 1. A drawable with no
        // intrinsic height reports -1.
        int dividerSize = 0;
        if (paintProvider != null) {
            dividerSize = (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            dividerSize = sizeProvider.getSize(position, parent);
        } else if (drawableProvider != null) {
            dividerSize = drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return dividerSize;
    }

    /**
     * An interface to provide margins for dividers to
     * {@link HorizontalDividerItemDecoration}
     */
    public interface MarginProvider {

        /**
         * Returns a margin between leading edge of the divider and leading edge of View.
         *
         * @param position the position of the item in the {@link RecyclerView}
         * @param parent   {@link RecyclerView} that this ItemDecoration is added to
         * @return new margin for divider
         */
        int getMarginStart(int position, RecyclerView parent);

        /**
         * Returns a margin between trailing edge of the divider and trailing edge of View.
         *
         * @param position the position of the item in the {@link RecyclerView}
         * @param parent   {@link RecyclerView} that this ItemDecoration is added to
         * @return new margin for divider
         */
        int getMarginEnd(int position, RecyclerView parent);
    }
}
