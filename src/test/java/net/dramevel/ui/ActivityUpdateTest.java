package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import net.dramevel.R;
import net.dramevel.bean.UpdateInfo;

/** A new-version broadcast reaches UpdateReceiver, which opens the prompt; confirming hands the download on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityUpdateTest {

    @Test
    public void newVersionPromptStartsTheDownload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent("net.dramevel.new.version");
        broadcast.setPackage(app.getPackageName());
        broadcast.putExtra("update_info", new Gson().fromJson("{\"description\":\"修复若干问题\",\"downloadPath\":\"http://127.0.0.1/koo.apk\"}", UpdateInfo.class));
        app.sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityUpdate.class.getName(), prompt.getComponent().getClassName());
        ActivityUpdate activity = Robolectric.buildActivity(ActivityUpdate.class, prompt).setup().get();
        assertEquals("修复若干问题", ((TextView) activity.findViewById(R.id.dlg_message)).getText().toString());

        activity.findViewById(R.id.left_btn).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("net.dramevel.service.UpdateService", download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/koo.apk", ((UpdateInfo) download.getSerializableExtra("update_info")).getDownloadPath());
        assertTrue(activity.isFinishing());
    }
}
