/*
 * Two tests sign in a user on the server given by StandIn.server(), build an audition screen, and
 * read its public adapter and list fields together with the user's JSON record, which holds what
 * the server stored. The first test goes from a lesson click to the started replay and the history
 * entry it leaves. The second writes a history into the record before the screen is built, so the
 * screen must read it on its first load. Each test signs in its own user id.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.testing.StandIn;

/** The old audition list: each course with its free lessons; a lesson opens its replay and the course becomes audition history. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAuditionTest {

    @Test
    public void aLessonOpensItsReplayAndIsKeptInTheHistory() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "audition-user");
        final ActivityAudition activity = Robolectric.buildActivity(ActivityAudition.class).setup().get();
        // The expected counts are two courses, the first with two free lessons and the second with
        // one. Waiting on them means the list data has loaded before any group is expanded or
        // clicked.
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getGroupCount() == 2
                && activity.adapter.getChildrenCount(0) == 2 && activity.adapter.getChildrenCount(1) == 1);

        activity.listView.expandGroup(0);
        // A child's flat position depends on which groups are expanded, so it is computed after
        // expandGroup. With only group 0 open, child (0, 0) sits right below its group header at
        // flat position 1.
        int flat = activity.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        activity.listView.performItemClick(null, flat, 0);
        // The replay starts after an answer arrives. peekNextStartedActivity leaves the intent
        // queued while the test waits, and getNextStartedActivity then consumes it.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dramevel.koo_main.widget.PlayBackMainActivity", room.getComponent().getClassName());
        // The clicked lesson's course becomes the first history entry, and its productId is
        // expected to read back as 101.
        assertEquals("101", user.getAsJsonArray("auditionHistory").get(0).getAsJsonObject().get("productId").getAsString());
    }

    @Test
    public void myAuditionsListTheHistoryWithItsLessons() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "my-audition-user");
        com.google.gson.JsonArray history = new com.google.gson.JsonArray();
        JsonObject seen = new JsonObject();
        seen.addProperty("productId", 102);
        seen.addProperty("name", "四级英语听力公开课");
        history.add(seen);
        // The history goes on the user record before the activity is built, so the screen's first
        // request already returns one entry.
        user.add("auditionHistory", history);
        final ActivityMyAudition activity = Robolectric.buildActivity(ActivityMyAudition.class).setup().get();
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getGroupCount() == 1
                && activity.adapter.getChildrenCount(0) == 1);
        // The product id was stored as a JSON number and is read back through getProductId as an
        // int, so the check compares 102 with 102.
        assertEquals(102, activity.historyList.get(0).getProductId());
    }
}
