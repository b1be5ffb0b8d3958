package net.dramevel.ui.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.service.IxleriaDownloadService;
import com.google.gson.JsonObject;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.filepreview.PreviewAttachActivity;
import net.dramevel.stub.ApiServer;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppPreferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A bought course's handouts: listed, downloaded from the row's button, then opened. */
@RunWith(RobolectricTestRunner.class)
public class HandOutsDownLoadActivityTest {
    private Application app;

    @Before
    public void setUp() {
        ApiServer server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        JsonObject user = new JsonObject();
        String userId = "h" + System.nanoTime();
        user.addProperty("userId", userId);
        JsonArray courses = new JsonArray();
        courses.add("101");
        user.add("courses", courses);
        server.users.put(userId, user);
        server.sessions.put("sid-" + userId, userId);
        AppPreferences.setSid("sid-" + userId);
        AppPreferences.setUserId(userId);
        ShadowStatFs.registerStats(AppPreferences.getAttachDownloadRootPath(), 100000, 60000, 60000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 60000, 60000);
        // The host binds the download service the app started (Robolectric hands out no binder by itself).
        IxleriaDownloadService service = Robolectric.buildService(IxleriaDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxleriaDownloadService.class),
                service.onBind(new Intent(app, IxleriaDownloadService.class)));
        IxleriaDownloadManager.getInstance(app).bindService();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static View row(View title) {
        View row = title;
        while (row.findViewById(R.id.img_download_type) == null)
            row = (View) row.getParent();
        return row;
    }

    @Test
    public void handoutIsDownloadedAndOpened() throws Exception {
        final HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学讲义") != null);
        row(find(activity.getWindow().getDecorView(), "开课导学讲义")).findViewById(R.id.img_download_type).performClick();

        final File file = new File(AppPreferences.getAttachDownloadRootPath()
                + AppPreferences.getUserId() + "/101/10101/6101/开课导学讲义.pdf");
        StandIn.waitFor(() -> file.exists());
        assertArrayEquals(CourseApi.files.files.get("/handouts/101/6101.pdf"), Files.readAllBytes(file.toPath()));

        StandIn.waitFor(() -> row(find(activity.getWindow().getDecorView(), "开课导学讲义")).findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
        row(find(activity.getWindow().getDecorView(), "开课导学讲义")).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());
    }
}
