/*
 * Runs downloads one at a time by keeping regular and live download items in one FIFO queue and
 * starting only the head. enqueue starts a new item at once when the queue was empty, and
 * otherwise leaves it waiting. The queue does not advance by itself: after the head finishes, a
 * caller has to call removeHead and then startHeadTask. The remove methods drop matching items and
 * then restart whatever is at the head. When startHeadTask finds the queue empty, it calls
 * DownloadNotifier.stopForeground.
 */
package unnamed;

import android.util.Log;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import net.dramevel.KooApplication;

/**
 *
 * 同时只能下载一个视频
 *
 */
public class DownloadQueueManager {
    /**
     * Holds IxleriaDownLoadInfo and KLiveDownloadEntity items in arrival order. The head is the
     * item that gets started; every other item waits behind it.
     */
    private Queue<Object> downloadingQueue = new LinkedList<Object>();

    /**
     * The single instance is created lazily, when this first call initializes InstanceHolder.
     */
    public static DownloadQueueManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取下载队列里队头的item，并开启下载
     */
    public void startHeadTask() {
        if (downloadingQueue.isEmpty()) {
            DownloadNotifier.stopForeground(KooApplication.getInstance());
            return;
        } else {
            // element reads the head without removing it, so each later call starts the same item
            // again until removeHead takes it off.
            Object headObj = downloadingQueue.element();
            if (headObj != null) {
                if (headObj instanceof IxleriaDownLoadInfo) {
                    DownloadHelper.startDownload((IxleriaDownLoadInfo) headObj);
                } else if (headObj instanceof KLiveDownloadEntity) {
                    KLiveDownloadManager.getInstance(KooApplication.getInstance()).start(false, (KLiveDownloadEntity) headObj);
                }
            }
        }
    }

    /**
     * 进入队列
     */
    public void enqueue(Object downLoadInfo) {
        boolean startHeadTask = false;
        // The size is checked before offer, so only an item that arrives at an empty queue is
        // started right away.
        if (downloadingQueue.size() == 0) startHeadTask = true;
        downloadingQueue.offer(downLoadInfo);
        Log.d("@@@", "offer: downloadingQueue.size() = " + downloadingQueue.size());
        if (startHeadTask) {
            startHeadTask();
        } else {
            // A live entity that has to wait is still passed to KLiveDownloadManager.enqueue. A
            // waiting IxleriaDownLoadInfo stays only in this list.
            if (downLoadInfo instanceof KLiveDownloadEntity) {
                KLiveDownloadManager instance = KLiveDownloadManager.getInstance(KooApplication.getInstance());
                instance.enqueue((KLiveDownloadEntity) downLoadInfo);
            }
        }

    }

    /**
     * 删除队头
     */
    public void removeHead() {
        // poll returns null on an empty queue instead of throwing, and the next item is not
        // started here.
        downloadingQueue.poll();
    }

    public void removeLiveEntity(KLiveDownloadEntity entity) {
        // Any exception, such as one from a null download id, lands in the empty catch, which
        // skips startHeadTask.
        try {
            Iterator<Object> ite = downloadingQueue.iterator();
            Object delObject = null;
            while (ite.hasNext()) {
                Object downloadInfo = ite.next();
                if (downloadInfo instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity e = (KLiveDownloadEntity) downloadInfo;
                    String downId = e.getDownId();
                    if (downId.equals(entity.getDownId())) {
                        delObject = e;
                        break;
                    }
                }
            }
            Log.d("@@@", "remove: delObject = " + delObject);
            // With no match, delObject is null, and remove(null) then drops a queued null element
            // if there is one and otherwise changes nothing.
            downloadingQueue.remove(delObject);
            Log.d("@@@", "remove: downloadingQueue.size() = " + downloadingQueue.size());
            // This runs even when the removed item was not the head, so the current head is
            // started once more.
            startHeadTask();
        } catch (Exception e) {

        }
    }

    public void removeInfo(IxleriaDownLoadInfo info) {
        try {
            Iterator<Object> iterator = downloadingQueue.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo linkedListInfo = (IxleriaDownLoadInfo) next;
                    // Items match on knowledge id, and iterator.remove drops only the first match.
                    if (info.getKnowledge_id() == linkedListInfo.getKnowledge_id()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            startHeadTask();
        } catch (Exception e) {

        }
    }


    /**
     * 批量删除
     */
    public void removeLiveEntities(List<KLiveDownloadEntity> entities) {
        try {
            List<Object> delObjects = new ArrayList<>();
            Iterator<Object> ite = downloadingQueue.iterator();
            while (ite.hasNext()) {
                Object downloadInfo = ite.next();
                if (downloadInfo instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity e = (KLiveDownloadEntity) downloadInfo;
                    for (KLiveDownloadEntity entity : entities) {
                        if (e.getDownId().equals(entity.getDownId())) {
                            delObjects.add(downloadInfo);
                        }
                    }
                }
            }
            // removeAll drops every queued entity whose id appears in entities; an id listed twice
            // just adds the same object twice to delObjects.
            downloadingQueue.removeAll(delObjects);
            Log.d("DownLoadQueueManager", "removeAll() called with: entities = [" + downloadingQueue + "]");
            startHeadTask();
        } catch (Exception e) {

        }

    }

    public void clearAll() {
        // Unlike the remove methods, this does not call startHeadTask; it stops the foreground
        // notice directly.
        downloadingQueue.clear();
        DownloadNotifier.stopForeground(KooApplication.getInstance());
    }

    public boolean isEmpty() {
        return downloadingQueue.isEmpty();
    }

    public static class InstanceHolder {
        private static final DownloadQueueManager instance = new DownloadQueueManager();
    }
}
