/*
 * An IntentService that downloads the update package named in the update_info extra on its own
 * thread while showing a progress notification. onHandleIntent reads the extra and calls
 * startDownload, or shows an error toast when the info or its download path is missing.
 * startDownload puts the download directory into the static downloadDir, sets downloading, posts
 * the notification and starts a DownloadTask with this service and the URL. onCreate stores the
 * service in the static context before anything else reads it.
 */
package net.dramevel.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import net.dramevel.R;
import net.dramevel.util.CacheUtil;
import net.dramevel.bean.UpdateInfo;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.Utils.CommonUtil;
import net.ixleria.lib.net.Utils.LogUtil;

public class UpdateService extends IntentService {

	final static String TAG = UpdateService.class.getSimpleName();
	static String downloadDir;
	static Context context;
	NotificationManager notificationManager;
	Notification notification;
	boolean downloading;
	UpdateHandler updateHandler = new UpdateHandler(this);
	UpdateInfo updateInfo;

	public UpdateService() {
		super("UpdateService");

	}

	private void startDownload(String url) {
		downloadDir = CacheUtil.getDownloadDir(context);
		downloading = true;
		showDownloadNotification();
		new Thread(new DownloadTask(this, url)).start();
	}

	private void showDownloadNotification() {
		String label = getString(R.string.update_start_download);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// FLAG_NO_CLEAR keeps the user from swiping the notification away. It is posted with id
		// 10000, so a later notify call with that id replaces it.
		notification = new Notification(R.drawable.ic_koo, label, System.currentTimeMillis());
		notification.flags = Notification.FLAG_NO_CLEAR;
		Intent nIntent = new Intent();
		nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nIntent.putExtra("update_info", updateInfo);
		nIntent.putExtra("open_update_from", "update_download");
		// The notification's intent carries the current update info and marks the launch source as
		// update_download.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		notification.contentView = new RemoteViews(CommonUtil.getPackageName(context),
				R.layout.layout_download_notification);
		// The progress bar starts at 0 of a maximum of 100, and the label starts at 0%.
		notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
		notification.contentView.setTextViewText(R.id.progressText,
				context.getString(R.string.update_downloading_hint, "0") + "%");
		notificationManager.notify(10000, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// context is static and is set before super.onCreate, so startDownload and the
		// notification code have it when they read it.
		context = this;
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.d(TAG, "onHandleIntent!!!");
		updateInfo = (UpdateInfo) intent.getSerializableExtra("update_info");
		if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getDownloadPath()))
			startDownload(updateInfo.getDownloadPath());
		else
			ToastFactory.showToast(context, context.getString(R.string.update_url_error));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.d(TAG, "onStart!!!");
		super.onStart(intent, startId);
	}
}
