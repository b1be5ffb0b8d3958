/*
 * Tests the handout screen of course 101 for a signed-in student, with the download manager's
 * service bound by the host and storage stats registered for the download root. A handout is
 * started from its row's download button on the list page and written under a path made of the
 * attachment root, the user id and segments under 101. It then appears on the downloaded page, and
 * tapping a finished row starts a preview. The editing flag is static and shared by both pages, so
 * setUp resets it. Several tests switch to edit mode, tick a downloaded file and delete it to
 * check how both pages react.
 */
package net.dramevel.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ixleria.downLoad.IxleriaDownloadManager;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.filepreview.PreviewAttachActivity;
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

import static net.dramevel.ui.activity.MyCourses.find;
import static net.dramevel.ui.activity.MyCourses.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bought course's handouts: listed, downloaded from the row's button, then opened. */
@RunWith(RobolectricTestRunner.class)
public class HandOutsDownLoadActivityTest {
    /**
     * The Robolectric application, used as the context of the explicit intents that open the
     * handout screen.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyCourses.student("h");
        HandOutsDownLoadActivity.isEditing = false; // static: an earlier test's screen may have left editing on
        // Registers 100000 total blocks with 60000 free and 60000 available for both the download
        // root and the data directory, so StatFs queries on these paths return these fixed
        // non-zero figures.
        ShadowStatFs.registerStats(AppPreferences.getAttachDownloadRootPath(), 100000, 60000, 60000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 60000, 60000);
        // The host binds the download service the app started (Robolectric hands out no binder by itself).
        StandIn.handoutDownloader();
        IxleriaDownloadManager.getInstance(app).bindService();
    }

    @Test
    public void handoutIsDownloadedAndOpened() throws Exception {
        final HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        // Rows come from an asynchronous request, so the handout's title is awaited before its row
        // is looked up.
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), "开课导学讲义") != null);
        row(find(activity.getWindow().getDecorView(), "开课导学讲义"), R.id.img_download_type)
                .findViewById(R.id.img_download_type).performClick();

        // The file is expected under the attachment root, then the user id, then the segments
        // 101/10101/6101 and the handout's name with a .pdf extension.
        final File file = new File(AppPreferences.getAttachDownloadRootPath()
                + AppPreferences.getUserId() + "/101/10101/6101/开课导学讲义.pdf");
        StandIn.waitFor(() -> file.exists());
        // The bytes on disk must equal what the server holds for /handouts/101/6101.pdf, so a
        // partial or different file fails here.
        assertArrayEquals(CourseApi.files.files.get("/handouts/101/6101.pdf"), Files.readAllBytes(file.toPath()));

        // After the file is written, the test also waits for the row's tv_check view to become
        // visible before tapping the row.
        StandIn.waitFor(() -> row(find(activity.getWindow().getDecorView(), "开课导学讲义"), R.id.img_download_type)
                .findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
        // Here the whole row is clicked, not its download button, and that click is what starts
        // the preview.
        row(find(activity.getWindow().getDecorView(), "开课导学讲义"), R.id.img_download_type).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());
    }

    /** Downloads the handout from its row's button, taps its row and returns the preview that starts. */
    private Intent downloadAndOpen(String name, String file) {
        final HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        StandIn.waitFor(() -> find(activity.getWindow().getDecorView(), name) != null);
        row(find(activity.getWindow().getDecorView(), name), R.id.img_download_type).findViewById(R.id.img_download_type).performClick();
        // file is appended straight after the user id, so it must begin with a slash, as
        // "/101/10101/6102/课堂板书.png" does.
        StandIn.waitFor(() -> new File(AppPreferences.getAttachDownloadRootPath() + AppPreferences.getUserId() + file).exists()
                && row(find(activity.getWindow().getDecorView(), name), R.id.img_download_type)
                .findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
        row(find(activity.getWindow().getDecorView(), name), R.id.img_download_type).performClick();
        // Gives back the next started intent, which is null if the tap started nothing; callers
        // read its component without a check.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void downloadedPictureOpensItsPreview() {
        Intent preview = downloadAndOpen("课堂板书", "/101/10101/6102/课堂板书.png");
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());

        // The preview intent is handed to a new activity controller, so the image screen gets
        // exactly the extras the handout screen put in it.
        PreviewImageActivity image = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();

        assertNotNull(find(image.getWindow().getDecorView(), "课堂板书.png"));
        // The image reaches photo_view asynchronously, so its drawable is awaited rather than
        // asserted at once.
        StandIn.waitFor(() -> ((android.widget.ImageView) image.findViewById(R.id.photo_view)).getDrawable() != null);
    }

