package com.dramevel.koo_main.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_rtmpt.LocalCacheClient;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CoreUtils;

/**
 * Offline replay (play mode 2): the local cache client reads the room data the replay download wrote
 * (ReplayCacheFiles) and the driver replays it as it replays a class from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineReplayTest {
    private final PlayBackDriver driver = new PlayBackDriver();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private LocalCacheClient client;
    private File root;
    private volatile long now;

    @Before
    public void setUp() throws Exception {
        CoreUtils.init(RuntimeEnvironment.getApplication());
        CacheData.getInstance().loadCacheData("6161");
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LIVE");
        ReplayCacheFiles.write(root, "6161");
    }

    @After
    public void tearDown() {
        driver.stopSeekTime();
        driver.release();
        if (client != null) {
            client.release();
        }
    }

    @Test
    public void downloadedClassReplaysWithoutServer() throws Exception {
        driver.playSpeed = 10f;
        driver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {
            public void onPlayTime(String playTimeStr, String totalTimeStr, long currentTime) {
                now = currentTime;
            }

            public void onStartMedia(String mediaName, long offsetTime, long allTime) {
                events.add("media " + mediaName);
                driver.beginBackPlayWB();
            }

            public void onLaserPen(Map<String, Object> laserPenObj) {
            }

            public void onShowPage(String pageID) {
                events.add(now + " page " + pageID);
            }

            public void onClearShape(String pageID) {
            }

            public void onClearAllDocShape() {
            }

            public void onShapeUpdate(Map<String, Object> msgObj) {
                events.add(now + " shape " + msgObj.get("sharpID"));
            }

            public void onStopMedia() {
            }

            public void onShapesRq(String pageId) {
                events.add("request " + pageId);
                client.getShapeByPage(pageId);
            }

            public void onPlayBackOver() {
                events.add("over");
            }

            public void onStopPlay() {
            }
        });
        // as the replay screen joins the local cache client and the driver
        client = (LocalCacheClient) LocalCacheClient.builder()
                .param("ClassId", "6161")
                .param("Localpath", root.getAbsolutePath())
                .connectMsg(new ILocalCacheMsg() {
                    public void initRecord(long recordTime, String recordUrl) {
                        driver.setTotalTime(recordTime);
                        events.add("record " + recordTime);
                    }

                    public void roomInfo(String roomTitle) {
                        events.add("title " + roomTitle);
                    }

                    public void getDocsAll(ArrayList shapes) {
                        for (Object doc : shapes) {
                            events.add("docs " + ((Map) doc).get("BKFile"));
                        }
                    }

                    public void playError(int code, String msg) {
                        events.add("error");
                    }

                    public void shapeIndex(ArrayList<Object> array) {
                        driver.setShapePageIndexDict(PlayDataUtils.Array2Map(array));
                    }

                    public void onShapeRs(String pageId, ArrayList<Object> array) {
                        driver.onShapeRs(pageId, array);
                    }

                    public void kickOut() {
                    }

                    public void playBackInfo(ArrayList arrayList) {
                        driver.playBackInfo(arrayList);
                    }

                    public void playbackCutData(String cutData) {
                        driver.playbackCutData(cutData);
                    }
                })
                .build();
        client.connect();

        long end = System.currentTimeMillis() + 8000;
        while (!events.contains("over") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.contains("over"));
        assertTrue(events.contains("record 20"));
        assertTrue(events.contains("title Offline lesson"));
        assertTrue(events.contains("docs " + root.getAbsolutePath() + "/6161/0002/xxxx.png"));
        assertTrue(events.contains("media v1"));
        assertTrue(events.contains("request 00020001"));
        assertTrue(events.toString(), events.contains("4 shape s1"));
        assertTrue(events.contains("9 page 00020002"));
    }

    @Test
    public void missingCacheIsAnError() throws Exception {
        client = (LocalCacheClient) LocalCacheClient.builder()
                .param("ClassId", "6262")
                .param("Localpath", root.getAbsolutePath())
                .connectMsg(new ILocalCacheMsg() {
                    public void initRecord(long recordTime, String recordUrl) {
                        events.add("record");
                    }

                    public void roomInfo(String roomTitle) {
                    }

                    public void getDocsAll(ArrayList shapes) {
                    }

                    public void playError(int code, String msg) {
                        events.add("error");
                    }

                    public void shapeIndex(ArrayList<Object> array) {
                    }

                    public void onShapeRs(String pageId, ArrayList<Object> array) {
                    }

                    public void kickOut() {
                    }

                    public void playBackInfo(ArrayList arrayList) {
                    }

                    public void playbackCutData(String cutData) {
                    }
                })
                .build();
        client.connect();
        long end = System.currentTimeMillis() + 5000;
        while (!events.contains("error") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events.contains("error"));
        assertTrue(!events.contains("record"));
    }
}
