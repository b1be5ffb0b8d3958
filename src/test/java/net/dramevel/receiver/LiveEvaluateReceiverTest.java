/*
 * Checks that LiveEvaluateReceiver turns one replay report broadcast into one RxBus Message. The
 * test stores a progress row for live 5101 and user r1 carrying a sep value, collects every
 * Message on RxBus, and registers the receiver. It then broadcasts a report whose bundle holds a
 * type-2 ProObject for live 5101, percent 60 and liveid 7101. After the main looper idles it
 * expects exactly one message, what 10038, whose progress takes the live id and percent from the
 * bundle and the sep from the stored row.
 */
package net.dramevel.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;

import net.dramevel.bean.ProObject;
import net.dramevel.bean.VedioUpdataProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import unnamed.AppPreferences;
import unnamed.RxBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A replay's study record: the player's report broadcast becomes the progress message the main
 * screen stores and uploads, carrying the session token saved when the replay was entered.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEvaluateReceiverTest {

    @Test
    public void replayReportBecomesAProgressMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setUserId("r1");
        // This row is stored under the ProObject's live id 5101, not the bundle's 7101, and it is
        // the only place the expected sep "sep-5101" comes from.
        ProgressUpdata entered = new ProgressUpdata();
        entered.setLiveId("5101");
        entered.setUserId("r1");
        entered.setSep("sep-5101");
        entered.setUpStatus(0);
        ProgressUpadtaDaoHelper.getInstance(app).insertOrReplace(entered);
        final List<Message> messages = new ArrayList<>();
        // The subscriber exists before the broadcast is sent, so no message posted during delivery
        // is missed and the size check can count them.
        RxBus.getInstance().toObservable(Message.class).subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message message) {
                messages.add(message);
            }
        });
        new LiveEvaluateReceiver().register(app, 400);

        ProObject proObj = new ProObject();
        proObj.setType(2);
        proObj.setLiveId("5101");
        proObj.setProductId("101");
        Bundle bundle = new Bundle();
        bundle.putSerializable("proObj", proObj);
        bundle.putInt("percent", 60);
        bundle.putString("liveid", "7101");
        bundle.putString("userid", "r1");
        app.sendBroadcast(new Intent("com.ixleria.android.receiver.livereport").putExtras(bundle));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the assertions read the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(10038, messages.get(0).what);
        VedioUpdataProgress progress = (VedioUpdataProgress) messages.get(0).obj;
        // The percent goes in as the int 60 and comes out as the string "60", while the live id is
        // the bundle's "liveid" value.
        assertEquals("7101", progress.getLiveId());
        assertEquals("60", progress.getPercent());
        assertEquals("sep-5101", progress.getSep());
    }
}
