/*
 * Saves one LiveStateObj snapshot as a JSON line in a rolling log inside the hidden .retention_log
 * folder under the app's files directory. The current file's name and the time of the last record
 * are kept in SettingSharedPreferences. A new file replaces the current one when no name is
 * stored, the stored file is gone, it has reached logMaxSize kilobytes, or the day has changed.
 * After a rollover, the other files in the folder are posted and each is deleted once the server
 * reports success.
 */
package net.ixleria.lib.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.ixleria.lib.analytics.bean.LiveStateObj;
import net.ixleria.lib.analytics.bean.NetworkMessage;
import net.ixleria.lib.analytics.net.NetworkUitlity;
import net.ixleria.lib.analytics.utils.SettingSharedPreferences;
import net.ixleria.lib.net.Utils.CommonUtil;
import net.ixleria.lib.net.Utils.FileTools;
import net.ixleria.lib.net.Utils.LogUtil;

public class SaveRetentionThread extends Thread {
	static final String TAG = SaveRetentionThread.class.getSimpleName();
	private SettingSharedPreferences mSSPUtil;
	private Context mContext;
	private String mHeader;
	private LiveStateObj mLiveStateObj;
	/**
	 * Static, so it serializes run across all instances, unlike the synchronized helpers, which
	 * lock only their own thread object.
	 */
	private final static Object logObject = new Object();// 写日志Lock

	public SaveRetentionThread(Context context, LiveStateObj liveStateObj) {
		this.mContext = context;
		this.mLiveStateObj = liveStateObj;
		this.mSSPUtil = SettingSharedPreferences.getInstance(mContext);
	}

