/*
 * Drives ActivitySearchCourse: a keyword search, the search record it leaves, which a fresh screen
 * lists and can search again, and the sort popup over a no-keyword search of all four courses.
 * isLoading drops back to false when a request ends, so every step waits on it before reading
 * courseAdapter.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.testing.StandIn;

/** The old course search: a keyword lists the courses named with it and becomes a search record to search again. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchCourseTest {

    @Test
    public void aKeywordListsItsCoursesAndIsKeptAsARecord() {
        StandIn.server();
        final ActivitySearchCourse activity = Robolectric.buildActivity(ActivitySearchCourse.class).setup().get();
        // The screen starts loading as soon as it opens; waiting for that load to end lets the
        // later waits tell this search's own result apart.
        StandIn.waitFor(() -> !activity.isLoading);
        activity.searchEdit.setText("六级");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Of the four courses, only 102 carries this keyword, so the wait is for exactly one row.
        StandIn.waitFor(() -> !activity.isLoading && activity.courseAdapter.getCount() == 1);
        assertEquals("102", ((Course) activity.courseAdapter.getItem(0)).getProductId());

        final ActivitySearchCourse again = Robolectric.buildActivity(ActivitySearchCourse.class).setup().get();
        // The record is already there right after setup, before any wait, so the screen reads its
        // records while it is created.
        assertEquals("六级", again.searchRecordAdapter.getItem(0));
        StandIn.waitFor(() -> !again.isLoading);
        // Tapping a record puts the keyword back into searchEdit and runs the search again, which
        // the last assertion checks.
        again.searchRecordList.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> !again.isLoading && again.courseAdapter != null && again.courseAdapter.getCount() == 1);
        assertEquals("六级", again.searchEdit.getText().toString());
    }

    @Test
    public void priceHighToLowPutsTheDearestFirstAndATapOpensIt() {
        final ActivitySearchCourse activity = searchAllSortedBy(5);
        // The order puts 201 first and the free course 103 last at index 3, which is price from
        // high to low.
        StandIn.waitFor(() -> !activity.isLoading && "201".equals(((Course) activity.courseAdapter.getItem(0)).getProductId()));
        assertEquals("103", ((Course) activity.courseAdapter.getItem(3)).getProductId());

        // A tap starts ActivityCourseInformation with the whole Course under "course_detail".
        activity.courseList.performItemClick(null, 0, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseInformation.class.getName(), info.getComponent().getClassName());
        assertEquals("201", ((Course) info.getSerializableExtra("course_detail")).getProductId());
    }

    @Test
    public void theFreeOptionListsOnlyTheFreeCourse() {
        // Sort option 2 leaves only course 103, the same course that comes last under the price
        // order.
        final ActivitySearchCourse activity = searchAllSortedBy(2);
        StandIn.waitFor(() -> !activity.isLoading && activity.courseAdapter.getCount() == 1);
        assertEquals("103", ((Course) activity.courseAdapter.getItem(0)).getProductId());
    }

    /** Searches with no keyword, waits for all four courses, then picks the sort popup's option. */
    private ActivitySearchCourse searchAllSortedBy(int option) {
        StandIn.server();
        final ActivitySearchCourse activity = Robolectric.buildActivity(ActivitySearchCourse.class).setup().get();
        StandIn.waitFor(() -> !activity.isLoading);
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The courseAdapter null check is needed because the adapter may not exist until the first
        // search returns.
        StandIn.waitFor(() -> !activity.isLoading && activity.courseAdapter != null && activity.courseAdapter.getCount() == 4);

        activity.findViewById(R.id.relative_category_comprehensive).performClick();
        ListView sorts = activity.popupWindow.getContentView().findViewById(R.id.list_category_comprehensive);
        // The test clicks the row view that the popup's adapter builds, not the list item, and
        // that click is what applies the option.
        sorts.getAdapter().getView(option, null, sorts).performClick();
        return activity;
    }
}
