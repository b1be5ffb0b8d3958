/*
 * Runs a replay download as a chain of steps: start asks for the class parameters, checkSize asks
 * the server for the total size and whether cut.xml exists, and downloadClass then fetches every
 * file one after another on the single worker thread. Each fetch blocks that thread until its
 * DownloadController completes, fails or pauses. A generation counter plus the stopped flag
 * cancels stale work: every step captures the generation it was started under and quits once
 * isCurrent turns false. Progress is summed across files in a shared one-element array and capped
 * at allSize before it is reported.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one replay class: asks the listener for the class parameters, checks the size with the
 * replay server, fetches <classId>.new.xml and cut.xml, writes the room data the local player
 * reads (<classId>_roominfo and one file per page) and then the document pages and media the xml
 * names, each resumable. Everything lands in <downPath>/<classId>/; each file's row is kept in
 * DownloadInfoStore. Listener calls come on the main thread.
 */
public class ReplayDownloadTask {
    private static final String TAG = "ReplayDownloadTask";
    private static final String DB_NAME = "live_down_info";
    /**
     * The five sections moved out of the parsed xml into the room file; every entry left over is
     * written as a page file.
     */
    private static final String[] ROOM_INFO_KEYS = {"recordinfo", "roominfo", "docsall", "shapeIndex", "playBackInfo"};

    private Context context;
    private String downId;
    private String downPath;
    private long allSize;
    private ReplayDownloadListener listener;
    private final DownParamsUpdater paramsUpdater = new DownParamsUpdater();
    /**
     * One thread with an unbounded queue, so a clean queued after a download runs only once the
     * download task has returned.
     */
    private final ExecutorService worker = newWorker();
    /**
     * Incremented by start, stop and clean; queued tasks and callbacks compare their captured
     * value against it and drop out on a mismatch.
     */
    private volatile int generation;
    /**
     * Starts true so nothing counts as current before start; fail also sets it, which stops a run
     * without changing the generation.
     */
    private volatile boolean stopped = true;
    /**
     * Volatile so that stop and clean, called from another thread, can pause the file that fetch
     * is downloading right now.
     */
    private volatile DownloadController controller;

