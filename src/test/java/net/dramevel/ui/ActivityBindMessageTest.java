/*
 * One test gives a signed-in user two bound platforms in the server record, opens the screen and
 * waits for its adapter to list both. It then taps the first row and presses the dialog's positive
 * button. The platform of row 0 is read from the adapter before the tap, so afterwards the test
 * can check that exactly that key left the record.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.dramevel.R;
import net.dramevel.testing.StandIn;

/** The old bound-accounts screen: the user's bound platforms; a confirmed tap unbinds one and the list is reloaded. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBindMessageTest {

    @Test
    public void aConfirmedTapUnbindsThePlatform() {
        final JsonObject user = StandIn.signIn(StandIn.server(), "binds-user");
        JsonObject binds = new JsonObject();
        binds.addProperty("qq", "qq-uid-1");
        binds.addProperty("WeiXin", "wx-uid-1");
        user.add("binds", binds);
        final ActivityBindMessage activity = Robolectric.buildActivity(ActivityBindMessage.class).setup().get();
        StandIn.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 2);

        View row = activity.adapter.getView(0, null, activity.platformList);
        String domain = activity.adapter.getPlatform(0);
        // The item listener is called directly with a row made by the adapter, so the confirmation
        // dialog is the next dialog shown.
        activity.platformList.getOnItemClickListener().onItemClick(activity.platformList, row, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        // The count dropping from two to one shows the list was reloaded after the unbind. The
        // record must then lack the tapped platform and still hold the other one.
        StandIn.waitFor(() -> activity.adapter.getCount() == 1);
        assertFalse(user.getAsJsonObject("binds").has(domain));
        assertEquals(1, user.getAsJsonObject("binds").size());
    }
}
