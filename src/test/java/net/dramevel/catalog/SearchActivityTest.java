package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.DateFormatUtil;

/** J13: searching the catalogue from the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void keywordListsTheMatchingCourses() {
        StandIn.server();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("英语");
        activity.findViewById(R.id.image_search).performClick();
        final ListView list = activity.findViewById(R.id.list_search_course);
        // The answer arrives asynchronously, so waitFor idles the main looper until the adapter,
        // with any footer unwrapped by Shopper.rows, holds 3 rows, or fails after 10 s.
        StandIn.waitFor(() -> Shopper.rows(list) == 3);
        assertTrue(Shopper.shown(activity.findViewById(R.id.view_search_result)));
        // each row tells its course's live span and lesson count, from its lessons (course-seed.json: 2 days ago to today)
        View row = list.getAdapter().getView(0, null, list);
        // Both ends come from the same formatter and the current clock, 48 × 3600000 ms earlier
        // and 90 × 60000 ms later, so the expected string fixes no date.
        assertEquals("直播时间：" + DateFormatUtil.formatMonthDay(System.currentTimeMillis() - 48 * 3600000L) + "-"
                + DateFormatUtil.formatMonthDay(System.currentTimeMillis() + 90 * 60000L),
                ((TextView) row.findViewById(R.id.text_live_time)).getText().toString());
        assertEquals(" / 2课", ((TextView) row.findViewById(R.id.text_knowledge_count)).getText().toString());
        // and the price its detail page asks (course 101's discounted price)
        assertTrue(((TextView) row.findViewById(R.id.text_price)).getText().toString().endsWith("299.00"));
    }

    @Test
    public void emptyKeywordIsRefusedWithoutARequest() {
        // The count is taken before the activity is built, so the final equality shows that
        // neither setup nor the click sent any request.
        int calls = StandIn.server().calls.size();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.image_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StandIn.server().calls.size());
    }
}
