/*
 * Tests the profile screens UserInfoActivity and MyInfoActivity against StandIn.server(), with a
 * user added and signed in for each test. Dialogs are driven through ShadowDialog.getLatestDialog,
 * and findDatePicker walks a dialog's view tree to reach its DatePicker. openMyInfo creates and
 * signs in a user and waits until the nickname field shows the name; tap sends a down and an up
 * touch at a view's center and idles the main looper. The server stores saves on its own thread,
 * so each test waits on server state or on the screen finishing before building the screen again
 * to check what it reads back.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.dramevel.R;
import net.dramevel.stub.AccountApi;
import net.dramevel.stub.ApiServer;
import net.dramevel.stub.CourseApi;
import net.dramevel.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile edit (J10): the form opens with the stored profile; nickname and birthday (date picker) are saved;
 * a cropped avatar is uploaded. The middle profile screen (MyInfoActivity) saves its fields and shows them again;
 * its sex, birthday and region rows take a tap, and a birthday left unpicked is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Depth-first search in child order that returns the first DatePicker found, or null when the
     * tree holds none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker)
            return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void editNicknameAndBirthday() throws Exception {
        ApiServer server = StandIn.server();
        String userId = AccountApi.addUser(server, "sunqi01", "13900000041", "Abc12345");
        StandIn.session(server, userId);

        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final EditText nickname = (EditText) activity.findViewById(R.id.edit_nickname);
        // Waits for the profile load so the form holds its stored values before the test changes
        // them.
        StandIn.waitFor(() -> "sunqi01".equals(nickname.getText().toString()));

        activity.findViewById(R.id.rl_birth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // updateDate months count from zero, so month 2 is March and the label reads 1990-03-07.
        findDatePicker(picker.getWindow().getDecorView()).updateDate(1990, 2, 7);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("1990-03-07", ((TextView) activity.findViewById(R.id.text_birth)).getText().toString());
        // its sex dialog offers 男 and 女 alone
        activity.findViewById(R.id.rl_sex).performClick();
        Dialog sexes = ShadowDialog.getLatestDialog();
        View secrecy = sexes.findViewById(R.id.check_box_secrecy);
        // The secrecy box may be missing from the layout or hidden; either passes.
        assertTrue(sexes.findViewById(R.id.check_box_female).isShown() && (secrecy == null || !secrecy.isShown()));
        sexes.findViewById(R.id.check_box_male).performClick();
        sexes.findViewById(R.id.btn_p).performClick();

        nickname.setText("小明");
        // The save sends several fields; the wait below checks all three, since each may land at a
        // different moment.
        activity.findViewById(R.id.tv_complete).performClick();
        final JsonObject user = server.users.get(userId);
        // the stand-in stores the fields one by one on its own thread: wait for the last of them
        StandIn.waitFor(() -> "小明".equals(user.get("nickName").getAsString()) && user.get("birthday").getAsLong() != 0
                && user.get("sex").getAsInt() == 1);
        // The birthday is stored as epoch milliseconds; formatting it in the default time zone
        // gives back the picked day.
        assertEquals("1990-03-07", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.get("birthday").getAsLong())));
    }

    @Test
    public void sexLeftUncheckedIsShownAsSecret() {
        ApiServer server = StandIn.server();
        StandIn.session(server, AccountApi.addUser(server, "sunqi06", "13900000046", "Abc12345"));
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "sunqi06".equals(((EditText) activity.findViewById(R.id.edit_nickname)).getText().toString()));
        TextView sex = activity.findViewById(R.id.text_sex);
        // The same tap runs twice: first the label must read 男, then 保密 once the box is cleared.
        for (String shown : new String[]{"男", "保密"}) {
            // the first tap on 男 checks it, the second clears it and leaves no sex picked
            activity.findViewById(R.id.rl_sex).performClick();
            Dialog sexes = ShadowDialog.getLatestDialog();
            sexes.findViewById(R.id.check_box_male).performClick();
            sexes.findViewById(R.id.btn_p).performClick();
            assertEquals(shown, sex.getText().toString());
        }
    }

    @Test
    public void middleProfileSavesWhatIsSentAndShowsItAgain() {
        MyInfoActivity activity = openMyInfo(StandIn.server(), "sunqi03", "13900000043");

        // The test sets the screen's fields directly rather than finding them by id.
        activity.mEdit_nickname.setText("小明");
        activity.findViewById(R.id.linear_birth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        findDatePicker(picker.getWindow().getDecorView()).updateDate(1990, 2, 7);
        picker.findViewById(R.id.tv_finish).performClick();
        // the region picker's first choices (北京市 北京市 东城区), taken with its 确定 button
        activity.findViewById(R.id.linear_address).performClick();
        // Idling lets the region picker's dialog build before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the dialog's content holds the picker; its last child is tapped as
        // the 确定 button.
        ViewGroup regions = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        regions.getChildAt(regions.getChildCount() - 1).performClick();
        activity.mEdit_detail_address.setText("长安街1号");
        activity.findViewById(R.id.text_complete).performClick();
        // The screen finishes once the save is done, so a new MyInfoActivity then loads the saved
        // values from the server.
        StandIn.waitFor(activity::isFinishing);

        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "小明".equals(again.mEdit_nickname.getText().toString()));
        assertEquals("1990-03-07", again.mText_birth.getText().toString());
        // The region text joins the three picked names with single spaces.
        assertEquals("北京市 北京市 东城区", again.mText_address.getText().toString());
        assertEquals("长安街1号", again.mEdit_detail_address.getText().toString());
    }

    @Test
    public void middleProfileRowsTakeATapAndAnUnpickedBirthdayIsNotSent() {
        MyInfoActivity activity = openMyInfo(StandIn.server(), "sunqi04", "13900000044");

        // 性别 offers 男, 女 and 保密
        tap(activity, activity.mLinear_sex);
        Dialog sexes = ShadowDialog.getLatestDialog();
        for (int box : new int[]{R.id.check_box_male, R.id.check_box_female, R.id.check_box_secrecy})
            assertTrue(sexes.findViewById(box).isShown());
        sexes.findViewById(R.id.check_box_male).performClick();
        sexes.findViewById(R.id.btn_p).performClick();
        tap(activity, activity.mLinear_birth);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens and is dismissed without a pick, so no birthday is set before saving.
        assertTrue(picker.isShowing() && findDatePicker(picker.getWindow().getDecorView()) != null);
        picker.dismiss();
        tap(activity, activity.mLinear_address);
        ViewGroup regions = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        regions.getChildAt(regions.getChildCount() - 1).performClick();
        activity.mEdit_detail_address.setText("长安街1号");
        activity.findViewById(R.id.text_complete).performClick();
        StandIn.waitFor(activity::isFinishing);
        // The toast confirms the save went through even with no birthday.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "长安街1号".equals(again.mEdit_detail_address.getText().toString()));
        assertEquals("北京市 北京市 东城区", again.mText_address.getText().toString());
        // A birthday never picked reads back as empty text.
        assertEquals("", again.mText_birth.getText().toString());
        assertEquals("男", again.mText_sex.getText().toString());

        tap(again, again.mLinear_sex);
        sexes = ShadowDialog.getLatestDialog();
        // Checking secrecy and saving must read back as 保密 on a third screen.
        sexes.findViewById(R.id.check_box_secrecy).performClick();
        sexes.findViewById(R.id.btn_p).performClick();
        again.findViewById(R.id.text_complete).performClick();
        StandIn.waitFor(again::isFinishing);
        MyInfoActivity third = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "保密".equals(third.mText_sex.getText().toString()));
    }

    /** The middle profile screen (MyInfoActivity) of a new user, signed in, once it shows his nickname. */
    private static MyInfoActivity openMyInfo(ApiServer server, String name, String phone) {
        StandIn.session(server, AccountApi.addUser(server, name, phone, "Abc12345"));
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        StandIn.waitFor(() -> name.equals(activity.mEdit_nickname.getText().toString()));
        return activity;
    }

    /** A finger's tap at the middle of the view, through the screen's window. */
    private static void tap(Activity activity, View view) {
        // getLocationInWindow gives the view's top-left in window coordinates; adding half its
        // width and height aims at its center.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down and up share time 0 and the same point, so the pair reads as a tap rather than a
        // move.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click the touch posts, so the caller can read the dialog it opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void middleProfileRefusedSaveChangesNothing() {
        ApiServer server = StandIn.server();
        MyInfoActivity activity = openMyInfo(server, "sunqi05", "13900000045");
        // a birthday the server refuses (not yyyy-MM-dd)
        activity.mText_birth.setText(" ");
        activity.mEdit_nickname.setText("小明");
        // Counting the save calls before the click lets the wait tell when this save has reached
        // the server, even though it fails.
        int saves = java.util.Collections.frequency(server.calls, "/cool/updateuserinfoBycool");
        activity.findViewById(R.id.text_complete).performClick();
        StandIn.waitFor(() -> java.util.Collections.frequency(server.calls, "/cool/updateuserinfoBycool") > saves);

        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        StandIn.waitFor(() -> again.mEdit_nickname.getText().length() > 0);
        // The nickname reads back unchanged, since the refused save stored none of the sent
        // fields.
        assertEquals("sunqi05", again.mEdit_nickname.getText().toString());
    }

    @Test
    public void uploadCroppedAvatar() throws Exception {
        ApiServer server = StandIn.server();
        String userId = AccountApi.addUser(server, "sunqi02", "13900000042", "Abc12345");
        StandIn.session(server, userId);

        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // cropImage starts a crop screen with an output file in EXTRA_OUTPUT; the picked file need
        // not exist because no crop actually runs.
        activity.cropImage(Uri.fromFile(new File(activity.getCacheDir(), "picked.jpg")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 30×30 JPEG at quality 90 to the output path, doing the crop screen's
        // part.
        FileOutputStream out = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // An OK result with an empty intent makes the activity take the image from the output file
        // and upload it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        final JsonObject user = server.users.get(userId);
        StandIn.waitFor(() -> user.has("headImage") && !user.get("headImage").getAsString().isEmpty());
        // headImage holds the file server's base URL plus a path; stripping the base leaves the
        // key into CourseApi.files.files, whose bytes must not be empty.
        String path = user.get("headImage").getAsString().substring(CourseApi.files.baseUrl().length());
        assertTrue(CourseApi.files.files.get(path).length > 0);
    }
}