    private static ExecutorService newWorker() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets the idle thread exit after 60 seconds; the executor creates a new one for the next
        // task.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void init(Context context, String downId, String downPath, long allSize, ReplayDownloadListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downId = downId;
        // Paths are built by plain concatenation (downPath + classId + "/"), so the slash is
        // needed; a null path becomes the empty string.
        this.downPath = StringHelper.ensureTrailingSlash(downPath == null ? "" : downPath);
        this.allSize = allSize;
        this.listener = listener;
        paramsUpdater.setListener(listener);
        DownloadInfoStore.init(this.context, DB_NAME);
        DocPrefs.init(this.context);
    }

    public String getDownId() {
        return downId;
    }

    public void start(boolean isResume) {
        // Any step still queued from an earlier start now holds an old generation and does
        // nothing.
        final int gen = ++generation;
        stopped = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownStarted(downId);
            }
        });
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A stop that arrives between start and this task lands here.
                if (!isCurrent(gen)) {
                    return;
                }
                paramsUpdater.requestUpdateParams(downId, new DownParamsUpdater.Callback() {
                    @Override
                    public void onSuccess(String classId, String p, String customer, String decodedClassId, String sep) {
                        // The decoded id names the class directory and its files, while the raw
                        // classId goes into the size query.
                        checkSize(gen, decodedClassId, new ClassParams(classId, customer, p, null));
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        fail(gen, errorCode, exception);
                    }
                });
            }
        });
    }

    public void stop() {
        generation++;
        stopped = true;
        // Read once into a local because fetch sets the field back to null in its finally block.
        DownloadController current = controller;
        if (current != null) {
            // Pausing counts down the fetch latch through onPause, so the blocked fetch returns
            // false.
            current.pause();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownStoped(downId);
            }
        });
    }

    /** Stops the download and removes its files and rows. */
    public void clean() {
        // Same cancel as stop, but no onDownStoped is posted.
        generation++;
        stopped = true;
        DownloadController current = controller;
        if (current != null) {
            current.pause();
        }
        // The rows are read and dropped on the worker, after the file it may be fetching has its row.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadInfo row : DownloadInfoStore.queryByUrl(downId)) {
                    if (!StringHelper.isEmpty(row.getPath())) {
                        // The row path holds the class id, so this removes the whole class
                        // directory; further rows of the same class find nothing left to delete.
                        deleteRecursively(new File(downPath + row.getPath()));
                        // Clears the flag so that the next download writes the room files again.
                        DownloadUtils.clearDocOver(row.getPath());
                    }
                }
                DownloadInfoStore.deleteByUrl(downId);
            }
        });
        // Set at once on the caller's thread, before the queued cleanup has run.
        allSize = 0;
    }

    private boolean isCurrent(int gen) {
        return !stopped && gen == generation;
    }

    private void checkSize(final int gen, final String classId, ClassParams params) {
        if (!isCurrent(gen)) {
            return;
        }
        // onSize stores the total that later caps progress; onCutExist moves the blocking
        // downloads onto the worker so they do not run on the checker's thread.
        new DownSizeChecker().fetchDownSize(DownloadUtils.buildQueryParams(params), new DownSizeChecker.Callback() {
            @Override
            public void onSize(final long size) {
                allSize = size;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownAllSize(downId, size);
                    }
                });
            }

            @Override
            public void onCutExist(final boolean exist) {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadClass(gen, classId, exist);
                    }
                });
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                fail(gen, errorCode, exception);
            }
        });
    }

    private void downloadClass(int gen, String classId, boolean cutExist) {
        if (!isCurrent(gen)) {
            return;
        }
        String classDir = downPath + classId + "/";
        if (!new File(classDir).exists() && !new File(classDir).mkdirs()) {
            fail(gen, ErrorCode.codeCreateDir, new IOException("cannot create " + classDir));
            return;
        }
        // Running byte total shared by every fetch of this class; each finished or already present
        // file adds its length.
        long[] done = {0};
        // The new xml comes first because parseClassXml reads it from disk.
        if (!fetch(gen, DownloadUtils.getNewXmlPath(classId), classId, DownloadUtils.getNewXmlName(classId), done)) {
            return;
        }
        if (cutExist && !fetch(gen, DownloadUtils.getCutXmlPath(classId), classId, "cut.xml", done)) {
            return;
        }
        List<String[]> files;
        try {
            // Room and page files are written only while the class is not marked done; the mark is
            // set after a successful parse, so a parse that throws gets rewritten on the next run.
            files = parseClassXml(classId, classDir, !DownloadUtils.isDocOver(classId));
            DownloadUtils.setDocOver(classId);
        } catch (Exception e) {
            fail(gen, ErrorCode.codeIo, e);
            return;
        }
        // Files are fetched in list order, and the first stop or failure ends the whole download.
        for (String[] file : files) {
            String url = DownloadUtils.normalizeUrl(file[0], DownloadConfig.strategyEnabled);
            if (!fetch(gen, url, classId, file[1], done)) {
                return;
            }
        }
        // Catches a stop during parsing when the file list is empty.
        if (!isCurrent(gen)) {
            return;
        }
        final long finished = done[0];
        post(new Runnable() {
            @Override
            public void run() {
                // Never reports less than the server total: finished 4800 with allSize 5000
                // reports 5000.
                listener.onDownCurSize(downId, Math.max(finished, allSize));
                listener.onDownFinish(downId);
            }
        });
    }

    /**
     * Downloads url to <classId>/<name> unless it is there already. Returns false when the task
     * stopped or failed (the failure is reported).
     */
    private boolean fetch(final int gen, String url, String classId, String name, final long[] done) {
        if (!isCurrent(gen)) {
            return false;
        }
        DownloadInfo row = findRow(classId, name);
        File target = new File(downPath + classId + "/" + name);
        // Skipped only when the file exists and its row says it is complete, for example total
        // 1000 and downloaded 1000.
        if (target.exists() && row != null && row.getTotalSize() > 0 && row.getDownloadedSize() >= row.getTotalSize()) {
            done[0] += target.length();
            return true;
        }
        long size;
        // A known total is reused; otherwise a HEAD request supplies it, and that gives 0 when
        // Content-Length is missing.
        if (row != null && row.getTotalSize() > 0) {
            size = row.getTotalSize();
        } else {
            try {
                size = contentLength(url);
            } catch (IOException e) {
                fail(gen, ErrorCode.codeNetwork, e);
                return false;
            }
            if (row == null) {
                row = new DownloadInfo(null, classId, downId, name, size, 0L, url);
                DownloadInfoStore.insert(row);
            } else {
                row.setTotalSize(size);
                DownloadInfoStore.update(row);
            }
        }
        final DownloadInfo fileRow = row;
        // Bytes completed before this file, so per-file progress maps onto the class-wide count.
        final long base = done[0];
        // Exactly one of onError, onPause or onComplete releases the wait; results come back
        // through one-element arrays.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] ok = {false};
        final Exception[] error = {null};
        final int[] errorCode = {0};
        // Time and progress of the last report, used for the speed.
        final long[] last = {System.currentTimeMillis(), 0};
        File dir = target.getParentFile();
        controller = new DownloadController.Builder()
                .setUrl(url)
                .setDirectory(dir.getAbsolutePath())
                .setFileName(target.getName())
                .setFileSize(size)
                .setListener(new DownloadListener() {
                    @Override
                    public void onError(int state, Exception e) {
                        errorCode[0] = state;
                        error[0] = e;
                        latch.countDown();
                    }

                    @Override
                    public void onPause() {
                        latch.countDown();
                    }

                    @Override
                    public void onProgress(long progress) {
                        long now = System.currentTimeMillis();
                        // Reports at most once per second; for example progress rising from 200000
                        // to 700000 in 1250 ms gives 500000 * 1000 / 1250 = 400000 bytes per
                        // second.
                        if (now - last[0] >= 1000 && isCurrent(gen)) {
                            final long speed = (progress - last[1]) * 1000 / (now - last[0]);
                            last[0] = now;
                            last[1] = progress;
                            // Capped at allSize, so it stays 0 until the size check has set a
                            // total.
                            final long current = Math.min(base + progress, allSize);
                            fileRow.setDownloadedSize(progress);
                            DownloadInfoStore.update(fileRow);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownSpeed(downId, speed);
                                    listener.onDownCurSize(downId, current);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        ok[0] = true;
                        latch.countDown();
                    }
                })
                .build();
        controller.start();
        try {
            // Polls every 300 ms so that a stop or failure of this generation is seen even if no
            // controller was paused.
            while (!latch.await(300, TimeUnit.MILLISECONDS)) {
                if (!isCurrent(gen)) {
                    // a stop that came before this controller was set did not pause it
                    controller.pause();
                    // Gives the controller up to five seconds to acknowledge the pause before the
                    // worker moves on.
                    latch.await(5, TimeUnit.SECONDS);
                    return false;
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait returns false without reporting an error.
            return false;
        } finally {
            controller = null;
        }
        // A pause ends here without an error report; only onError goes through fail.
        if (!ok[0]) {
            if (error[0] != null) {
                fail(gen, errorCode[0], error[0]);
            }
            return false;
        }
        // The row takes the real file length, so the next run's skip check passes even when HEAD
        // returned 0.
        fileRow.setTotalSize(target.length());
        fileRow.setDownloadedSize(target.length());
        DownloadInfoStore.update(fileRow);
        done[0] += target.length();
        final long current = Math.min(done[0], allSize);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownCurSize(downId, current);
            }
        });
        // A stop during the last file still halts the caller's loop.
        return isCurrent(gen);
    }

    private DownloadInfo findRow(String classId, String name) {
        // Rows are selected by download id and class id, then matched by file name.
        for (DownloadInfo info : DownloadInfoStore.queryByUrlAndPath(downId, classId)) {
            if (name.equals(info.getFileName())) {
                return info;
            }
        }
        return null;
    }

    private long contentLength(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(new Request.Builder().url(url).head().build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            String length = response.header("Content-Length");
            return length == null ? 0 : Long.parseLong(length);
        } finally {
            response.close();
        }
    }

    /**
     * Reads <classId>.new.xml (nested MAP elements keyed by their name attribute). When write is
     * set, stores the five room sections as <classId>_roominfo and each page's data as its own
     * file. Returns the files still to fetch as {url, name}: the shown pages of each document
     * (<docId>/<0001>.png) and the media of each stream.
     */
    @SuppressWarnings("unchecked")
    private List<String[]> parseClassXml(String classId, String classDir, boolean write) throws Exception {
        Map<String, Object> contentMap;
        FileInputStream in = new FileInputStream(classDir + classId + ".new.xml");
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // The map stored under the empty key is taken as the class content.
            contentMap = (Map<String, Object>) pullRead(parser).get("");
        } finally {
            in.close();
        }
        HashMap<String, Object> roomDic = new HashMap<>();
        for (String key : ROOM_INFO_KEYS) {
            // remove leaves contentMap with only the per-page entries; a missing section is stored
            // as null.
            roomDic.put(key, contentMap.remove(key));
        }
        if (write) {
            writeObject(classDir + classId + "_roominfo", roomDic);
            for (String key : contentMap.keySet()) {
                // Keys become file names, so any key that would resolve outside the class
                // directory is skipped, along with the two non-page keys.
                if (!"scrollBarInfo".equals(key) && !"attaches".equals(key) && isInsideDir(classDir, key)) {
                    HashMap<String, Object> page = new HashMap<>();
                    page.put(key, contentMap.get(key));
                    writeObject(classDir + key, page);
                }
            }
        }
        List<String[]> files = new ArrayList<>();
        Map<String, Object> playBack = (Map<String, Object>) roomDic.get("playBackInfo");
        Map<String, Object> docs = (Map<String, Object>) roomDic.get("docsall");
        List<Map<String, Object>> operations = new ArrayList<>();
        if (playBack != null) {
            for (Object item : playBack.values()) {
                if (item instanceof Map && ((Map) item).get("data") instanceof Map) {
                    for (Object page : ((Map<String, Object>) ((Map) item).get("data")).values()) {
                        if (page instanceof Map && ((Map) page).get("operation") instanceof Map) {
                            operations.add((Map<String, Object>) ((Map) page).get("operation"));
                        }
                    }
                }
            }
        }
        Map<String, String> shownPages = new HashMap<>();
        for (Map<String, Object> operation : operations) {
            if (operation.containsKey("pageId")) {
                // Page ids seen in any operation, used as a set through the map keys.
                shownPages.put(String.valueOf(operation.get("pageId")), "");
            }
        }
        if (docs != null) {
            for (Object item : docs.values()) {
                Map<String, Object> doc = (Map<String, Object>) item;
                String docId = String.valueOf(doc.get("DocID"));
                String bkFile = String.valueOf(doc.get("BKFile"));
                // Documents of type "1" have no pages fetched.
                if ("1".equals(String.valueOf(doc.get("DocType")))) {
                    continue;
                }
                // A PageCount that does not parse throws, and downloadClass reports that as
                // codeIo.
                int pageCount = Integer.parseInt(String.valueOf(doc.get("PageCount")));
                for (int i = 1; i <= pageCount; i++) {
                    // Page 7 becomes "0007": the file is <docId>/0007.png and its URL is BKFile
                    // with "xxxx" replaced. The page is listed only if docId + "0007" was seen in
                    // an operation.
                    String page = String.format("%04d", i);
                    String name = docId + "/" + page + ".png";
                    if (shownPages.containsKey(docId + page) && isInsideDir(classDir, name)) {
                        files.add(new String[]{bkFile.replace("xxxx", page), name});
                    }
                }
            }
        }
        for (Map<String, Object> operation : operations) {
            if (operation.containsKey("streamName")) {
                // The .flv stream names are fetched as .mp4 files.
                String streamName = String.valueOf(operation.get("streamName")).replace(".flv", ".mp4");
                if (isInsideDir(classDir, streamName)) {
                    files.add(new String[]{DownloadUtils.getFilePath(classId, streamName), streamName});
                }
            }
        }
        return files;
    }

    /**
     * Each start tag is stored under its name attribute. A MAP recurses after advancing and
     * returns at its own closing MAP tag, while any other element stores the text of the event
     * that follows it. <MAP name="a"><V name="b">1</V></MAP> gives {a={b=1}}.
     */
    private Map<String, Object> pullRead(XmlPullParser parser) throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getAttributeValue("", "name");
                boolean isMap = "MAP".equals(parser.getName());
                parser.next();
                data.put(name, isMap ? pullRead(parser) : parser.getText());
            } else if (eventType == XmlPullParser.END_TAG && "MAP".equals(parser.getName())) {
                return data;
            }
            eventType = parser.next();
        }
        return data;
    }

    private static boolean isInsideDir(String baseDir, String relative) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            // The resolved path must start with the base plus a separator, so "../x" and the base
            // itself are both rejected.
            return new File(base, relative).getCanonicalPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeObject(String path, Object value) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(value);
        } finally {
            out.close();
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void fail(final int gen, final int code, final Exception e) {
        if (!isCurrent(gen)) {
            return;
        }
        // Only the first failure of a generation is reported; once stopped is set, later calls
        // return at the isCurrent check.
        stopped = true;
        Log.w(TAG, "download " + downId + " failed: " + code, e);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownError(downId, code, e);
            }
        });
    }

    private void post(Runnable runnable) {
        MainHandler.getInstance().post(runnable);
    }
}
