/*
 * Listener for a download's lifecycle (waiting, started, progress, speed, paused, completed,
 * error); each event carries the download info and a Context, speed arrives as text and errors
 * carry an exception.
 */
package com.ixleria.downLoad;

import android.content.Context;

public interface DownLoadStatusListener {

	 void onWaiting(IxleriaDownLoadInfo info, Context context) ;
	
	 void onStarted(IxleriaDownLoadInfo info ,Context context) ;
	
	 void onDownloadProgress(IxleriaDownLoadInfo info ,Context context);
	 
	 void onDownloadSpeed(IxleriaDownLoadInfo info ,Context context, String speed) ;
	
	 void onDownloadPaused(IxleriaDownLoadInfo info ,Context context);
	
	 void onDownloadCompleted(IxleriaDownLoadInfo info ,Context context);
	
	 void onDownloadError(IxleriaDownLoadInfo info ,IxleriaDownloadException ixleriaDownloadException ,Context context);

}