    @Test
    public void downloadedDocumentShowsItsNameAndSizeAndOpensWithAnotherApp() {
        Intent preview = downloadAndOpen("开课导学讲义", "/101/10101/6101/开课导学讲义.pdf");
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());

        PreviewAttachActivity attach = Robolectric.buildActivity(PreviewAttachActivity.class, preview).setup().get();
        assertNotNull(find(attach.getWindow().getDecorView(), "开课导学讲义.pdf"));
        ((android.support.v7.widget.Toolbar) attach.findViewById(R.id.common_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_more, 0);

        android.app.Dialog actions = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog title joins the file name with its size in K. 200.0K matches the 204800 bytes
        // used in the delete test, since 204800 / 1024 = 200.
        assertEquals("开课导学讲义.pdf (200.0K)", ((TextView) actions.findViewById(R.id.tv_dialog_title)).getText().toString());
        actions.findViewById(R.id.tv_dialog_open).performClick();
        // Opening with another app goes through a chooser intent, so its action and title are
        // checked rather than any target app.
        Intent chooser = shadowOf(attach).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("打开方式", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    }

    @Test
    public void firstTapOnTheEditButtonTurnsMultiSelectOn() {
        // No rows are awaited, because only the edit button's text and the static flag are
        // checked.
        HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        TextView edit = activity.findViewById(R.id.tv_edit);

        edit.performClick();

        // isEditing is static, so this reads the class-wide flag that setUp reset to false.
        assertTrue(HandOutsDownLoadActivity.isEditing);
        assertEquals("取消", edit.getText().toString());
    }

    @Test
    public void downloadedHandoutIsDeletedAndTheOtherStillOpens() {
        final HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        final View screen = activity.getWindow().getDecorView();
        final String dir = AppPreferences.getAttachDownloadRootPath() + AppPreferences.getUserId() + "/101/10101/";
        // Both downloads are started before either of them is awaited.
        StandIn.waitFor(() -> find(screen, "课堂板书") != null && find(screen, "开课导学讲义") != null);
        row(find(screen, "开课导学讲义"), R.id.img_download_type).findViewById(R.id.img_download_type).performClick();
        row(find(screen, "课堂板书"), R.id.img_download_type).findViewById(R.id.img_download_type).performClick();
        StandIn.waitFor(() -> new File(dir + "6101/开课导学讲义.pdf").exists() && new File(dir + "6102/课堂板书.png").exists());

        View downloadedPage = null, listPage = null;
        // The activity holds a list page and a downloaded page as fragments; the loop tells them
        // apart by class, as page() below does for one kind.
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments())
            if (page instanceof net.dramevel.ui.fragment.HandoutsDownLoadedFragment)
                downloadedPage = page.getView();
            else if (page instanceof net.dramevel.ui.fragment.HandoutsDownLoadFragment)
                listPage = page.getView();
        final View downloaded = downloadedPage;
        // Names on the downloaded page carry the file extension, unlike the list page, so the
        // lookups use full file names.
        StandIn.waitFor(() -> find(downloaded, "开课导学讲义.pdf") != null && find(downloaded, "课堂板书.png") != null);
        activity.findViewById(R.id.tv_edit).performClick();
        // Idling the main looper runs the work posted by the edit toggle before the checkbox is
        // clicked, so the tick happens in edit mode.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(find(downloaded, "开课导学讲义.pdf"), R.id.cb_selected).findViewById(R.id.cb_selected).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the 204800-byte guide ticked, the summary reads 共 followed by that size as
        // Formatter renders it, then " / ".
        assertEquals("共" + android.text.format.Formatter.formatFileSize(activity, 204800) + " / ",
                ((TextView) downloaded.findViewById(R.id.tv_chosen_filesize)).getText().toString());
        downloaded.findViewById(R.id.tv_checked_down).performClick();

        // Both the file and its row on the downloaded page must be gone before the remaining
        // checks run.
        StandIn.waitFor(() -> !new File(dir + "6101/开课导学讲义.pdf").exists() && find(downloaded, "开课导学讲义.pdf") == null);
        // editing ended with the delete, on the list page too: the handout left opens
        assertEquals(View.GONE, listPage.findViewById(R.id.ll_btm_linear).getVisibility());
        View left = find(downloaded, "课堂板书.png");
        // Climbing stops at the direct child of the RecyclerView, the item view that is then
        // clicked.
        while (!(left.getParent() instanceof android.support.v7.widget.RecyclerView))
            left = (View) left.getParent();
        left.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // Other started intents may be queued ahead of it, so entries are skipped until one
        // targets PreviewImageActivity; a null result means none was started.
        while (preview != null && !PreviewImageActivity.class.getName().equals(preview.getComponent().getClassName()))
            preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
    }

