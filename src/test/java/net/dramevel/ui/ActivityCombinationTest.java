/*
 * One test reaches the group-offer screen the way a user does. It opens the course page for
 * product 101, clicks the offer row once combinationBuy is set, and builds ActivityCombination
 * from the started intent. It reads the first offer's amounts and course list from that offer's
 * row in promotionLayout. The row's buy button must then start the order confirmation, carrying
 * the offer and its hall.
 */
package net.dramevel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dramevel.R;
import net.dramevel.bean.PromotionList;
import net.dramevel.testing.StandIn;

/** The old group-offer page opened from a course: each offer with its courses and prices; buying one confirms that offer. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCombinationTest {

    @Test
    public void showsTheOffersCoursesAndBuysTheOffer() {
        ActivityCourseInformationTest.signIn("combination-user");
        Intent open = new Intent().putExtra("competitive_course_information", 101);
        final ActivityCourseInformation course = Robolectric.buildActivity(ActivityCourseInformation.class, open).setup().get();
        // combinationBuy is filled by an answer that arrives after the course page is built, so
        // the test waits for it before clicking the row.
        StandIn.waitFor(() -> course.combinationBuy != null);
        course.combinationBuyLayout.performClick();
        Intent offers = shadowOf(course).getNextStartedActivity();

        ActivityCombination activity = Robolectric.buildActivity(ActivityCombination.class, offers).setup().get();
        View offer = activity.promotionLayout.getChildAt(0);
        // The row shows two amounts, 549.00 in text_combination_buy and 698.00 in text_amount_to.
        // Its list holds the two courses that the confirmation intent must also carry.
        assertEquals("¥549.00", ((TextView) offer.findViewById(R.id.text_combination_buy)).getText().toString());
        assertEquals("¥698.00", ((TextView) offer.findViewById(R.id.text_amount_to)).getText().toString());
        assertEquals(2, ((ListView) offer.findViewById(R.id.list_combination)).getAdapter().getCount());

        offer.findViewById(R.id.btn_buy_now).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOrderConfirm.class.getName(), confirm.getComponent().getClassName());
        // The offer goes to the confirmation as the serializable combination_pay extra, with its
        // product list intact.
        assertEquals(2, ((PromotionList) confirm.getSerializableExtra("combination_pay")).getProductList().size());
        assertEquals("英语", confirm.getStringExtra("hall_name"));
    }
}
