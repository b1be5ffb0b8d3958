/*
 * Runs SettingActivity against StandIn.server() for three features: sign-out through a confirm
 * dialog, the cache-size label, and the download-folder picker. Sign-out must clear the stored
 * sid, drop the session on the server, and open LoginActivity with retry_login. The cache test
 * writes a sparse 3 GiB file into the app's cache directory before the screen is built, since the
 * label is read right after setup. The folder test taps the first storage in the dialog's list and
 * checks the three places the choice lands.
 */
package net.dramevel.ui.activity;

import android.content.Intent;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign out from the settings page (J11): the session ends on both sides and sign-in opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void signOut() {
        ApiServer server = StandIn.server();
        String userId = AccountApi.addUser(server, "zhouba01", "13900000061", "Abc12345");
        String sid = StandIn.session(server, userId);

        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();
        // The logout tap only opens a dialog; its positive button performs the sign-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        StandIn.waitFor(activity::isFinishing);

        // Either null or an empty string counts as cleared.
        assertTrue(AppPreferences.getSid() == null || AppPreferences.getSid().isEmpty());
        assertFalse(server.sessions.containsKey(sid));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("retry_login", false));
    }

    /** The cache label shows the cache's size, also past 2 GB. */
    @Test
    public void cacheSizeIsShownPastTwoGigabytes() throws Exception {
        StandIn.server();
        java.io.File big = new java.io.File(unnamed.StorageUtils.getCacheDirPath(org.robolectric.RuntimeEnvironment.getApplication()), "replay.ts");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(big, "rw")) {
            // 3L << 30 is 3 × 2^30 = 3221225472 bytes, more than Integer.MAX_VALUE (2147483647),
            // so the size needs a long; in GB units of 2^30 it reads 3.00GB.
            file.setLength(3L << 30); // sparse: it takes no room on disk
        }
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String shown = ((android.widget.TextView) activity.findViewById(R.id.tv_cache)).getText().toString();
        // The file is deleted before the assert so a failing assert does not leave it in the cache
        // directory.
        big.delete();
        assertEquals("3.00GB", shown);
    }

    /** The download folder: the storage picked in the settings' list becomes the download roots. */
    @Test
    public void downloadFolderIsChosenFromTheStorages() {
        StandIn.server();
        // Clearing the saved path first means the stored value can only come from the pick made
        // below.
        AppPreferences.setDownloadRootPath(null);
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first storage path is the row tapped at position 0 in the dialog's list.
        String storage = unnamed.StoragePathUtil.getStoragePaths(activity).get(0);

        activity.findViewById(R.id.rl_cache_dir).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.findViewById(R.id.dialog_list);
        shadowOf(list).performItemClick(0);
        // The list tap only selects; the positive button saves the choice.
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals(storage, AppPreferences.getDownloadRootPath());
        // The live root is the same path with VIDEO replaced by LIVE; a path without VIDEO gives
        // two equal roots.
        assertEquals(storage.replace("VIDEO", "LIVE"), AppPreferences.getLiveDownloadRootPath());
        // The label shows the path up to the last Android segment; substring throws
        // StringIndexOutOfBoundsException if the path has no Android in it.
        assertEquals(storage.substring(0, storage.lastIndexOf("Android")),
                ((android.widget.TextView) activity.findViewById(R.id.tv_cache_dir)).getText().toString());
    }
}
