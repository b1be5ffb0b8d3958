package net.dramevel.ui;

import static org.junit.Assert.assertEquals;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.testing.StandIn;

/** The old message list: the user's messages; a long-press delete removes one on the server and reloads. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageTest {

    @Test
    public void longPressDeleteRemovesTheMessage() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "message-user");
        JsonArray messages = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", i);
            m.addProperty("content", "消息" + i);
            m.addProperty("date", "1767225600000");
            messages.add(m);
        }
        user.add("messages", messages);
        final ActivityMessage activity = Robolectric.buildActivity(ActivityMessage.class).setup().get();
        // The adapter is created by the first load, so it stays null until the server replies.
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 2);

        activity.onContextItemSelected(StandIn.contextItem(R.id.action_delete, 0));
        StandIn.waitFor(() -> activity.adapter.getCount() == 1);
        assertEquals("消息2", activity.messages.get(0).getContent());
        assertEquals(1, user.getAsJsonArray("messages").size());
    }
}
