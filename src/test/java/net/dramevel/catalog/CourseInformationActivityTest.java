package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;

import net.dramevel.R;
import net.dramevel.testing.StandIn;
import net.dramevel.ui.activity.CombinationActivity;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.ui.activity.FreeAuditionActivity;
import net.dramevel.ui.activity.WebViewActivity;
import net.dramevel.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J14: a course's detail page, its schedule, and the purchase state the server gives. */
@RunWith(RobolectricTestRunner.class)
public class CourseInformationActivityTest {

    /**
     * Entering a lesson stores its progress row under the lesson's id alone, in a database the helper keeps for the
     * whole JVM: each test is a new device, so it starts with an empty table.
     */
    @After
    public void clearLessonProgress() {
        ProgressUpadtaDaoHelper.getInstance(RuntimeEnvironment.getApplication()).getDao().deleteAll();
    }

    private CourseInformationActivity open(String productId) {
        Intent intent = new Intent().putExtra("course_detail_id", productId);
        return Robolectric.buildActivity(CourseInformationActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheCourseWithItsBuyBarAndLoadsTheSchedule() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> "英语四级全程班".equals(name.getText().toString()));
        assertTrue(Shopper.shown(activity.findViewById(R.id.ll_signup_now)));
        assertFalse(Shopper.shown(activity.findViewById(R.id.ll_to_class)));
        StandIn.waitFor(() -> StandIn.server().calls.contains("/koo/api/product/scheduleList"));
    }

    @Test
    public void signingUpOpensTheServersPayPageAndBuysNothing() {
        com.google.gson.JsonObject user = Shopper.signIn();
        final CourseInformationActivity activity = open("102");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        activity.findViewById(R.id.ll_signup_now).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getBundleExtra("budle").getString("intent_key_url");
        assertTrue(url, url.startsWith(StandIn.server().baseUrl()) && url.contains("productIds=102"));
        assertFalse(user.has("courses"));
    }

    @Test
    public void aFailedWeChatPaymentLeavesTheCourseUnbought() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shopper.shown(activity.findViewById(R.id.ll_signup_now)));
    }

    @Test
    public void groupOfferFromTheDetailOpensThePayPageOfItsCourses() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertTrue(Shopper.shown(activity.findViewById(R.id.rl_group_purchase)));
        activity.findViewById(R.id.rl_group_purchase).performClick();
        Intent offers = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CombinationActivity.class.getName(), offers.getComponent().getClassName());
        CombinationActivity combination = Robolectric.buildActivity(CombinationActivity.class, offers).setup().get();
        final LinearLayout list = combination.findViewById(R.id.linear_combination);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.text_buy_now).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(combination).peekNextStartedActivity() != null);
        String url = org.robolectric.Shadows.shadowOf(combination).getNextStartedActivity()
                .getBundleExtra("budle").getString("intent_key_url");
        assertTrue(url, url.endsWith("productIds=101,102"));
    }

    @Test
    public void trialLessonsOpenFromTheDetail() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertTrue(Shopper.shown(activity.findViewById(R.id.tv_free_audition)));
        activity.findViewById(R.id.tv_free_audition).performClick();
        Intent trials = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        FreeAuditionActivity list = Robolectric.buildActivity(FreeAuditionActivity.class, trials).setup().get();
        final RecyclerView lessons = list.findViewById(R.id.rv_freeaudition);
        StandIn.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anSvipMemberTakesAnSvipCourseFree() {
        com.google.gson.JsonObject user = Shopper.signIn();
        user.addProperty("vipType", 2);
        final CourseInformationActivity activity = open("102");
        StandIn.waitFor(() -> Shopper.shown(activity.findViewById(R.id.ll_free2svip)));
        activity.findViewById(R.id.ll_free2svip).performClick();
        StandIn.waitFor(() -> Shopper.shown(activity.findViewById(R.id.ll_to_class)));
        assertEquals("102", user.getAsJsonArray("courses").get(0).getAsString());
    }

    @Test
    public void evaluationsPageOnAtTheEndOfTheList() {
        Shopper.signIn();
        com.google.gson.JsonArray evaluates = StandIn.server().store.getAsJsonArray("courseDetails").get(1)
                .getAsJsonObject().getAsJsonArray("evaluates");
        int seeded = evaluates.size();
        try {
            while (evaluates.size() < 25)
                evaluates.add(evaluates.get(0).deepCopy());
            final CourseInformationActivity activity = open("102");
            final android.support.v4.view.ViewPager tabs = activity.findViewById(R.id.viewPager);
            StandIn.waitFor(() -> tabs.getAdapter() != null);
            tabs.setCurrentItem(3);
            final RecyclerView list = ((android.support.v4.app.Fragment) tabs.getAdapter().instantiateItem(tabs, 3))
                    .getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            // 20 evaluations and the load-more footer
            StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.smoothScrollToPosition(20);
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 25);
        } finally {
            while (evaluates.size() > seeded)
                evaluates.remove(evaluates.size() - 1);
        }
    }

    @Test
    public void aTrialLessonOfTheDetailPlaysItsReplay() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final TextView name = activity.findViewById(R.id.tv_course_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        activity.findViewById(R.id.tv_free_audition).performClick();
        FreeAuditionActivity trials = Robolectric.buildActivity(FreeAuditionActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        final RecyclerView groups = trials.findViewById(R.id.rv_freeaudition);
        StandIn.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        RecyclerView lessons = groups.getChildAt(0).findViewById(R.id.rc_course);
        lessons.getChildAt(0).findViewById(R.id.image_audition).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(trials).peekNextStartedActivity() != null);
        assertEquals(PlayBackMainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(trials).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTrialLessonOfTheScheduleTabPlaysItsReplay() {
        Shopper.signIn();
        final CourseInformationActivity activity = open("101");
        final android.support.v4.view.ViewPager tabs = activity.findViewById(R.id.viewPager);
        StandIn.waitFor(() -> tabs.getAdapter() != null);
        final RecyclerView chapters = ((android.support.v4.app.Fragment) tabs.getAdapter().instantiateItem(tabs, 1))
                .getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        StandIn.waitFor(() -> chapters.getChildCount() == 1);
        RecyclerView lessons = chapters.getChildAt(0).findViewById(R.id.rc_course);
        lessons.getChildAt(0).findViewById(R.id.image_audition).performClick();
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PlayBackMainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
