package net.dramevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.ActivityCourseInformation;
import net.dramevel.ui.ActivityMain;

/** The old find-course tab: the catalogue's courses, re-sorted from the sort popup; a course opens its information. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSeekCourseTest {

    @Test
    public void sortByPriceDownAndOpenTheFirstCourse() {
        final FragmentSeekCourse fragment = findCourseTab();
        android.app.Activity main = fragment.getActivity();
        assertEquals(4, fragment.mCourseAdapter.getCount());

        fragment.getView().findViewById(R.id.relative_category_comprehensive).performClick();
        ListView sorts = (ListView) FragmentSeekCourse.mPopCategoryFilter.getContentView()
                .findViewById(R.id.list_category_comprehensive);
        sorts.getAdapter().getView(5, null, sorts).performClick();
        StandIn.waitFor(() -> !fragment.isRequesting
                && "201".equals(((Course) fragment.mCourseAdapter.getItem(0)).getProductId()));
        assertEquals("103", ((Course) fragment.mCourseAdapter.getItem(3)).getProductId());

        fragment.mListView.performItemClick(null, 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCourseInformation.class.getName(), started.getComponent().getClassName());
        assertEquals("201", ((Course) started.getSerializableExtra("course_detail")).getProductId());
    }

    @Test
    public void aHomeCategoryListsItsCoursesUnderItsName() {
        StandIn.server();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final GridView categories = main.findViewById(R.id.grid_view_first_category);
        StandIn.waitFor(() -> categories.getAdapter() != null);
        categories.performItemClick(null, 0, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        final FragmentSeekCourse fragment = (FragmentSeekCourse) main.getSupportFragmentManager()
                .findFragmentByTag("fg_tag_find_course");
        StandIn.waitFor(() -> fragment.mCourseAdapter != null && !fragment.isRequesting);
        assertEquals(2, fragment.mCourseAdapter.getCount());
        assertEquals("高中物理", fragment.mText_seek_all.getText().toString());
    }

    /** A pull-down on a category without courses shows the empty page and stops the swipe spinner. */
    @Test
    public void pullingDownACategoryWithoutCoursesStopsTheSpinner() throws ReflectiveOperationException {
        final FragmentSeekCourse fragment = findCourseTab();

        fragment.refresh("no-such-category", "", null);
        fragment.mSwipe_refresh.setRefreshing(true);
        StandIn.pull(fragment.mSwipe_refresh);
        StandIn.waitFor(() -> !fragment.isRequesting && fragment.mLayout_empty.getVisibility() == android.view.View.VISIBLE);
        assertFalse(fragment.mSwipe_refresh.isRefreshing());
    }

    /** A load-more that fails offline asks for the same page next time, and its footer can be tapped again. */
    @Test
    public void loadMoreThatFailsOfflineKeepsThePageAndTheFooter() {
        final FragmentSeekCourse fragment = findCourseTab();
        android.app.Activity main = fragment.getActivity();

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.view_footer.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, fragment.mCurrentPageNum);
        assertEquals(android.view.View.GONE, fragment.mLinear_loading.getVisibility());
        assertEquals(android.view.View.VISIBLE, fragment.mLinear_to_load.getVisibility());
    }

    /** A footer tap while a new list is on its way is dropped with it: the next load-more still asks for page 1. */
    @Test
    public void aFooterTapWhileAListLoadsKeepsThePageAndTheFooter() {
        final FragmentSeekCourse fragment = findCourseTab();

        fragment.init();
        fragment.view_footer.performClick();
        StandIn.waitFor(() -> !fragment.isRequesting);
        assertEquals(0, fragment.mCurrentPageNum);
        assertEquals(android.view.View.VISIBLE, fragment.mLinear_to_load.getVisibility());
    }

    /** A category with a full page after one with a short page shows the load-more footer again. */
    @Test
    public void aFullPageAfterAShortOneBringsTheFooterBack() {
        final FragmentSeekCourse fragment = findCourseTab();
        assertEquals(0, fragment.mListView.getFooterViewsCount());

        ApiServer server = StandIn.server();
        JsonArray seeded = server.store.getAsJsonArray("products");
        JsonArray more = seeded.deepCopy();
        for (int i = 0; i < 20; i++) {
            JsonObject course = seeded.get(0).getAsJsonObject().deepCopy();
            course.addProperty("productId", "9" + i);
            course.addProperty("categoryId", "9");
            more.add(course);
        }
        server.store.add("products", more);
        try {
            fragment.refresh("9", "", null);
            fragment.init();
            StandIn.waitFor(() -> !fragment.isRequesting && fragment.mCourseAdapter.getCount() == 20);
            assertEquals(1, fragment.mListView.getFooterViewsCount());
        } finally {
            server.store.add("products", seeded);
        }
    }

    /** The answer to a load-more that arrives after the main screen is gone is dropped, without a crash. */
    @Test
    public void aLoadMoreAnsweredAfterLeavingIsDropped() {
        StandIn.server();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        final FragmentSeekCourse fragment = findCourseTab(controller.get());

        fragment.view_footer.performClick();
        controller.pause().stop().destroy();
        StandIn.waitFor(() -> !fragment.isRequesting);
        assertFalse(fragment.isAdded());
    }

    /** The find-course tab of the old main screen, opened, with its first list loaded. */
    private static FragmentSeekCourse findCourseTab() {
        StandIn.server();
        return findCourseTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
    }

    /** The find-course tab of this main screen, opened, with its first list loaded. */
    private static FragmentSeekCourse findCourseTab(ActivityMain main) {
        main.findViewById(R.id.fragment_find_course).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        final FragmentSeekCourse fragment = (FragmentSeekCourse) main.getSupportFragmentManager()
                .findFragmentByTag("fg_tag_find_course");
        StandIn.waitFor(() -> fragment.mCourseAdapter != null && !fragment.isRequesting);
        return fragment;
    }
}
