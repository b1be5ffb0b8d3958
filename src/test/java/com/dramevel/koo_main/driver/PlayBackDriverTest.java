/*
 * Robolectric tests that feed PlayBackDriver a hand-built timeline and log each listener callback
 * as text, most entries prefixed with the playback second last reported through onPlayTime. Tests
 * wait on or inspect that log: a seek must clear the board and replay everything up to the target
 * in time order, a cut stretch must produce no events, a video with a later begin time must start
 * once, and a cached timeline must keep every entry of one second. Shape requests are answered
 * synchronously from inside the listener.
 */
package com.dramevel.koo_main.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_rtmpt.cache.LocalCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CoreUtils;

/** Rules of the replay timer: a seek replays the board up to its target; cut stretches are skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayBackDriverTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own driver, log and
     * latch.
     */
    private final PlayBackDriver driver = new PlayBackDriver();
    /**
     * The listener appends here while the test thread polls and iterates; copy-on-write keeps that
     * iteration from failing mid-append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch over = new CountDownLatch(1);
    /**
     * Last time reported through onPlayTime; most log entries are prefixed with it, so they show
     * the second at which they fired.
     */
    private volatile long now;

    @Before
    public void setUp() {
        CoreUtils.init(RuntimeEnvironment.getApplication());
        CacheData.getInstance().loadCacheData("5151");
    }

    @After
    public void tearDown() {
        // Stops the seek timer and releases the driver so nothing keeps running after the test.
        driver.stopSeekTime();
        driver.release();
    }

    /**
     * Default timeline: a video and the first page at 0 s, the second page at 8 s, a laser point
     * at 12 s and a clear of the second page at 14 s.
     */
    private void start(int total, float speed, String cutXml) {
        start(total, speed, cutXml, list(
                entry(0, 4, stream(), 1, page("00010001")),
                entry(8, 1, page("00010002")),
                entry(12, 5, laser()),
                entry(14, 9, clear("00010002"))));
    }

    private void start(int total, float speed, String cutXml, ArrayList<Object> timeline) {
        driver.playSpeed = speed;
        driver.setTotalTime(total);
        driver.setShapePageIndexDict(PlayDataUtils.Array2Map(new ArrayList<Object>(Arrays.asList("00010001", "00010002"))));
        driver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {
            public void onPlayTime(String playTimeStr, String totalTimeStr, long currentTime) {
                now = currentTime;
            }

            public void onStartMedia(String mediaName, long offsetTime, long allTime) {
                events.add("media " + mediaName + " " + offsetTime);
                // Tells the driver right away that the video has begun, as a player would on
                // start.
                driver.beginBackPlayWB();
            }

            public void onLaserPen(Map<String, Object> laserPenObj) {
                events.add(now + " laser " + laserPenObj.get("x"));
            }

            public void onShowPage(String pageID) {
                events.add(now + " page " + pageID);
            }

            public void onClearShape(String pageID) {
                events.add(now + " clear " + pageID);
            }

            public void onClearAllDocShape() {
                events.add(now + " clearAll");
            }

            public void onShapeUpdate(Map<String, Object> msgObj) {
                events.add(now + " shape " + msgObj.get("sharpID"));
            }

            public void onStopMedia() {
            }

            public void onShapesRq(String pageId) {
                // Answers at once with one shape per page: s1 at 3 s for the first page, s2 at 11
                // s for any other page.
                driver.onShapeRs(pageId, pageId.equals("00010001") ? list(entry(3, 2, shapeOp("s1", pageId)))
                        : list(entry(11, 2, shapeOp("s2", pageId))));
                // noted once the answer is in, so that a test waiting for it does not race the driver
                events.add("request " + pageId);
            }

            public void onPlayBackOver() {
                over.countDown();
            }

            public void onStopPlay() {
            }
        });
        if (cutXml != null) {
            driver.playbackCutData(cutXml);
        }
        // The timeline goes in last, once the listener and cut data are set; the tests then wait
        // for the playback events that follow it.
        driver.playBackInfo(timeline);
    }

    @Test
    public void seekReplaysEverythingUpToTheTarget() throws Exception {
        start(600, 1f, null);
        // Waits for the video start and the second page's shape request, then clears the log so
        // the assertions see only what the seek produces.
        waitFor("media v1 0");
        waitFor("request 00010002");
        events.clear();

        // The expected order follows timeline time up to 300 s: s1 at 3, the second page at 8, s2
        // at 11, the laser at 12, the clear at 14; only the first seven entries are compared, so
        // anything logged after the rebuild is ignored.
        driver.PreSeekPlay(300);

        // the video restarts 300 s in, and the board is cleared and brought to its state at 300 s
        assertEquals(Arrays.asList("media v1 300", "clearAll", "shape s1", "page 00010002", "shape s2",
                "laser 200", "clear 00010002"), withoutTimes().subList(0, 7));
        // The first page from 0 s is not re-shown during the rebuild; only the later page is.
        assertFalse(withoutTimes().contains("page 00010001"));
    }

    private List<String> withoutTimes() {
        List<String> names = new ArrayList<>();
        for (String e : events) {
            // Strips a leading time stamp: "12 laser 200" becomes "laser 200", while untimed
            // entries such as "media v1 300" stay as they are.
            names.add(e.replaceFirst("^\\d+ ", ""));
        }
        return names;
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls every 50 ms up to 100 times, about 5 s, then fails with the whole log in the
        // message.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void cutStretchIsSkipped() throws Exception {
        // The cut removes 9 to 13 s, so s2 at 11 s and the laser at 12 s must not fire, while the
        // clear at 14 s still does, stamped 14; the whole run must end within 6 s.
        start(20, 10f, "<cuts><cut id=\"1\" startTime=\"9\" endTime=\"13\"/></cuts>");
        assertTrue(over.await(6, TimeUnit.SECONDS));
        assertFalse(events.toString(), events.contains("11 shape s2"));
        assertFalse(events.contains("12 laser 200"));
        assertTrue(events.contains("14 clear 00010002"));
    }

    static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** One second of the recording: its operations as type, operation pairs. */
    static Map<String, Object> entry(int time, Object... typesAndOperations) {
        ArrayList<Object> data = new ArrayList<>();
        // typesAndOperations must have even length; entry(0, 4, stream(), 1, page(...)) yields two
        // items.
        for (int i = 0; i < typesAndOperations.length; i += 2) {
            Map<String, Object> item = new HashMap<>();
            item.put("type", typesAndOperations[i]);
            item.put("operation", typesAndOperations[i + 1]);
            data.add(item);
        }
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("time", time);
        entry.put("data", data);
        return entry;
    }

    static Map<String, Object> page(String pageId) {
        Map<String, Object> op = new HashMap<>();
        op.put("pageId", pageId);
        return op;
    }

    static Map<String, Object> stream() {
        Map<String, Object> op = new HashMap<>();
        // A 600 s stream played whole from 0; the expected entries read "media v1 ...", so the
        // name arrives without the .mp4 of streamName.
        op.put("streamName", "v1.mp4");
        op.put("streamStartTime", 0);
        op.put("streamTotalTime", 600);
        op.put("playBeginTime", 0);
        op.put("playTotalTime", 600);
        op.put("userType", 1);
        op.put("userId", "1");
        op.put("userName", "teacher");
        return op;
    }

    static Map<String, Object> shapeOp(String id, String pageId) {
        Map<String, Object> shape = new HashMap<>();
        shape.put("eventType", "shapeAdd");
        // Keyed "sharpID" as spelled, which is the key the listener reads into the log.
        shape.put("sharpID", id);
        shape.put("PageID", pageId);
        Map<String, Object> op = new HashMap<>();
        op.put("ShapeData", shape);
        op.put("pageId", pageId);
        return op;
    }

    static Map<String, Object> laser() {
        Map<String, Object> info = new HashMap<>();
        info.put("x", 200);
        info.put("y", 100);
        info.put("type", "0");
        Map<String, Object> op = new HashMap<>();
        op.put("info", info);
        return op;
    }

    static Map<String, Object> clear(String pageId) {
        Map<String, Object> clear = new HashMap<>();
        clear.put("PageID", pageId);
        Map<String, Object> op = new HashMap<>();
        op.put("ClearShapeObj", clear);
        return op;
    }

    @Test
    public void videoWithBeginTimePlaysToItsEndOnce() throws Exception {
        // the teacher's video is on from 0:02 for 10 s (begin time 2): it starts once and is not cut short and restarted
        Map<String, Object> video = stream();
        video.put("playBeginTime", 2);
        video.put("playTotalTime", 10);
        start(20, 10f, null, list(entry(0, 1, page("00010001")), entry(2, 4, video)));
        waitFor("media v1 0");
        // the player reports the video running, as the replay screen's player does
        driver.beginBackPlayWB();
        assertTrue(over.await(6, TimeUnit.SECONDS));
        List<String> media = new ArrayList<>();
        for (String e : events) {
            if (e.startsWith("media ")) {
                media.add(e);
            }
        }
        // Exactly one media event, with offset 0, over the whole run.
        assertEquals(Arrays.asList("media v1 0"), media);
    }

    @Test
    public void downloadedTimelineKeepsEveryEntryOfTheSameSecond() {
        // a downloaded replay keeps its timeline as maps keyed "__index__value__N": three entries at 0:05
        HashMap<String, Object> cached = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("type", 1);
            // Page ids 00010001, 00010002 and 00010003, all in entries stamped 5 s.
            item.put("operation", page("0001000" + (i + 1)));
            HashMap<String, Object> data = new HashMap<>();
            data.put("__index__value__0", item);
            HashMap<String, Object> entry = new HashMap<>();
            entry.put("time", 5);
            entry.put("data", data);
            cached.put("__index__value__" + i, entry);
        }
        List<Object> pages = new ArrayList<>();
        for (Object second : LocalCacheUtils.formatPlayBackData(cached)) {
            // Each converted entry's data is cast to a List, so the conversion must turn the
            // index-keyed maps into lists.
            for (Object item : (List<?>) ((Map<?, ?>) second).get("data")) {
                pages.add(((Map<?, ?>) ((Map<?, ?>) item).get("operation")).get("pageId"));
            }
        }
        // Three page ids show that no entry of the shared second was dropped.
        assertEquals(3, pages.size());
    }
}
