/*
 * Draws a row of page-indicator dots for an emoji pager, one centered ImageView per fixed-size
 * cell, with one selected bitmap and otherwise an unselected one. setDotCount builds the cells,
 * setDotVisibleCount hides or adds cells to match the current group's page count, and selectDot
 * and swapDots move the selected bitmap. The two bitmaps are shared by all dots; they are recycled
 * on detach and decoded again on the next attach, where each dot is repointed at the matching new
 * bitmap.
 */
package com.dramevel.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import unnamed.ScreenUtils;

@SuppressLint("NewApi")
public class ImEmojIndicatorView extends LinearLayout {

    private Context context;
    private List<ImageView> dots;
    private Bitmap selectedDot, unselectedDot;
    /**
     * Starts as 12 dp and is replaced by its pixel value in init, so from then on it holds pixels
     * and is the width and height of each cell.
     */
    private int dotSize = 12;

    public ImEmojIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImEmojIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes null instead of attrs and ignores defStyleAttr.
        this(context, null);
    }

    public ImEmojIndicatorView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        dotSize = ScreenUtils.dpToPx(context, dotSize);
        selectedDot = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.im_emoj_dot_selected);
        unselectedDot = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.im_emoj_dot_unselected);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Builds count cells, with the first dot selected; a count of 0 leaves an empty list. Cells
     * added by earlier calls are removed first.
     */
    public void setDotCount(int count) {
        removeAllViews();
        dots = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageView imageView;
            RelativeLayout relativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (i == 0) {
                imageView = new ImageView(context);
                imageView.setImageBitmap(selectedDot);
                relativeLayout.addView(imageView, params);
            } else {
                imageView = new ImageView(context);
                imageView.setImageBitmap(unselectedDot);
                relativeLayout.addView(imageView, params);
            }
            addView(relativeLayout, cellParams);
            // The list keeps the ImageView, not its cell; the hiding code reaches the cell through
            // getParent.
            dots.add(imageView);
        }
    }

    public void setDotVisibleCount(int visibleCount) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // Both the dot and its cell are set to GONE, so hidden cells take no width and the
            // visible ones stay centered. A visibleCount of 0 or less hides every cell.
            if (i >= visibleCount) {
                dots.get(i).setVisibility(View.GONE);
                ((View) dots.get(i).getParent()).setVisibility(View.GONE);
            } else {
                dots.get(i).setVisibility(View.VISIBLE);
                ((View) dots.get(i).getParent()).setVisibility(View.VISIBLE);
            }
        }
        // e.g. 3 dots and visibleCount 5 add two cells, shown like the first three.
        if (visibleCount > dots.size()) {
            int more = visibleCount - dots.size();
            for (int i = 0; i < more; i++) {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(unselectedDot);
                relativeLayout.addView(imageView, rp);
                relativeLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                addView(relativeLayout, params);
                // Added cells stay in dots, so a later call with a smaller count hides them
                // instead of removing them; only setDotCount clears the list.
                dots.add(imageView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach recycled the bitmaps: decode them again and give each dot the new one.
        if (selectedDot != null && selectedDot.isRecycled()) {
            Bitmap formerSelected = selectedDot;
            selectedDot = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im_emoj_dot_selected);
            unselectedDot = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im_emoj_dot_unselected);
            if (dots != null) {
                for (ImageView dot : dots) {
                    // The cast holds because every dot got its image through setImageBitmap.
                    // Comparing by identity with the old selected bitmap tells which dot was
                    // selected before the detach.
                    boolean selected = ((BitmapDrawable) dot.getDrawable()).getBitmap() == formerSelected;
                    dot.setImageBitmap(selected ? selectedDot : unselectedDot);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onAttachedToWindow decodes them again on a later attach.
        if (selectedDot != null) {
            selectedDot.recycle();
        }
        if (unselectedDot != null) {
            unselectedDot.recycle();
        }
    }

    /**
     * Requires setDotCount to have run and index to lie within dots. Every dot, hidden ones
     * included, is reset first, so exactly one shows the selected bitmap.
     */
    public void selectDot(int index) {
        for (ImageView dot : dots) {
            dot.setImageBitmap(unselectedDot);
        }
        dots.get(index).setImageBitmap(selectedDot);
    }

    /**
     * Changes only the two named dots, so it leaves a single selected dot when former was the only
     * one selected; e.g. moving from page 1 to 2 turns dot 1 off and dot 2 on.
     */
    public void swapDots(int former, int later) {
        ImageView formerDot = dots.get(former);
        ImageView laterDot = dots.get(later);
        formerDot.setImageBitmap(unselectedDot);
        laterDot.setImageBitmap(selectedDot);
    }
}