	@Override
	public void run() {
		super.run();
		try {
			synchronized (logObject) {
				String fileDir = mContext.getFilesDir() + "/.retention_log";
				LogUtil.i(TAG, "==Event_PATH==" + mContext.getFilesDir() + "/.retention_log");
				File file = new File(fileDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				long timeNow = System.currentTimeMillis();
				// The leading slash is part of the name saved in preferences, so plain
				// concatenation with fileDir gives a full path.
				String fileName = "/retention_" + timeNow + "_" + CommonUtil.getDeviceID(mContext) + ".txt";
				String preFileName = mSSPUtil.getFileName();
				long logMaxSize = mSSPUtil.getLogMaxSize();
				if (!TextUtils.isEmpty(preFileName)) {
					File logFile = new File(fileDir + preFileName);
					if (null != logFile && logFile.exists()) {
						long fileLen = logFile.length();
						LogUtil.i(TAG, "File Len -->" + fileLen);
						// The limit is in kilobytes: with logMaxSize 100, a 102399-byte file is
						// still appended to, while one of 102400 bytes forces a new file.
						if (fileLen < logMaxSize * 1024) {
							// Days are compared as yyyy-MM-dd strings in the default time zone, so
							// records at 23:59 and 00:01 count as different days and the second
							// starts a new file.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							/** 上次记录日志的时间 **/
							long preRecordTime = mSSPUtil.getPreRecordTime();
							Date preRecordDate = new Date(preRecordTime);
							Date timeNoDate = new Date(timeNow);
							LogUtil.i(TAG, "preRecordTime -->" + sdf.format(preRecordDate));
							LogUtil.i(TAG, "time -->" + sdf.format(timeNoDate));
							/** 同一天则追加内容，跨天了则创建一个新的文件 **/
							if (sdf.format(timeNoDate).equals(sdf.format(preRecordDate))) {
								Gson gson = new Gson();
								String liveStateObj = gson.toJson(mLiveStateObj);
								appendContentToFile(logFile.getAbsolutePath(), liveStateObj);
							} else {
								/** 创建一个新的文件 **/
								newFile(fileDir, fileName, timeNow);
								/** 上传之前未上传的文件，成功后删除文件 **/
								uploadPendingFiles(fileDir, fileName);
							}
						} else {
							/** 创建一个新的文件 **/
							newFile(fileDir, fileName, timeNow);
							/** 上传之前未上传的文件，成功后删除文件 **/
							uploadPendingFiles(fileDir, fileName);
						}
					} else {
						/** 检测log文件是否存在，不存在进行创建**/
						// 创建一个新的文件
						newFile(fileDir, fileName, timeNow);
						// Reached when the stored file was deleted, for example after an upload;
						// the fresh file holds one record, and with logMaxSize 0 it is uploaded at
						// once.
						File newLogFile = new File(fileDir + fileName);
						if (null != newLogFile && newLogFile.exists()) {
							LogUtil.i(TAG, "_newfile Len -->" + newLogFile.length());
							// 是否超出日志最大值
							if (newLogFile.length() >= logMaxSize * 1024) {
								/** 上传文件，成功后删除文件 **/
								uploadFile(newLogFile.getAbsolutePath());
							}
						}
					}
				} else {
					// 创建一个新的文件
					newFile(fileDir, fileName, timeNow);
					File newLogFile = new File(fileDir + fileName);
					if (null != newLogFile && newLogFile.exists()) {
						// 是否超出日志最大值
						LogUtil.i(TAG, "_file Len -->" + newLogFile.length());
						if (newLogFile.length() >= logMaxSize * 1024) {
							/** 上传文件，成功后删除文件 **/
							uploadFile(newLogFile.getAbsolutePath());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception from file or preference work ends this run after logging, and its
			// snapshot is not retried.
			LogUtil.e(TAG, "Run -->" + e.getMessage());
		}
	}

	/**
	 * 创建一个新的文件
	 */
	private synchronized void newFile(String fileDir, String fileName, long timeNow) {
		// Writes the snapshot as the file's first JSON line, then records its name and time so
		// later runs on the same day append to it.
		String filePath = fileDir + fileName;
		StringBuffer sb = new StringBuffer();
		Gson gson = new Gson();
		String liveStateObj = gson.toJson(mLiveStateObj);
		sb.append(liveStateObj);
		String content = sb.toString();
		LogUtil.i(TAG, "newFile cotent -->" + "\n" + content);
		FileTools.writeFile(filePath, content + "\n");
		LogUtil.i(TAG, "newFile -->" + fileName);
		mSSPUtil.setFileName(fileName);
		mSSPUtil.setPreRecordTime(timeNow);
	}

	/**
	 * 给文件追加内容
	 * 
	 * @param filePath
	 * @param content
	 */
	private synchronized void appendContentToFile(String filePath, String content) {
		LogUtil.i(TAG, "Append content -->" + "\n" + content);
		FileWriter fw = null;
		try {
			// Append mode keeps earlier lines, and each record ends in a newline, giving one JSON
			// object per line; IOExceptions are printed and dropped.
			fw = new FileWriter(filePath, true);
			fw.write(content + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param path
	 */
	private synchronized void uploadFile(String path) {
		LogUtil.i(TAG, "Event Log -->" + path);
		// With no network nothing is sent and the file stays on disk for a later rollover to
		// retry.
		if (CommonUtil.isNetworkAvailable(mContext)) {
			NetworkMessage eventNetworkMessage = NetworkUitlity.post("http://192.168.100.46:27372/upload", path);
			LogUtil.i(TAG, "NetworkMessage : " + eventNetworkMessage.isFlag());
			if (eventNetworkMessage.isFlag()) {
				File file = new File(path);
				if (null != file && file.exists()) {
					file.delete();
				}
			}

		}
	}

	private void uploadPendingFiles(String fileDir, String currentFileName) {
		// listFiles returns null if the folder can't be read, and then nothing is uploaded.
		File[] files = new File(fileDir).listFiles();
		if (files == null) {
			return;
		}
		// getName drops the leading slash so the name matches what listFiles reports, leaving the
		// file just created in place.
		String currentName = new File(fileDir + currentFileName).getName();
		for (File f : files) {
			if (f.isFile() && !f.getName().equals(currentName)) {
				uploadFile(f.getAbsolutePath());
			}
		}
	}

}
