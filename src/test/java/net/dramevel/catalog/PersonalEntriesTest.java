package net.dramevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import net.dramevel.R;
import net.dramevel.ui.activity.MyOrderActivity;
import net.dramevel.ui.activity.ShoppingCartActivity;
import net.dramevel.ui.fragment.PersonalFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J27: the personal centre's unpaid-orders and cart entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalEntriesTest {
    private ActivityController<FragmentActivity> controller;

    /**
     * The fragment stays on the process-wide EventBus until its view goes: left there, a later test's sign-in makes
     * it load the user's info, and a 9708 answer casts this host to MainActivity.
     */
    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void unpaidOrdersAndCartEntriesOpenTheirScreens() {
        Shopper.signIn();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        PersonalFragment fragment = new PersonalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.text_not_pay_order).performClick();
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(orders.getBooleanExtra("not_pay_order", false));

        fragment.getView().findViewById(R.id.text_shopping_cart).performClick();
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
