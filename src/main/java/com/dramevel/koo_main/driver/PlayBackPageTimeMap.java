/*
 * Keeps one shared map from each playback second, written as a decimal string, to the page id
 * shown at that second. Page changes are recorded with formatePageTimeData, then formateOtherData
 * fills every second up to the total length on a background thread, carrying each page forward.
 * getPageId and getPrePageId read the result. Every read and write of the map locks on the class
 * object.
 */
package com.dramevel.koo_main.driver;

import java.util.HashMap;

/**
 * 点播时间和页码管理
 */
public class PlayBackPageTimeMap extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;
    private PlayBackPageTimeMap() {

    }
    private static PlayBackPageTimeMap mInstance;
    public static PlayBackPageTimeMap getInstance() {
        if (mInstance == null) {
            synchronized (PlayBackPageTimeMap.class) {
                if (mInstance == null) {
                    mInstance = new PlayBackPageTimeMap();
                }
            }
        }
        return mInstance;
    }

    public static synchronized void initData() {
        getInstance().clear();
    }

    public static synchronized void formatePageTimeData(long time, String pageId) {
        PlayBackPageTimeMap insance = getInstance();
        String key = String.valueOf(time);
        insance.put(key, pageId);
    }

    /**
     * Upper bound for lookups in getPageId; it stays 0 until formateOtherData runs.
     */
    private static long alltime = 0l;
    public static void formateOtherData(final long totalTime) {
        alltime = totalTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlayBackPageTimeMap insance = getInstance();
                String pageid = "00010001";
                // Example: page A recorded at 0 and B at 5, with totalTime 7, fills seconds 1–4
                // with A and 6–7 with B. Seconds before the first recorded one get the fixed
                // starting id. The lock is taken once per second, so lookups can run between steps
                // of the fill.
                for (long i = 0; i <= totalTime; i++) {
                    String key = String.valueOf(i);
                    synchronized (PlayBackPageTimeMap.class) {
                        if (insance.containsKey(key)) {
                            pageid = insance.get(key);
                        } else {
                            insance.put(key, pageid);
                        }
                    }
                }
            }
        }).start();
    }

    public static synchronized String getPageId(String time) {
        // Times past the end are clamped to alltime, so with alltime 120 a request for "130" reads
        // key "120". A non-numeric time throws NumberFormatException.
        if (Long.parseLong(time) > alltime) {
            time = String.valueOf(alltime);
        }
        PlayBackPageTimeMap insance = getInstance();
        if (insance.containsKey(time)) {
            return insance.get(time);
        } else {
            return null;
        }
    }

    public static synchronized String getPrePageId(String time) {
        long curtime = Long.parseLong(time);
        if (curtime > 0) {
            PlayBackPageTimeMap insance = getInstance();
            // Scans back from one second earlier and returns the first id found. Returns null at
            // time 0 or below, or when no earlier second is recorded.
            for (long i = curtime - 1; i >= 0; i--) {
                if (insance.containsKey(String.valueOf(i))) {
                    return insance.get(String.valueOf(i));
                }
            }
        }
        return null;
    }

}
