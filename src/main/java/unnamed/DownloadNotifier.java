/*
 * Shows download progress through KLiveForegroundService. Both startForeground overloads fill a
 * DownloadNotificationEntity, one from a replay task and one from a live entity, and pass it to
 * show. show makes sure the channel exists and sends the entity in a start intent. stopForeground
 * sends the stop action to the same service.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadParam;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import net.dramevel.KooApplication;
import net.dramevel.bean.DownloadNotificationEntity;
import net.dramevel.utils.KLiveForegroundService;

/**
 * Front of KLiveForegroundService: shows the running download in the ongoing notification, ends
 * it, and stops one replay download.
 */
public class DownloadNotifier {
    /**
     * The notification channel's id. It is created once, on Android O and later only.
     */
    private static final String CHANNEL_ID = "CHANNEL_ID_DOWNLOAD";

    public static void startForeground(Context context, IxleriaDownLoadInfo info) {
        DownloadNotificationEntity entity = new DownloadNotificationEntity();
        entity.title = info.getKnowledge_name();
        entity.allSize = info.getAllTsNums();
        entity.finishedSize = info.getDownloadedTsNums();
        // Percent of segments done; for example, 30 of 120 gives 25. A zero total gives 0 instead
        // of dividing by zero.
        entity.progress = info.getAllTsNums() > 0 ? (int) (info.getDownloadedTsNums() * 100 / info.getAllTsNums()) : 0;
        // 1 only for a paused task; every other state, including finished, counts as 0.
        entity.downStatus = info.getDownload_state() == DownLoadTaskState.PAUSED.value ? 1 : 0;
        // downType tells the service which source filled the entity: 0 for IxleriaDownLoadInfo, 1
        // for KLiveDownloadEntity.
        entity.downType = 0;
        show(context, entity);
    }

    public static void startForeground(Context context, KLiveDownloadEntity liveEntity) {
        DownloadNotificationEntity entity = new DownloadNotificationEntity();
        entity.title = liveEntity.getTitle();
        entity.allSize = liveEntity.getAllSize();
        entity.finishedSize = liveEntity.getFinishedSize();
        entity.progress = liveEntity.getProgress();
        entity.downStatus = liveEntity.getDownStatus() == KLiveDownloadParam.DOWN_STATUS_PAUSE ? 1 : 0;
        entity.downType = 1;
        show(context, entity);
    }

    public static void stopForeground(Context context) {
        Intent intent = new Intent(context, KLiveForegroundService.class);
        // The service tells start from stop by this action string, so it must match the service's
        // own constant.
        intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        context.startService(intent);
    }

    /** Stops a running or waiting replay download and lets the next one in the queue start. */
    public static void stopDownload(KLiveDownloadEntity entity) {
        // The manager stops the transfer first; only then is the entity taken off the queue.
        KLiveDownloadManager.getInstance(KooApplication.getInstance()).stop(entity);
        DownloadQueueManager.getInstance().removeLiveEntity(entity);
    }

    private static void show(Context context, DownloadNotificationEntity entity) {
        // From Android O a notification needs an existing channel. It is made on first use with
        // low importance, so updates make no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "download",
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        Intent intent = new Intent(context, KLiveForegroundService.class);
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        // The entity travels as an intent extra, so it must be a type that Intent.putExtra
        // accepts.
        intent.putExtra("taskDetail", entity);
        // ContextCompat uses startForegroundService on O and later and startService below. On O
        // and later, the service must then call startForeground within the system's time limit.
        ContextCompat.startForegroundService(context, intent);
    }
}
