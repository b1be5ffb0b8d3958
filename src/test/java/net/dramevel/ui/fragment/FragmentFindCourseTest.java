package net.dramevel.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.ActivityMain;

/** The older find-course list: sorting by sales starts high to low, and a second tap turns it round. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindCourseTest {

    @Test
    public void salesSortTurnsRoundOnTheSecondTap() {
        StandIn.server();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final FragmentFindCourse fragment = FragmentFindCourse.getInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_conent_frame, fragment).commitNow();
        final ListView list = ((net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView)
                fragment.getView().findViewById(R.id.lv_pull_refresh)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        fragment.getView().findViewById(R.id.text_sort_sales).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5 && "102".equals(id(list, 4)));
        assertEquals("101", id(list, 1));
        fragment.getView().findViewById(R.id.text_sort_sales).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5 && "101".equals(id(list, 4)));
        assertEquals("102", id(list, 1));
    }

    /** The course at list position (row 0 is the pull-down header). */
    private static String id(ListView list, int position) {
        return ((Course) list.getAdapter().getItem(position)).getProductId();
    }
}
