/*
 * Exercises the VIP search screen reached from the VIP course list. open() clicks the list's
 * search icon and builds the search activity from the intent that click started, so each test gets
 * the launch extras the list screen passes. The tests then use the search box's IME search action,
 * the two-level category lists and the search history. They wait on the adapter because results
 * arrive asynchronously.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.testing.StandIn;

/** The VIP search the VIP course list opens: a keyword finds the matching VIP course, which opens its detail; a category narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVipSearchTest {

    /**
     * The server is obtained before any activity is built, and each call builds new activities;
     * the history test relies on this to open a second, separate search screen.
     */
    private static ActivityVipSearch open() {
        StandIn.server();
        ActivityVipCourse courses = Robolectric.buildActivity(ActivityVipCourse.class).setup().get();
        courses.findViewById(R.id.image_search).performClick();
        Intent search = shadowOf(courses).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityVipSearch.class, search).setup().get();
    }

    @Test
    public void aKeywordFindsTheCourseWhichOpensItsDetail() {
        final ActivityVipSearch activity = open();
        activity.searchEdit.setText("考研");
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter exists only once results arrive, hence the null check before its rows are
        // counted.
        StandIn.waitFor(() -> activity.vipCourseAdapter != null && activity.vipCourseAdapter.getCount() == 1);
        assertEquals("SVIP专享：考研英语", activity.vipCourseAdapter.getPositionCourse(0).getProductName());

        activity.courseList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVipDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("productId"));
    }

    @Test
    public void aSecondLevelCategoryNarrowsTheList() {
        final ActivityVipSearch activity = open();
        // No keyword is typed, so the search returns both VIP courses before a category narrows
        // the list to one.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> activity.vipCourseAdapter != null && activity.vipCourseAdapter.getCount() == 2);

        activity.categoryAllLayout.performClick();
        StandIn.waitFor(() -> activity.parentLevelList.getAdapter() != null);
        activity.parentLevelList.performItemClick(null, 0, 0);
        // Clicking the first parent row and then the first child row picks a second-level
        // category, whose name the category header then shows.
        activity.childLevelList.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> activity.vipCourseAdapter.getCount() == 1);
        assertEquals("VIP精品课：高中物理", activity.vipCourseAdapter.getPositionCourse(0).getProductName());
        assertEquals("高中物理", activity.categoryAllText.getText().toString());
    }

    @Test
    public void theSearchedWordIsTheOnlyRowOfTheHistory() {
        final ActivityVipSearch first = open();
        first.searchEdit.setText("考研");
        first.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The second screen shows the keyword the first search recorded as the single entry of its
        // history list.
        ActivityVipSearch again = open();
        assertEquals(1, again.searchRecordList.getAdapter().getCount());
        assertEquals("考研", again.searchRecordList.getAdapter().getItem(0));
    }
}
