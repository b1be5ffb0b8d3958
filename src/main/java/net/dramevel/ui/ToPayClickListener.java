package net.dramevel.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.widget.ToastFactory;

/**
 * 购物车“去结算”：把勾选的课程（"order_affirm"）交给订单确认页；一门也没选时只提示。
 */
public class ToPayClickListener implements View.OnClickListener {

    private final ActivityMyCart activity;

    public ToPayClickListener(ActivityMyCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ShoppingCourse> checked = new ArrayList<ShoppingCourse>();
        for (ShoppingCourse course : activity.courses) {
            if (course.isChecked()) {
                checked.add(course);
            }
        }
        if (checked.isEmpty()) {
            ToastFactory.showToast(activity, activity.getString(R.string.cart_not_select_course));
            return;
        }
        Intent intent = new Intent(activity, ActivityOrderAffirm.class);
        intent.putExtra("order_affirm", checked);
        intent.putExtra("activityMyCart", true);
        activity.startActivity(intent);
    }
}
