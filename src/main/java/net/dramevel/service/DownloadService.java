/*
 * Runs on the IntentService worker thread: it reads a URL from the "downloadUrl" extra and fetches
 * it with an HTTP GET. The response is streamed into a file in the app cache directory, named
 * after the last path segment of the URL, and a progress notification with id 0 is posted each
 * time the whole percentage changes. When the stream ends, the file goes to the package installer
 * through installApk and the notification is cancelled; any exception is only logged, and both
 * streams are closed in finally. onHandleIntent creates the notification fields before the loop
 * that calls updateProgress, so that order must be kept.
 */
package net.dramevel.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dramevel.R;

import unnamed.FileOpener;
import unnamed.StorageUtils;

/**
 * APP后台下载
 */
public class DownloadService extends IntentService {

    /**
     * Shared by onHandleIntent and updateProgress; recreated at the start of every handled intent.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Title and small icon come from the app's own label and icon, so the builder is complete
        // before the first progress update.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        String title = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(title)
                .setSmallIcon(icon);

        final String downloadUrl = intent.getStringExtra("downloadUrl");
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            // 建立http连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 连接设置
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Asks the server not to compress the body, so the length from getContentLength refers
            // to the same bytes that the loop counts.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // 开始连接
            conn.connect();

            // getContentLength returns -1 when the length is unknown; the progress expression then
            // yields 0 for the whole download.
            long totalSize = conn.getContentLength();
            long current = 0;
            input = conn.getInputStream();
            File cacheDir = new File(StorageUtils.getCacheDirPath(this));
            String filename = null;
            if (downloadUrl != null) {
                // Takes everything after the last slash, so a URL ending in /pkg/app.apk saves the
                // file as app.apk in the cache directory.
                filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            }
            File apkFile = new File(cacheDir, filename);
            fos = new FileOutputStream(apkFile);

            byte[] buffer = new byte[10240];
            int limit = 0;
            int lastProgress = 0;
            while ((limit = input.read(buffer)) != -1) {
                current += limit;
                fos.write(buffer, 0, limit);
                // The multiplication runs in long, so large files cannot overflow int: 5,120 of
                // 20,480 bytes gives 100 * 5120 / 20480 = 25.
                int progress = totalSize > 0 ? (int) (100 * current / totalSize) : 0;
                // Notifies only when the whole percentage changes, which limits the notification
                // to about 101 updates however many 10 KB reads occur.
                if (progress != lastProgress) {
                    updateProgress(progress);
                }
                lastProgress = progress;
            }
            // Reached only after the stream is fully read without an exception; the progress
            // notification is removed after the installer is started.
            installApk(this, apkFile);
            notificationManager.cancel(0);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error");
        } finally {
            // Each stream is closed in its own try, so a failure closing the file does not skip
            // closing the network stream.
            if (fos != null){
                try {
                    fos.close();
                }catch (IOException e){}
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Sets the text and a determinate bar out of 100, then attaches a PendingIntent that wraps an
     * empty Intent. It posts the result under id 0, which replaces the previous progress
     * notification. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0
     * before a new one is made.
     */
    private void updateProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress))
                .setProgress(100, progress, false);
        Intent contentIntent = new Intent();
        // The VdsAgent calls before and after receive the same arguments as the platform call they
        // surround.
        VdsAgent.onPendingIntentGetActivityShortBefore(this, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(this, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT, pendingIntent);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(0, notification);
        VdsAgent.onNotify(notificationManager, 0, notification);
    }

    /**
     * Opens the file with ACTION_VIEW and the APK MIME type through a content URI that
     * FileProvider builds under FileOpener.AUTHORITY. The URI is granted read permission, and
     * NEW_TASK is needed because the caller here is a service rather than an activity.
     */
    static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            String[] command = {"chmod", "644", file.toString()};
            // The chmod process is started but not waited on; if starting it throws IOException,
            // that is ignored and the install intent is still sent.
            new ProcessBuilder(command).start();
        } catch (IOException e) {
        }
        intent.setDataAndType(FileProvider.getUriForFile(context, FileOpener.AUTHORITY, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

}
