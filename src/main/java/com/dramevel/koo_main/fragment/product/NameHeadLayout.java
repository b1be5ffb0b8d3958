/*
 * Shows a horizontal row of heads, each pairing a name with an image loaded from a url. Each
 * addTeacherHead call appends a NameHeadView with its own 16dp right margin and returns the
 * layout, so calls can be chained. All three constructors run init, which stores the Context that
 * addTeacherHead needs to build children and convert dp to pixels.
 */
package com.dramevel.koo_main.fragment.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class NameHeadLayout extends LinearLayout {
    /**
     * Set by init from every constructor. addTeacherHead reads it to create children and to look
     * up display metrics.
     */
    private Context context;

    public NameHeadLayout(Context context) {
        super(context);
        init(context);
    }

    public NameHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NameHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With horizontal orientation the heads line up left to right in the order they were
        // added.
        setOrientation(HORIZONTAL);
    }

    /**
     * Nothing is checked or removed here, so calling it twice with the same arguments shows two
     * identical heads. Returning this allows a.addTeacherHead(...).addTeacherHead(...).
     */
    public NameHeadLayout addTeacherHead(String url,String name) {
        // NameHeadView takes the name before the url, the reverse of this method's parameter
        // order.
        NameHeadView view = new NameHeadView(context,name,url);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp2px(context, 16f);
        addView(view,params);
        return this;
    }

    private int dp2px(Context context,float dp) {
        // applyDimension multiplies dp by the screen density and the cast truncates the result:
        // 16dp at density 1.5 gives 24 px, and at density 1.33 gives 21.28, which becomes 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

}
