/*
 * Chooses the task by product type: ZILIAO items get the plain file downloader and every other
 * type gets the M3u8 downloader. Each call builds a new task, which marks the item WAIT and fires
 * onWaiting.
 */
package com.ixleria.downLoad.downloadtask;

import android.content.Context;

import com.ixleria.downLoad.DownLoadStatusListener;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class DownLoadTaskImplFactory {
	public static BaseDownLoadRequestTaskImpl getTaskImpl (
			IxleriaDownLoadInfo ixleriaDownLoadInfo,
			DownLoadStatusListener downLoadListener,
			Downloader.OnDownloaderDestroyedListener onDownloaderDestroyedListener,
			Context mContext) {
		if (ixleriaDownLoadInfo.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
			return new FileDownloadRequestTaskImpl(ixleriaDownLoadInfo, downLoadListener, onDownloaderDestroyedListener, mContext);
		} else {
			return new M3u8FileDownLoadRequestTaskImpl(ixleriaDownLoadInfo, downLoadListener, onDownloaderDestroyedListener, mContext);
		}
	}
}
