package net.dramevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.ActivityMain;

/**
 * The older find-course list: sorting by sales starts high to low, and a second tap turns it round; a category picked
 * in the filter narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindCourseTest {

    private ActivityMain main;
    private FragmentFindCourse fragment;
    private ListView list;

    /** The old main screen shows the find-course list with the stand-in's five courses. */
    @Before
    public void showFindCourse() {
        StandIn.server();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        fragment = FragmentFindCourse.getInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_conent_frame, fragment).commitNow();
        list = ((net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView)
                fragment.getView().findViewById(R.id.lv_pull_refresh)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
    }

    @Test
    public void salesSortTurnsRoundOnTheSecondTap() {
        fragment.getView().findViewById(R.id.text_sort_sales).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5 && "102".equals(id(list, 4)));
        assertEquals("101", id(list, 1));
        fragment.getView().findViewById(R.id.text_sort_sales).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5 && "101".equals(id(list, 4)));
        assertEquals("102", id(list, 1));
    }

    @Test
    public void pickingACategoryListsItsCourses() {
        // the screen opens its filter on a touch that ends on the filter text, while it is the shown tab
        main.currentTab = ActivityMain.TAB_INDEX_FIND_COURSE;
        TextView filter = fragment.getView().findViewById(R.id.text_filter_conditions);
        int[] at = new int[2];
        filter.getLocationInWindow(at);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                at[0] + filter.getWidth() / 2f, at[1] + filter.getHeight() / 2f, 0));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ListView parents = popup.findViewById(R.id.lv_level_parent);
        final ListView children = popup.findViewById(R.id.lv_level_child);
        // "全部", then the first levels of oldCategories (seed.json)
        StandIn.waitFor(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 3);
        parents.getAdapter().getView(1, null, parents).performClick();
        children.getAdapter().getView(1, null, children).performClick();

        // 中学 / 高中数学 holds course 102 only (oldfind-seed.json)
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2 && "102".equals(id(list, 1)));
        assertEquals("高中数学", filter.getText().toString());
    }

    /** The course at list position (row 0 is the pull-down header). */
    private static String id(ListView list, int position) {
        return ((Course) list.getAdapter().getItem(position)).getProductId();
    }
}
