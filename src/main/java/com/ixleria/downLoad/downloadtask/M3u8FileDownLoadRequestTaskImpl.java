/*
 * Downloads the entries of an m3u8 playlist (media segments plus a key file) into a local
 * directory, one request at a time on a background thread. run lowers the thread priority and
 * calls executeDownLoad. That method checks pause and permission, marks the task STARTED in the
 * DAO and the listener, and resolves the URL through the join listener. It then parses the
 * playlist with M3U8Model and walks the TsEntry URL list. Each entry not yet on disk is fetched by
 * requestServer into a "_temp" file, retried while it returns -2, then renamed. The loop and
 * requestServer share tsFileTemp, isKey, fos, request and response, so the loop must set
 * tsFileTemp and isKey before each call.
 */
package com.ixleria.downLoad.downloadtask;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ixleria.downLoad.DownLoadStatusListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.IxleriaDownloadManagerPorxy;
import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;
import com.ixleria.downLoad.model.M3U8Model;
import com.ixleria.downLoad.model.TsEntry;
import com.ixleria.downLoad.utils.FileUtil;
import com.ixleria.downLoad.utils.IxleriaDownPreferenceHelper;
import com.ixleria.downLoad.utils.IxleriaDownloaderUtil;
import com.ixleria.downLoad.utils.M3u8Response;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * m3u8视频类型下载实现
 */
public class M3u8FileDownLoadRequestTaskImpl extends BaseDownLoadRequestTaskImpl {
	private final String TAG = M3u8FileDownLoadRequestTaskImpl.class.getName();
	/**
	 * File of the entry being processed; during a request it always names the "_temp" file, which
	 * delFailFile removes on failure.
	 */
	private File tsFileTemp;
	/**
	 * Opened per request and closed in requestServer's finally block.
	 */
	private FileOutputStream fos = null;
	/**
	 * Only checked for being non-empty; the files are saved under FileUtil.getFilePath instead.
	 */
	private String downloadDirectRoot = "";
	/**
	 * True when the current entry's name does not end in ".ts", ".TS" or ".Ts". It switches error
	 * texts, skips the domain rewrite and requires the body to start with "KEY".
	 */
	private boolean isKey = false;
	/**
	 * Held as fields so the finally block in requestServer can release them on every exit path.
	 */
	private Request request;
	private Response response;

	public M3u8FileDownLoadRequestTaskImpl(IxleriaDownLoadInfo ixleriaDownLoadInfo, DownLoadStatusListener downLoadListener,
			Downloader.OnDownloaderDestroyedListener onDownloaderDestroyedListener, Context mContext) {
		super(ixleriaDownLoadInfo, downLoadListener, onDownloaderDestroyedListener, mContext);
	}

	@Override
	public void run() {

		// Background priority keeps long segment loops from competing with foreground threads.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		executeDownLoad();
	}

