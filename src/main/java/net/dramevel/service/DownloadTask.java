package net.dramevel.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package at url into UpdateService's download folder (under the url's last
 * path segment) and tells the service's UpdateHandler the progress in percent, then the end (with
 * the file when it is done).
 */
class DownloadTask implements Runnable {

	private final UpdateService service;
	private final String url;

	DownloadTask(UpdateService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		File file = new File(UpdateService.downloadDir, url.substring(url.lastIndexOf('/') + 1));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int n, last = -1;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							done += n;
							int progress = total > 0 ? (int) (100 * done / total) : -1;
							if (progress != last)
								service.updateHandler.obtainMessage(UpdateHandler.PROGRESS, progress, 0).sendToTarget();
							last = progress;
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			service.updateHandler.obtainMessage(UpdateHandler.DONE, file).sendToTarget();
		} catch (IOException e) {
			service.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		}
	}
}
