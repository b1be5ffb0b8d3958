package net.dramevel.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import net.dramevel.R;

/**
 * UpdateService's download on the main thread: shows DownloadTask's progress in the download
 * notification and ends the download when the task is done or has failed: the notification goes, and a
 * done package is handed to the installer.
 */
class UpdateHandler extends Handler {

	static final int PROGRESS = 1;
	static final int DONE = 2;
	static final int FAILED = 3;

	private final UpdateService service;

	UpdateHandler(UpdateService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PROGRESS) {
			RemoteViews views = service.notification.contentView;
			// The layout is shared with the replay download notification, whose bar is pb_download_progress.
			views.setViewVisibility(R.id.pb_download_progress, View.GONE);
			views.setViewVisibility(R.id.progressBar, View.VISIBLE);
			views.setProgressBar(R.id.progressBar, 100, msg.arg1, false);
			views.setTextViewText(R.id.progressText,
					UpdateService.context.getString(R.string.update_downloading_hint, String.valueOf(msg.arg1)) + "%");
			service.notificationManager.notify(10000, service.notification);
		} else {
			service.downloading = false;
			service.notificationManager.cancel(10000);
			if (msg.what == DONE)
				DownloadService.installApk(service, (File) msg.obj);
		}
	}
}
