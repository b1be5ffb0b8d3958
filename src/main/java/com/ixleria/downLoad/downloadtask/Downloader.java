/*
 * Lifecycle controls for one download, plus a callback fired when a task releases its Downloader.
 */
package com.ixleria.downLoad.downloadtask;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

public interface Downloader {
	boolean isRunning();
	void startDownLoad();
	void pauseDownLoad();
	void removeDownload();
	IxleriaDownLoadInfo getDownLoadingInfo();
	interface OnDownloaderDestroyedListener {
		public void onDestroyed(IxleriaDownLoadInfo ixleriaDownLoadInfo);
	}
}
