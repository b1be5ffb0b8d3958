/*
 * Click handler on the empty cart that starts ActivityMain with the extra "shopping_cart" set to
 * that same string, for ActivityMain to act on.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;

/**
 * 空购物车的“去选课”：回到主页的找课程页（"shopping_cart"）选课。
 */
public class SeekCourseClickListener implements View.OnClickListener {

    private final ActivityMyCart activity;

    public SeekCourseClickListener(ActivityMyCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityMain.class).putExtra("shopping_cart", "shopping_cart"));
    }
}
