/*
 * Foreground service that keeps a download progress notification on screen. Callers start it with
 * an Intent action and a serialized DownloadNotificationEntity under the taskDetail extra. The
 * start action builds a custom notification from the entity and calls startForeground, and the
 * stop action removes the notification and stops the service. Every start uses the same
 * notification id and the same RemoteViews, so repeated starts refresh one notification instead of
 * adding new ones.
 */
package net.dramevel.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.R;
import net.dramevel.bean.DownloadNotificationEntity;
import net.dramevel.ui.activity.OffCenterActivity;

import unnamed.StorageUtils;

public class KLiveForegroundService extends Service {
    /**
     * Created on the first build and reused for every later update.
     */
    private RemoteViews notificationViews;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // A null intent, a null action or any other action string leaves the service as it is.
        if (intent != null) {
            String action = intent.getAction();
            // Read for both actions but used only by the start action. That action needs the extra
            // to be non-null, because buildNotification reads the entity's fields without a check.
            DownloadNotificationEntity downloadNotificationEntity = (DownloadNotificationEntity)
                    intent.getSerializableExtra("taskDetail");

            if (action != null) {
                switch (action) {
                    case "ACTION_START_FOREGROUND_SERVICE":
                        showForeground(downloadNotificationEntity);
                        break;
                    case "ACTION_STOP_FOREGROUND_SERVICE":
                        stopForegroundNotification();
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification buildNotification(DownloadNotificationEntity entity) {
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this,
                "CHANNEL_ID_DOWNLOAD");
        Intent notificationIntent = new Intent(KLiveForegroundService.this, OffCenterActivity.class);
        VdsAgent.onPendingIntentGetActivityShortBefore(KLiveForegroundService.this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the notification opens OffCenterActivity. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every build reuse and update one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(KLiveForegroundService.this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(KLiveForegroundService.this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT, contentIntent);
        notifyBuilder.setContentIntent(contentIntent);
        notifyBuilder.setWhen(System.currentTimeMillis());
        notifyBuilder.setSmallIcon(R.drawable.icon_left_callback);
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        notifyBuilder.setPriority(Notification.PRIORITY_MAX);

        if (notificationViews == null) {
            notificationViews = new RemoteViews(getPackageName(), R.layout.layout_download_notification);
        }
        notificationViews.setTextViewText(R.id.tv_course_name, entity.title);
        // downStatus 1 shows the pause text; any other value shows the started text.
        if (entity.downStatus == 1) {
            notificationViews.setTextViewText(R.id.tv_down_state, getString(R.string.downloading_state_pause));
        } else {
            notificationViews.setTextViewText(R.id.tv_down_state, getString(R.string.downloading_state_started));
        }

        // Finished size comes first and total size second, both formatted by
        // StorageUtils.formatFileSize.
        notificationViews.setTextViewText(R.id.tv_size, getString(R.string.downloading__item_size,
                StorageUtils.formatFileSize(entity.finishedSize),
                StorageUtils.formatFileSize(entity.allSize)));
        // The maximum is fixed at 100, so entity.progress is read as a percentage; for example, 42
        // fills 42% of the bar. Passing false keeps the bar determinate.
        notificationViews.setProgressBar(R.id.pb_download_progress,
                100,
                entity.progress,
                false);

        notifyBuilder.setContent(notificationViews);
        // An ongoing notification cannot be swiped away while the service runs.
        notifyBuilder.setOngoing(true);
        return notifyBuilder.build();
    }

    private void showForeground(DownloadNotificationEntity downloadNotificationEntity) {
        // The id is always 1, so each start call updates the existing foreground notification.
        startForeground(1, buildNotification(downloadNotificationEntity));
    }

    private void stopForegroundNotification() {
        // Passing true also removes the notification; stopSelf then ends the service.
        stopForeground(true);
        stopSelf();
    }
}
