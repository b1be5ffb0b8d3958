package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.testing.StandIn;

/** The old all-categories screen: every first level with its second levels; a second level opens its courses. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAllCategoryTest {

    @Test
    public void aSecondLevelOpensTheSearchScreenWithItsCourses() {
        StandIn.server();
        final ActivityAllCategory activity = Robolectric.buildActivity(ActivityAllCategory.class).setup().get();
        final LinearLayout root = (LinearLayout) activity.findViewById(R.id.relative_all_category);
        // Each first level adds one child to this layout, so two children means the category
        // answer has been applied.
        StandIn.waitFor(() -> root.getChildCount() == 2);

        GridView seconds = (GridView) root.getChildAt(0).findViewById(R.id.grid_view_category_second);
        // Position and id 1 select the grid's second entry through its item-click listener; a null
        // view is enough for that listener.
        seconds.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchCourse.class.getName(), started.getComponent().getClassName());

        final ActivitySearchCourse search = Robolectric.buildActivity(ActivitySearchCourse.class, started).setup().get();
        // The adapter stays null until the first answer arrives; isLoading must also clear before
        // the count is read.
        StandIn.waitFor(() -> search.courseAdapter != null && !search.isLoading);
        assertEquals("高中数学", search.allCategoryText.getText().toString());
        assertEquals(1, search.courseAdapter.getCount());
        assertEquals("102", ((Course) search.courseAdapter.getItem(0)).getProductId());
    }
}