    /** The view of the activity's page of this kind. */
    private static View page(HandOutsDownLoadActivity activity, Class<?> kind) {
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments())
            if (kind.isInstance(page))
                return page.getView();
        // Returns null when no fragment of that kind is attached; the callers use the view without
        // a null check.
        return null;
    }

    private static File guideFile() {
        // Builds the same guide path the first test checks, so it depends on the user id that
        // setUp's sign-in leaves in preferences.
        return new File(AppPreferences.getAttachDownloadRootPath() + AppPreferences.getUserId() + "/101/10101/6101/开课导学讲义.pdf");
    }

    /** Course 101's handout page with its guide downloaded and ticked on the downloaded page in edit mode. */
    private HandOutsDownLoadActivity downloadTheGuideAndTickIt() {
        final HandOutsDownLoadActivity activity = Robolectric.buildActivity(HandOutsDownLoadActivity.class,
                new Intent(app, HandOutsDownLoadActivity.class).putExtra("productId", "101")).setup().get();
        final View list = page(activity, net.dramevel.ui.fragment.HandoutsDownLoadFragment.class);
        final View downloaded = page(activity, net.dramevel.ui.fragment.HandoutsDownLoadedFragment.class);
        final File file = guideFile();
        StandIn.waitFor(() -> find(list, "开课导学讲义") != null);
        row(find(list, "开课导学讲义"), R.id.img_download_type).findViewById(R.id.img_download_type).performClick();
        // Waits for both the file and its entry on the downloaded page, so the checkbox found
        // below belongs to a row that is already shown.
        StandIn.waitFor(() -> file.exists() && find(downloaded, "开课导学讲义.pdf") != null);
        activity.findViewById(R.id.tv_edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(find(downloaded, "开课导学讲义.pdf"), R.id.cb_selected).findViewById(R.id.cb_selected).performClick();
        // The activity is returned in edit mode with only the guide ticked; the two tests below
        // start from that state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void afterADeleteTheSelectionSummaryIsHiddenAndTheListRowShowsItsSize() {
        final HandOutsDownLoadActivity activity = downloadTheGuideAndTickIt();
        final View list = page(activity, net.dramevel.ui.fragment.HandoutsDownLoadFragment.class);
        final View downloaded = page(activity, net.dramevel.ui.fragment.HandoutsDownLoadedFragment.class);
        final File file = guideFile();
        downloaded.findViewById(R.id.tv_checked_down).performClick();

        // Once the file is gone, the list row's tv_check hides again, showing that the list page
        // has taken in the delete.
        StandIn.waitFor(() -> !file.exists() && row(find(list, "开课导学讲义"), R.id.tv_check).findViewById(R.id.tv_check).getVisibility() == View.GONE);
        assertFalse(downloaded.findViewById(R.id.tv_file_size).isShown());
        assertFalse(downloaded.findViewById(R.id.tv_chosen_filesize).isShown());
        // The list row goes back to showing the handout's download size.
        assertTrue(row(find(list, "开课导学讲义"), R.id.tv_download_size).findViewById(R.id.tv_download_size).isShown());
    }

    /** A ticked downloaded handout stays ticked and chosen when its list is redrawn. */
    @Test
    public void aTickedDownloadedHandoutStaysTickedWhenTheListIsRedrawn() {
        final HandOutsDownLoadActivity activity = downloadTheGuideAndTickIt();
        final View downloaded = page(activity, net.dramevel.ui.fragment.HandoutsDownLoadedFragment.class);

        View item = row(find(downloaded, "开课导学讲义.pdf"), R.id.cb_selected);
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView))
            item = (View) item.getParent();
        net.dramevel.adapter.HandoutsDownLoadedAdapter adapter = (net.dramevel.adapter.HandoutsDownLoadedAdapter)
                ((android.support.v7.widget.RecyclerView) item.getParent()).getAdapter();
        // A full rebind checks that the tick is kept in the adapter's selection, not only in the
        // checkbox view being reused.
        adapter.notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CheckBox) row(find(downloaded, "开课导学讲义.pdf"), R.id.cb_selected)
                .findViewById(R.id.cb_selected)).isChecked());
        // After the rebind the selection still holds exactly the one ticked handout.
        assertEquals(1, adapter.getSelectedItems().size());
    }
}
