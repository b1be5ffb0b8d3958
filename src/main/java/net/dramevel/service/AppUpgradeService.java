/*
 * Downloads an update package through the system DownloadManager and opens the package installer
 * when that download finishes. download enqueues the request and stores its id under reference in
 * the downloadcomplete preferences. InstallBroadcastReceiver compares a completion broadcast's id
 * with that stored id and launches the installer only on a match. The two parts share only that
 * preference, so download must run before the completion broadcast arrives.
 */
package net.dramevel.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import net.dramevel.KooApplication;
import net.dramevel.R;

public class AppUpgradeService {
	
	private static AppUpgradeService instance;
	private final DownloadManager downloadManager;
	private AppUpgradeService(){
		downloadManager = (DownloadManager)KooApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
	}
	/**
	 * Creates one shared instance on first call, bound to the application's DownloadManager.
	 */
	public static AppUpgradeService getInstance(){
		if(instance == null)
			instance = new AppUpgradeService();
		return instance;
	}
	
	public void download(String url,String versionName){
		Uri uri=Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file goes into the public download directory as DemoApp followed by the version
		// name; for example, version 2.1 gives DemoApp2.1.
		request.setDestinationInExternalPublicDir("download", "DemoApp"+versionName);
		request.setDescription(KooApplication.getInstance().getResources().getString(R.string.tip_version_upgrade));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		
		request.setMimeType("application/vnd.android.package-archive");
		//允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库 
		request.allowScanningByMediaScanner();
		//设置为可被下载管理UI可见  
		request.setVisibleInDownloadsUi(true);
		
	
		long downloadId=downloadManager.enqueue(request);
		//使用SharedPreferences保存系统返回的下载请求的ID，然后注册BroadcastReceiver以用于监听下载是否完成以便在完成后进行后续操作
		KooApplication.getInstance().getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE).edit().putLong("reference", downloadId).commit();
		
	}
	
	
	public static class InstallBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1 while an absent preference gives 0, so the two defaults
			// never match each other.
			long myDwonloadID=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			SharedPreferences sPreferences=context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
			if(sPreferences.getLong("reference", 0)==myDwonloadID){
				DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent install = new Intent(Intent.ACTION_VIEW);
				Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
				// getUriForDownloadedFile returns null when the download did not succeed, and then
				// nothing is launched.
				if (downloadFileUri == null)
					return;
				install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}
		
	}
}