	private void executeDownLoad() {
		// A global pause stops the task before any state is written.
		if (IxleriaDownloadManager.isPauseAll) {
			pauseTask();
			return;
		} else {
			if (getDownLoadState() == DownLoadTaskState.PAUSED) {
				onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
				return;
			}
		}
		// When isAllowDownLoad refuses, the task is paused, flagged as auto-paused and handed back
		// through onDestroyed.
		if (!IxleriaDownloaderUtil.isAllowDownLoad(mContext)) {
			pauseTask();
			setAutoPauseState();
			onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			return;
		}
		// 更新状态->开始下载
		ixleriaDownLoadInfo.setDownload_state(DownLoadTaskState.STARTED.value);
		// The STARTED state is persisted before the listener hears of it.
		IxleriaKnowledgeDaoFactory.getDao(downLoadProductType, mContext).updateDownLoadKnowledgeState(sid,
				ixleriaDownLoadInfo.getProduct_id(), ixleriaDownLoadInfo.getCourse_id(), ixleriaDownLoadInfo.getKnowledge_id(),
				DownLoadTaskState.STARTED);
		downLoadListener.onStarted(ixleriaDownLoadInfo, mContext);
		// State is read again after the onStarted callback; if it is now PAUSED the task ends
		// without being marked STARTED.
		if (getDownLoadState() == DownLoadTaskState.PAUSED) {
			onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			return;
		}
		setDownLoadState(DownLoadTaskState.STARTED);
		// Free space is checked on the root directory before any network traffic.
		if (!IxleriaDownloaderUtil.isHaveEnoughSpace(ixleriaDownLoadInfo.getDownload_root_dir())) {
			error(new IxleriaDownloadException(100103, "M3U8下载失败--存储空间不足--"));
			return;
		}
		if (IxleriaDownloadManagerPorxy.getInstance(mContext).geJoinDownLoadUrlListener() == null) {
			error(new IxleriaDownloadException(100000, "M3U8下载失败--未知错误--IxleriaJoinDownLoadUrlListener is null"));
			return;
		}
		String activedUrl;
		try {
			// A RemoteException from the join listener becomes error 100000.
			activedUrl = IxleriaDownloadManagerPorxy.getInstance(mContext).geJoinDownLoadUrlListener().joinDownLoadUrl(ixleriaDownLoadInfo);
		} catch (android.os.RemoteException e) {
			error(new IxleriaDownloadException(100000, "M3U8下载失败--未知错误--" + e.getMessage()));
			return;
		}
		// The resolved URL is stored on the info so M3U8Model parses that URL.
		ixleriaDownLoadInfo.setKnowledge_url(activedUrl);
		M3U8Model m3u8Model = new M3U8Model(mContext, ixleriaDownLoadInfo);
		M3u8Response r = m3u8Model.parseM3u8();
		// A non-zero parse code is passed on unchanged as the error code.
		if (r.getCode() != 0) {
			ixleriaDownLoadInfo.setDownloadErrorUrl(activedUrl);
			error(new IxleriaDownloadException(r.getCode(), r.getMessage()));
			return;
		}
		// 获取缓存根目录
		downloadDirectRoot = IxleriaKnowledgeDaoFactory.getDao(downLoadProductType, mContext).getKnowledgeSaveRootPath(sid,
				ixleriaDownLoadInfo.getProduct_id(), ixleriaDownLoadInfo.getCourse_id(), ixleriaDownLoadInfo.getKnowledge_id());
		// A null or empty save path ends the task with 100102.
		if (downloadDirectRoot == null || "".equals(downloadDirectRoot)) {
			error(new IxleriaDownloadException(100102, "M3U8下载失败--缓存路径错误--"));
			return;
		}
		// 保存目录
		File fileDirect = new File(FileUtil.getFilePath(ixleriaDownLoadInfo));
		if (!fileDirect.exists()) {
			fileDirect.mkdirs();
		}
		// 开始写文件
		TsEntry mTsEntry = new TsEntry(ixleriaDownLoadInfo);
		List<String> tsUrlList = mTsEntry.getTsUrlList();
		// doneNum counts only entries whose final file already existed, not entries fetched in
		// this run.
		int allNum = tsUrlList.size();
		int doneNum = 0;
		for (String s : tsUrlList) {

			// Pause and permission are checked before every entry, so a pause takes effect between
			// segments.
			if (IxleriaDownloadManager.isPauseAll) {
				pauseTask();
				return;
			} else {
				if (!IxleriaDownloaderUtil.isAllowDownLoad(mContext)) {
					pauseTask();
					setAutoPauseState();
					onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
					return;
				}
			}

			DownLoadTaskState currentState = getDownLoadState();

			String ixleriaTaskKey = getKey(ixleriaDownLoadInfo);
			DownLoadTaskState mqueueState = IxleriaDownloadManager.map.get(ixleriaTaskKey) == null ? DownLoadTaskState.WAIT
					: IxleriaDownloadManager.map.get(ixleriaTaskKey);
			// 停止的时候，更新状态->如果状态不是开始，表示状态改变，更新状态
			if (currentState != DownLoadTaskState.STARTED) {
				onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
				// break rather than return, so the completion check below still runs.
				break;
			}
			String KeyName = IxleriaDownloaderUtil.getDownLoadFileNameByUrl(s);
			// The check is case sensitive. "seg1.ts" is a segment, while "video.key" (or "x.tS")
			// is treated as the key and saved under getKeyName.
			if (KeyName.endsWith(".ts") || KeyName.endsWith(".TS") || KeyName.endsWith(".Ts")) {
				isKey = false;
			} else {
				isKey = true;
				KeyName = IxleriaDownloaderUtil.getKeyName(ixleriaDownLoadInfo);
			}
			tsFileTemp = new File(fileDirect, KeyName);
			// An entry whose final file exists is counted as done and not fetched again.
			if (tsFileTemp != null && tsFileTemp.exists()) { // 如果之前下载有环节文件存在，不用在下载
				doneNum++;
				continue;
			} else {
				// Downloads go to "<name>_temp"; a leftover temp file from an interrupted run is
				// deleted first.
				KeyName += "_temp";
				tsFileTemp = new File(fileDirect, KeyName);
				if (tsFileTemp.exists()) {
					tsFileTemp.delete();
				}
			}
			// The first call gets reTryNum 0. -2 is only returned while reTryNum <= 5, so an entry
			// gets at most 7 calls (0 to 6); any other return moves on.
			int reTryNum = -1;
			do {
				reTryNum++;
			} while (requestServer(m3u8Model, fileDirect, s, reTryNum) == -2);
		}
		// Counts are reloaded from the DAO only if either count is still zero.
		getProgress();
		// Complete when the total is known (non-zero) and downloaded count has reached it.
		if (0L != ixleriaDownLoadInfo.getAllTsNums() && ixleriaDownLoadInfo.getAllTsNums() <= ixleriaDownLoadInfo.getDownloadedTsNums()) {
			setDownLoadState(DownLoadTaskState.COMPLETE);
			updateDownloadState();
			downLoadListener.onDownloadCompleted(ixleriaDownLoadInfo, mContext);
			ixleriaDownLoadInfo.setDownload_state(getDownLoadState().value);
			onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			return;
		} else {
			// Fallback for entries that all existed before this run. For example, 12 of 12 final
			// files present sets the downloaded count to 12 and completes. An empty list also
			// gives 0 == 0 and completes.
			if (doneNum == allNum) {
				ixleriaDownLoadInfo.setDownloadedTsNums(doneNum);
				setDownLoadState(DownLoadTaskState.COMPLETE);
				updateDownloadState();
				downLoadListener.onDownloadCompleted(ixleriaDownLoadInfo, mContext);
				ixleriaDownLoadInfo.setDownload_state(getDownLoadState().value);
				onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			} else {
				// Otherwise the task ends without any callback here.
				return;
			}

		}
	}

