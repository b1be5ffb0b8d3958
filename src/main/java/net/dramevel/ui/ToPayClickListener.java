/*
 * Collects the checked cart courses into per-hall groups and opens ActivitySubmitOrder with two
 * parallel lists: the halls, and, at the same index, each hall's courses. With nothing checked it
 * shows a toast and opens nothing.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.widget.ToastFactory;

/**
 * 购物车“去结算”：勾选的课程按机构分组（"array_hall" 与 "array_shopping"）交给提交订单页；一门也没选时只提示。
 */
public class ToPayClickListener implements View.OnClickListener {

    private final ActivityMyCart activity;

    public ToPayClickListener(ActivityMyCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // LinkedHashMap keeps halls in first-seen order so the two lists stay aligned: checked A
        // (hall 7), B (hall 3) and C (hall 7) give halls [7, 3] and groups [[A, C], [B]].
        Map<String, ArrayList<ShoppingCourse>> groups = new LinkedHashMap<String, ArrayList<ShoppingCourse>>();
        ArrayList<ShoppingHall> halls = new ArrayList<ShoppingHall>();
        for (ShoppingCourse course : activity.courses) {
            if (!course.isChecked()) {
                continue;
            }
            String hallId = String.valueOf(course.getHallId());
            if (!groups.containsKey(hallId)) {
                groups.put(hallId, new ArrayList<ShoppingCourse>());
                halls.add(new ShoppingHall(course.getHallId(), course.getHallName(), true));
            }
            groups.get(hallId).add(course);
        }
        if (halls.isEmpty()) {
            ToastFactory.showToast(activity, activity.getString(R.string.cart_not_select_course));
            return;
        }
        Intent intent = new Intent(activity, ActivitySubmitOrder.class);
        intent.putExtra("array_hall", halls);
        // values() is copied into an ArrayList so the extra is a serializable list.
        intent.putExtra("array_shopping", new ArrayList<ArrayList<ShoppingCourse>>(groups.values()));
        activity.startActivity(intent);
    }
}
