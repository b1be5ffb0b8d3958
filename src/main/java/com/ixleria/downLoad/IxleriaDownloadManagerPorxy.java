/*
 * Tracks one download task per key, built from a hash of an item's product, course and knowledge
 * ids, and starts, pauses and removes those tasks. It also writes their state to the in-memory map
 * in IxleriaDownloadManager and to the database through IxleriaKnowledgeDaoFactory. getInstance
 * creates the shared instance, and init must run before any start, because each DownloaderImpl is
 * handed the two executors that init creates. Tasks report events through the notify methods,
 * which pack the info into a Message; MHandler unpacks it on its Looper thread, and notifyCallBack
 * passes it to every registered IxleriaDownLoadCallBack. onDestroyed drops a task's key so the
 * same item can be started again.
 */
package com.ixleria.downLoad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;
import com.ixleria.downLoad.downloadtask.Downloader;
import com.ixleria.downLoad.downloadtask.DownloaderImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IxleriaDownloadManagerPorxy implements IDownLoadCallBackWatched, Downloader.OnDownloaderDestroyedListener {

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static IxleriaDownloadManagerPorxy ixleriaDownloadManager;
    /* 上下文 */
    private Context mContext;
    /**
     * Tracked tasks by getKey key, at most one per key, because startDownload only creates a task
     * when check() finds the key free. Entries leave through pauseDownload, pauseAll,
     * pauseAllForUnkonwNet, removeDownload or onDestroyed.
     */
    private Map<String, Downloader> mDownloaderMap;
    /* 线程池 */
    private ThreadPoolExecutor mExecutorService;

    /**
     * Single-worker pool made in init and handed to every DownloaderImpl, so jobs the tasks submit
     * to it run one at a time in submission order.
     */
    private ExecutorService mExecutorServiceJY;
    /* 事件监听者 */
    private List<IxleriaDownLoadCallBack> downLoadWatchers = new ArrayList<IxleriaDownLoadCallBack>();
    /* 拼接下载路径所依赖的参数以及回调 */
    private IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener;
    /**
     * Moves notify calls onto its Looper thread before any callback runs.
     */
    private MHandler mHandler;

    public IxleriaDownloadManagerPorxy(Context context) {
        // Keeps the application context rather than the caller's, since the static singleton field
        // holds this instance.
        this.mContext = context.getApplicationContext();
        mDownloaderMap = new ConcurrentHashMap<String, Downloader>();
        // The Handler binds to the Looper of the constructing thread, so callbacks are delivered
        // on that thread. A thread without one uses the main Looper instead.
        mHandler = new MHandler(mContext);
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static synchronized IxleriaDownloadManagerPorxy getInstance(
            Context context) {
        if (ixleriaDownloadManager == null) {
            synchronized (IxleriaDownloadManagerPorxy.class) {
                ixleriaDownloadManager = new IxleriaDownloadManagerPorxy(
                        context);
            }
        }
        return ixleriaDownloadManager;
    }

    /**
     * Must run before startDownload and isVideoDownLoading, since both executors are null until
     * then. The pool's core and maximum sizes are both maxThreadNum and its queue is unbounded, so
     * at most that many tasks run at once; with maxThreadNum 3, a fourth task waits in the queue
     * until one of the three finishes.
     */
    public void init(IxleriaDownloadConfiguration configuration) {
        mExecutorService = new ThreadPoolExecutor(configuration.getMaxThreadNum(), configuration.getMaxThreadNum(),
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        mExecutorServiceJY = Executors.newFixedThreadPool(1);
    }

    /**
     * Public entry, so it also applies the database WAIT rule below.
     */
    public void startDownload(IxleriaDownLoadInfo gensee) {
        startDownload(gensee, false);
    }

    public void startDownload(IxleriaDownLoadInfo gensee, boolean isInner) {
        // Clears the flag that pauseDownload(List) sets to true.
        IxleriaDownloadManager.isPauseAll = false;
        IxleriaDownloadRequest request = new IxleriaDownloadRequest.Builder()
                .setIxleriaDownLoadInfo(gensee).build();
        String key = getKey(request.getIxleriaDownLoadInfo());
        boolean isStart = false;
        // A repeated start for an item that already has a tracked task creates nothing and leaves
        // isStart false.
        if (check(key)) {
            IxleriaDownloadManager.map.put(getKey(gensee), DownLoadTaskState.WAIT);
            ImplDownLoadStatusListener listerner = new ImplDownLoadStatusListener();
            Downloader downloader = new DownloaderImpl(request, mExecutorService, mExecutorServiceJY, listerner, this, mContext);
            // Registered before startDownLoad, so check() already sees the task if the same item
            // is started again meanwhile.
            mDownloaderMap.put(key, downloader);
            downloader.startDownLoad();
            isStart = true;
        } else {
            Log.d("threadId", "start 错误");
            isStart = false;
        }

        if (!isInner) {
            // The key was just put, or check() found it already present, but a task that ends at
            // once may have removed it again. The database is set to WAIT unless an already
            // tracked task is both running and stored as STARTED.
            Downloader tracked = mDownloaderMap.get(key);
            // Example: a fresh start has isStart true and always writes WAIT; a repeated start of
            // a tracked, running item whose info says STARTED writes nothing, while the same
            // repeat with stored state PAUSED still writes WAIT.
            if (tracked == null || !tracked.isRunning()
                    || gensee.getDownload_state() != DownLoadTaskState.STARTED.value
                    || isStart) {
                IxleriaKnowledgeDaoFactory.getDao(gensee.getDownLoadProductType(), mContext).updateDownLoadKnowledgeState(
                        gensee.getUser_id(), gensee.getProduct_id(),
                        gensee.getCourse_id(), gensee.getKnowledge_id(),
                        DownLoadTaskState.WAIT);
            }
        }
    }

    public void startDownload(List<IxleriaDownLoadInfo> genseeList) {
        // A null or empty list does nothing.
        if (genseeList == null || genseeList.size() == 0) {
        } else {
            // Stored as WAIT before the tasks are queued, so a task that ends at once (paused,
            // failed or already downloaded) keeps the state it wrote.
            IxleriaKnowledgeDaoFactory.getDao(genseeList.get(0).getDownLoadProductType(), mContext).updateDownLoadKnowledgeListState(genseeList, DownLoadTaskState.WAIT);
            for (IxleriaDownLoadInfo gensee : genseeList) {
                // isInner true skips the per-item database write, which the batch write above
                // already covered; the in-memory WAIT is still set per item.
                startDownload(gensee, true);
            }
        }
    }

    /**
     * Writes one state for the whole list through the DAO of the first item's product type; the
     * list must be non-empty, because get(0) on an empty list throws.
     */
    public void upDateDownLoadListState(List<IxleriaDownLoadInfo> genseeList, DownLoadTaskState DownLoadTaskState) {
        IxleriaKnowledgeDaoFactory.getDao(genseeList.get(0).getDownLoadProductType(), mContext).updateDownLoadKnowledgeListState(genseeList, DownLoadTaskState);
    }

    public void pauseDownload(IxleriaDownLoadInfo gensee) {
        pauseDownload(gensee, false);
    }

    /**
     * Pauses only a running task, then drops it from mDownloaderMap so a later start creates a
     * fresh task.
     */
    public void pauseDownload(IxleriaDownLoadInfo gensee, boolean isInner) {
        // With nothing tracked it returns before the writes below, so neither the in-memory state
        // nor the database changes. Once any task is tracked, an untracked item is still marked
        // PAUSED.
        if (mDownloaderMap == null || mDownloaderMap.size() == 0) {
            return;
        }
        String key = getKey(gensee);
        if (mDownloaderMap.containsKey(key)) {
            Downloader downloader = mDownloaderMap.get(key);
            if (downloader != null) {

                if (downloader.isRunning()) {
                    downloader.pauseDownLoad();
                    mDownloaderMap.remove(key);
                } else {
                    // A tracked task that is not running stays in the map, so check() keeps
                    // refusing a new start for it until onDestroyed or removeDownload drops it.
                    Log.d("threadId", "pause 错误1");
                }
            } else {
                Log.d("threadId", "pause 错误2");
            }
        }

        IxleriaDownloadManager.map.put(IxleriaDownloadManager
                .getKey(gensee), DownLoadTaskState.PAUSED);

        // Batch callers pass isInner true and write the database once for the whole list.
        if (!isInner) {
            IxleriaKnowledgeDaoFactory.getDao(gensee.getDownLoadProductType(), mContext).updateDownLoadKnowledgeState(
                    gensee.getUser_id(), gensee.getProduct_id(),
                    gensee.getCourse_id(), gensee.getKnowledge_id(),
                    DownLoadTaskState.PAUSED);
        }
    }

    public void pauseDownload(List<IxleriaDownLoadInfo> genseeList) {
        // Set even for a null or empty list; startDownload sets it back to false.
        IxleriaDownloadManager.isPauseAll = true;

        if (genseeList == null || genseeList.size() == 0) {
        } else {
            // Each item is paused with isInner true, and the single list write below then stores
            // PAUSED for all of them, including items that had no tracked task.
            for (int i = genseeList.size() - 1; i >= 0; i--) {
                pauseDownload(genseeList.get(i), true);
            }
            IxleriaKnowledgeDaoFactory.getDao(genseeList.get(0).getDownLoadProductType(), mContext).updateDownLoadKnowledgeListState(genseeList, DownLoadTaskState.PAUSED);
        }
    }

    /**
     * Pauses every running task and empties mDownloaderMap, writing no state to memory or the
     * database, unlike pauseDownload.
     */
    public void pauseAll() {
        if (mDownloaderMap == null || mDownloaderMap.size() == 0) {
        } else {
            Iterator<Map.Entry<String, Downloader>> iterator = mDownloaderMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Downloader downloader = iterator.next().getValue();
                if (downloader != null) {
                    if (downloader.isRunning()) {
                        downloader.pauseDownLoad();
                    }
                }
                // Entries for tasks that are not running are dropped too, so none of them blocks a
                // later start.
                iterator.remove();
            }
            // Also drops any entry put while the loop ran, since the map's iterator may not show
            // it.
            mDownloaderMap.clear();
        }
    }

    /**
     * Same sweep as pauseAll, but each running task is also stored as PAUSED and marked
     * auto-paused in the database, through the DAO of its own product type. Tasks that were not
     * running are dropped with no database write.
     */
    public synchronized void pauseAllForUnkonwNet() {
        if (mDownloaderMap == null || mDownloaderMap.size() == 0) {
        } else {
            Iterator<Map.Entry<String, Downloader>> iterator = mDownloaderMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Downloader downloader = iterator.next().getValue();
                if (downloader != null) {
                    if (downloader.isRunning()) {
                        downloader.pauseDownLoad();
                        IxleriaDownLoadInfo gensee = downloader.getDownLoadingInfo();
                        IxleriaKnowledgeDaoFactory.getDao(gensee.getDownLoadProductType(), mContext).updateDownLoadKnowledgeState(
                                gensee.getUser_id(), gensee.getProduct_id(),
                                gensee.getCourse_id(), gensee.getKnowledge_id(),
                                DownLoadTaskState.PAUSED);
                        IxleriaKnowledgeDaoFactory.getDao(gensee.getDownLoadProductType(), mContext).setAutoPauseState(gensee.getUser_id(),
                                gensee.getProduct_id(),
                                gensee.getCourse_id(), gensee.getKnowledge_id());
                    }
                }
                iterator.remove();
            }
            mDownloaderMap.clear();
        }
    }

    /**
     * Unlike pauseDownload, drops the entry whether or not the task is running and writes no
     * state; it does nothing when the key is not tracked.
     */
    public void removeDownload(IxleriaDownLoadInfo gensee) {
        if (mDownloaderMap == null || mDownloaderMap.size() == 0) {
            return;
        }
        String key = getKey(gensee);
        if (mDownloaderMap.containsKey(key)) {
            Downloader downloader = mDownloaderMap.get(key);
            if (downloader != null) {
                downloader.removeDownload();
            }
            mDownloaderMap.remove(key);
        }
    }

    public void removeDownload(List<IxleriaDownLoadInfo> genseeList) {
        if (genseeList == null || genseeList.size() == 0) {
        } else {
            for (int i = genseeList.size() - 1; i >= 0; i--) {
                removeDownload(genseeList.get(i));
            }
        }
    }

    /**
     * True means no task is tracked for the key, so startDownload may create one.
     */
    private boolean check(String key) {
        boolean isStart = false;
        Downloader downloader = mDownloaderMap.get(key);
        if (downloader == null) {
            isStart = true;
        }
        return isStart;
    }

    /**
     * The key is the decimal form of String.hashCode, so it is at most 11 characters, as in
     * -2147483648 at the lowest.
     */
    private String createKey(String values) {
        if (values == null) {
            throw new NullPointerException("Tag can't be null!");
        } else {
            return String.valueOf(values.hashCode());
        }
    }

    private String getKey(IxleriaDownLoadInfo gensee) {
        String key = "";
        if (gensee == null) {
            Log.i("key---get", "");
        } else {
            // The user id is not part of the tag, so the same item for two users maps to one key.
            key = createKey(gensee.getProduct_id() + "_" + gensee.getCourse_id() + "_" + gensee.getKnowledge_id());
        }
        return key;
    }

    /**
     * True while any task is tracked, whether running or not.
     */
    public boolean isDownLoading() {
        if (mDownloaderMap != null && mDownloaderMap.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * False before init; otherwise true when any tracked task's product type is not ZILIAO, and
     * false when all are ZILIAO or none is tracked.
     */
    public boolean isVideoDownLoading() {
        if (mExecutorService == null) {
            return false;
        }

        if (mDownloaderMap == null || mDownloaderMap.size() == 0) {
        } else {
            Iterator<Map.Entry<String, Downloader>> iterator = mDownloaderMap
                    .entrySet().iterator();

            //查看视频是否是正在下载的item
            while (iterator.hasNext()) {
                Downloader downloader = iterator.next().getValue();
                if (downloader.getDownLoadingInfo().getDownLoadProductType() != IxleriaDownLoadProductType.ZILIAO) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public IxleriaJoinDownLoadUrlListener geJoinDownLoadUrlListener() {
        return joinDownLoadUrlListener;
    }

    /**
     * Holds a single listener, so setting one replaces the previous one;
     * removeJoinDownLoadUrlListener sets it to null.
     */
    public void setJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener) {
        this.joinDownLoadUrlListener = joinDownLoadUrlListener;
    }

    public void removeJoinDownLoadUrlListener() {
        this.joinDownLoadUrlListener = null;
    }

    @Override
    public void onDestroyed(IxleriaDownLoadInfo gensee) {
        String key = getKey(gensee);
        if (mDownloaderMap.containsKey(key)) {
            mDownloaderMap.remove(key);
        }
    }

    @Override
    public void addDownLoadCallBack(long currentTimeMillis,
                                    IxleriaDownLoadCallBack callBack) {

    }

    @Override
    public void addDownLoadCallBack(IxleriaDownLoadCallBack callBack) {
        // Duplicates are kept, so a callback added twice is called twice per event;
        // removeDownLoadCallBack removes one occurrence per call.
        downLoadWatchers.add(callBack);
    }

    @Override
    public void removeDownLoadCallBack(IxleriaDownLoadCallBack callBack) {
        downLoadWatchers.remove(callBack);
    }

    @Override
    public void notifyDownLoadCallBackOnWaiting(IxleriaDownLoadInfo gensee) {
        // Each notify method sends a Message whose what code names the event, with the info under
        // download_info: 1000 waiting, 1001 started, 1002 progress, 1003 paused, 1004 completed,
        // 1005 error and 1006 speed. MHandler reads the same keys back.
        Message message = mHandler.obtainMessage();
        message.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void notifyDownLoadCallBackOnStarted(IxleriaDownLoadInfo gensee) {
        Message message = mHandler.obtainMessage();
        message.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void notifyDownLoadCallBackOnDownloadProgress(IxleriaDownLoadInfo gensee) {
        Message message = mHandler.obtainMessage();
        message.what = 1002;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * The only notify method that also carries the speed string.
     */
    public void notifyDownLoadCallBackOnDownloadSpeed(IxleriaDownLoadInfo gensee, String speed) {
        Message message = mHandler.obtainMessage();
        message.what = 1006;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        bundle.putString("speed", speed);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void notifyDownLoadCallBackOnDownloadPaused(IxleriaDownLoadInfo gensee) {
        Message message = mHandler.obtainMessage();
        message.what = 1003;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void notifyDownLoadCallBackOnDownloadCompleted(IxleriaDownLoadInfo gensee) {
        Message message = mHandler.obtainMessage();
        message.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void notifyDownLoadCallBackDownloadError(IxleriaDownLoadInfo gensee, IxleriaDownloadException e) {
        Message message = mHandler.obtainMessage();
        message.what = 1005;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info", gensee);
        // The exception goes under exeption, the key handleMessage reads.
        bundle.putParcelable("exeption", e);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Runs on MHandler's thread. A RemoteException from one watcher is printed and the loop moves
     * on to the next, and a what code with no matching case calls nothing.
     */
    private void notifyCallBack(int what, IxleriaDownLoadInfo gensee, IxleriaDownloadException exception, String speed) {
        for (IxleriaDownLoadCallBack item : downLoadWatchers) {
            if (item == null) {
                continue;
            }
            try {
            switch (what) {
                case 1004:
                    item.onDownloadCompleted(gensee);
                    break;
                case 1005:
                    item.onDownloadError(gensee, exception);
                    break;
                case 1003:
                    item.onDownloadPaused(gensee);
                    break;
                case 1002:
                    item.onDownloadProgress(gensee);
                    break;
                case 1001:
                    item.onStarted(gensee);
                    break;
                case 1000:
                    item.onWaiting(gensee);
                    break;
                case 1006:
                    item.onDownloadSpeed(gensee, speed);
                    break;
            }
            } catch (android.os.RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it keeps no reference to an outer instance and reaches the manager through
     * getInstance.
     */
    static class MHandler extends Handler {
        private Context context;

        public MHandler(Context context) {
            super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Bundle getters return null for absent keys, so exception is null except for code
            // 1005 and speed is null except for code 1006.
            IxleriaDownLoadInfo gensee = (IxleriaDownLoadInfo) bundle.getParcelable("download_info");
            IxleriaDownloadException exception = (IxleriaDownloadException) bundle.getParcelable("exeption");
            String speed = bundle.getString("speed");
            // Dispatches to the shared instance from getInstance, not to whichever instance sent
            // the message.
            IxleriaDownloadManagerPorxy.getInstance(context).notifyCallBack(
                    msg.what, gensee, exception, speed);
        }
    }

}