	/**
	 * 下载网络编程部分
	 * 
	 * @param m3u8Model
	 * @param fileDirect 保存目录
	 * @param strPath 请求路径
	 * @param reTryNum 已重试次数
	 * @return -2 需要重试, -1 失败, 0 其他
	 */
	private int requestServer(M3U8Model m3u8Model, File fileDirect, String strPath, int reTryNum) {
		long spendMillis;
		// Returned on every failure path; the error state is reported through error() or
		// pauseTask().
		int netTime = -1;
		try {
			Log.i("downloader--", isKey + "  " + IxleriaDownloaderUtil.netIsAvaliable(mContext)
					+ IxleriaDownPreferenceHelper.getInstance(mContext).isLianTongFree());
			// Host rewrite applies only to segments, on a non-WiFi network with isLianTongFree
			// set.
			if (!isKey && IxleriaDownloaderUtil.netIsAvaliable(mContext) && !IxleriaDownloaderUtil.isWifi(mContext)
					&& IxleriaDownPreferenceHelper.getInstance(mContext).isLianTongFree()) {
				Matcher rp = Pattern.compile("(?<=://).*?(?=/)").matcher(strPath);
				if (rp.find()) {
					strPath = strPath.replace(rp.group(0), IxleriaDownPreferenceHelper.getInstance(mContext).getLiantongDomain());
				}
			}
			request = new Request.Builder().url(strPath).build();
			response = okHttpClient.newCall(request).execute();
			if (!response.isSuccessful()) {
			    ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
			    // The code is "111" followed by the HTTP status, so 404 becomes 111404.
			    error(new IxleriaDownloadException(Integer.valueOf("111" + response.code()),getDesc() +"服务器响应失败-----Code:" + response.code()));
			    return netTime;
			}
			String contentType = "";
			MediaType mediaType = response.body().contentType();
			if (mediaType != null) {
				contentType = mediaType.toString().toLowerCase();
			}
			// A textual content type means the server returned a page or message instead of media.
			if (!TextUtils.isEmpty(contentType) && (contentType.contains("html") || contentType.contains("json") || contentType.contains("text")
					|| contentType.contains("script") || contentType.contains("javascript"))) {
				
				// For the key, both the temp file and the playlist are deleted; an expired-request
				// message gives 200002, anything else 200001.
				if(isKey){
					//网络请求出现异常  开始处理
					String responseStr = IxleriaDownloaderUtil.get1024ByteString(response.body().bytes());
					if(responseStr.contains("\"message\":\"请求已经过期\"}")){
					    delFailFile();
						m3u8Model.delFile();
						ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
					    error(new IxleriaDownloadException(200002,"Key请求失效,请重新下载"));
					}else{
						delFailFile();
						m3u8Model.delFile();
						ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
						error(new IxleriaDownloadException(200001,"KEY文件下载失败--非法的文件内容----"+responseStr+"--请删除重新下载"));
					}
					return netTime;   
					
				}
				 String responseStr = "";
				// The body text is added to the error only on WiFi.
				if (IxleriaDownloaderUtil.isWifi(mContext)) {// 仅在WiFi下读取响应内容
					responseStr = IxleriaDownloaderUtil.get1024ByteString(response.body().bytes());
				}
				delFailFile();
				ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
			    error(new IxleriaDownloadException(100006, getDesc() + "非法的文件内容----contentType-" + contentType + "--" + responseStr));
			    return netTime;
			}
			// Timing starts after the headers arrive, so it covers reading the body and writing
			// the file.
			long startTime = System.currentTimeMillis();
			byte[] data = response.body().bytes();
			// false overwrites any existing temp file instead of appending.
			fos = new FileOutputStream(tsFileTemp, false);
			fos.write(data);
			fos.flush();

			// A segment with an empty body is rejected after it was written, so the temp
			// file is removed. The key is exempt from this check.
			if (data.length <= 0 && !isKey) {
				delFailFile();
				ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
				error(new IxleriaDownloadException(100007, getDesc() + "内容不完整--"));
				return netTime;
			}
			String responseStr = IxleriaDownloaderUtil.byteToString(data);
			// A key body not starting with "KEY" deletes the playlist as well, forcing a fresh
			// download.
			if (responseStr != null && isKey && !responseStr.startsWith("KEY")) {
				if (IxleriaDownloaderUtil.isWifi(mContext)) {// 仅在WiFi下读取响应内容
					responseStr = IxleriaDownloaderUtil.get1024ByteString(data);
				} else {
					responseStr = "";
				}
				delFailFile();
				m3u8Model.delFile();
				ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
				error(new IxleriaDownloadException(100006, "KEY文件下载失败--非法的文件内容----" + responseStr + "--请删除重新下载"));
				return netTime;
			}
			
			getProgress();

			spendMillis = System.currentTimeMillis() - startTime;
			float spendTime = spendMillis / 1000f;
			// Example: 500000 bytes in 0.25 s gives 2000000 bytes per second for getCurrentSpeed.
			float bytes_per_second = response.body().contentLength() / spendTime;
			if (getDownLoadState().value != DownLoadTaskState.PAUSED.value) {
				downLoadListener.onDownloadSpeed(ixleriaDownLoadInfo, mContext, IxleriaDownloaderUtil.getCurrentSpeed(bytes_per_second));
			}

			// The count is incremented in memory, then persisted through updateDownloadedTsNums.
			ixleriaDownLoadInfo.setDownloadedTsNums(ixleriaDownLoadInfo.getDownloadedTsNums() + 1);
			ixleriaDownLoadInfo.currentDownLoadingUrl = strPath;
			if (getDownLoadState().value != DownLoadTaskState.PAUSED.value) {
				downLoadListener.onDownloadProgress(ixleriaDownLoadInfo, mContext);
			}
			IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(), mContext).updateDownloadedTsNums(ixleriaDownLoadInfo);
			// Cuts the name at its last "_", so "seg1.ts_temp" becomes "seg1.ts"; the rename marks
			// the entry as done for later runs.
			File finalFile = new File(fileDirect, tsFileTemp.getName().substring(0, tsFileTemp.getName().lastIndexOf("_")));
			tsFileTemp.renameTo(finalFile);
		} catch (Exception e) {
			// Network-level exceptions on attempts 0 to 5 wait 2 s and ask the caller to retry.
			if (reTryNum <= 5
					&& (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException
							|| e instanceof SocketException || e instanceof ProtocolException)) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				return -2;
			}
			delFailFile();
			IxleriaDownloadException netErr = IxleriaDownloaderUtil.getExecption(getDesc(),e);
			// With a network, the mapped exception is reported; without one, the task is
			// auto-paused instead of failed.
			if(IxleriaDownloaderUtil.netIsAvaliable(mContext)){
				ixleriaDownLoadInfo.setDownloadErrorUrl(strPath);
			    error(netErr);	
			} else{
				pauseTask();
				setAutoPauseState();
				onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			}
			return netTime;
		} finally {
			// Runs on every exit, including the -2 retry, so each attempt starts with a fresh
			// response and stream.
			if (request != null) {
			    request = null;
			}
			if (response != null) {
				response.close();
			}
			if (fos != null) {
				close(fos);
			}

		}
		// 0 means the entry was saved and renamed.
		return 0;
	}

	/**
	 * Error-message prefix chosen by isKey.
	 */
	private String getDesc() {
		return isKey ? "KEY文件下载失败--" : "TS切片下载失败--";
	}

	/**
	 * Calls queryTsNums with the info only while a count is zero, so counts already in memory are
	 * not reloaded.
	 */
	private void getProgress() {
		// 单次下载进度
		if (ixleriaDownLoadInfo.getDownloadedTsNums() == 0 || ixleriaDownLoadInfo.getAllTsNums() == 0) {
			IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(), mContext).queryTsNums(ixleriaDownLoadInfo);
		}
	}

	/**
	 * Removes the partial temp file of the current entry so a later run fetches it again.
	 */
	private void delFailFile() {
		if (tsFileTemp != null && tsFileTemp.exists()) {
			tsFileTemp.delete();
		}
	}

}
