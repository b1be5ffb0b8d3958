/*
 * One test builds a ShoppingCartAdapter over one hall with one unchecked course. It fetches the
 * hall's row, clicks its checkbox, then fetches the row again, passing the old view back in as
 * convertView. Both the redrawn checkbox and the course's own checked flag must end up checked.
 */
package net.dramevel.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;

/** The cart list grouped by hall: a hall's checkbox checks its courses. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartAdapterTest {

    @Test
    public void aCheckedHallStaysCheckedWhenTheListRedraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ShoppingHall> halls = new ArrayList<>();
        halls.add(new ShoppingHall("1", "北京馆", false));
        ArrayList<ShoppingCourse> courses = new ArrayList<>();
        courses.add(new ShoppingCourse("英语四级全程班", "399.0", "2026-01-01", "", false, "101"));
        ArrayList<ArrayList<ShoppingCourse>> all = new ArrayList<>();
        all.add(courses);
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(activity, halls, all);
        FrameLayout parent = new FrameLayout(activity);

        // The first call has no view to reuse, so it inflates a new row.
        View row = adapter.getView(0, null, parent);
        ((CheckBox) row.findViewById(R.id.check_box_hall)).performClick();
        // Passing the row back exercises the reuse path, where the adapter has to set the checkbox
        // again from its data rather than keep the view's state.
        row = adapter.getView(0, row, parent);
        assertTrue(((CheckBox) row.findViewById(R.id.check_box_hall)).isChecked());
        assertTrue(courses.get(0).isChecked());
    }
}
