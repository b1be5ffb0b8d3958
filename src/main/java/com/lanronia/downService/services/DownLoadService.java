/*
 * Coordinates file downloads keyed by file id: start requests either launch a DownLoadTask at once
 * or first run an InitThread on DownLoadTask's shared executor, and stop requests set the pause
 * flag on a registered task. The init thread gets a download sign, asks the server for the file
 * size, preallocates the local file and posts MSG_INIT back to mHandler. The handler then builds
 * and registers the task, and relays progress, finish and error messages from tasks and init
 * threads to one GKDownoadCallBack. addDownLoadLister should be called first, because every
 * handler branch reports to that callback.
 */
package com.lanronia.downService.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.Param;
import com.minevan.downService.services.DownLoadTask;
import com.minevan.downService.services.GKDownoadCallBack;
import com.minevan.download.entites.FileInfo;
import com.minevan.utils.DownLoadTools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownLoadService {

	private static final String TAG = "DownLoadService";
	private Context mContext = null;
	/**
	 * Tasks by file id, in insertion order; a new start for the same id replaces the stored task,
	 * so a later stop reaches only the newest one.
	 */
	private Map<Integer, DownLoadTask> mTasks = new LinkedHashMap<Integer, DownLoadTask>();
	private String classid;
	/**
	 * While true, startDownlod ignores both start and stop requests; startDownlodForCreateFile
	 * does not read it.
	 */
	private boolean isPause = false;
	private String urlParams;
	
	private GKDownoadCallBack downLoadListen;
	public void addDownLoadLister(GKDownoadCallBack callBack){
		downLoadListen = callBack;
	}

	/**
	 * Synchronized, so concurrent callers cannot interleave their puts into mTasks here.
	 */
	public synchronized void startDownlod(Context context, FileInfo fileInfo,
			String cId,int downloadFlag) {
		if (isPause) {
			return;
		} else {
			mContext = context;
			// Skips size lookup and preallocation, so the file's length must already be known to
			// the task.
			if (ACTION_START == downloadFlag) {
			DownLoadTask mTask = new DownLoadTask(mContext, mHandler, fileInfo,
					1,cId);
			mTask.download();
			mTasks.put(fileInfo.getId(), mTask);
			}else if (ACTION_STOP==downloadFlag) {
				DownLoadTask	downLoadTask = mTasks.get(fileInfo.getId());
				if (downLoadTask!=null) {
					downLoadTask.isPause=true;
				}
			}
		}
	}

	public void setPause(boolean boo) {
		isPause = boo;
	}

	public void updateclassInfo() {
	}

	/**
	 * Same start and stop handling as startDownlod, except that a start first resolves the file
	 * size on a background thread and the task is only created later, in the MSG_INIT branch of
	 * mHandler.
	 */
	public void startDownlodForCreateFile(Context context, FileInfo fileInfo,
			String cId,int downloadFlag) {
		mContext = context;
		if (ACTION_START==downloadFlag) {
			// Kept in a field as the most recent class id; each init also carries its own copy.
			classid = cId;
			InitThread initThread = new InitThread(fileInfo);
			initThread.mClassId = cId;
			DownLoadTask.sExecutorService.execute(initThread);
		}else if (ACTION_STOP==downloadFlag) {
			DownLoadTask	downLoadTask = mTasks.get(fileInfo.getId());
			if (downLoadTask!=null) {
				downLoadTask.isPause=true;
			}
		}
	}


	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * this service, and every listener callback arrives on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// Progress reports carry the file id and the finished byte count in the message
			// bundle.
			case ACTION_UPDATE:
				int id = bundle.getInt("id");
				long finished = bundle.getLong("finished");
				downLoadListen.downLoadUpdate(id, finished);
				break;
			case ACTION_FINISH:
				FileInfo fileInfo1 = (FileInfo) bundle.getSerializable("fileInfo");
				downLoadListen.downLoadFinish(fileInfo1.getId());
				break;
			case MSG_ERROR:
				int code = bundle.getInt("errorCode");
				downLoadListen.downLoadError((code));
				break;
			// The task is built with the classid of the startDownlodForCreateFile call that
			// queued this init.
			case MSG_INIT:
				FileInfo fileInfo = (FileInfo) msg.obj;
				DownLoadTask mTask = new DownLoadTask(mContext, mHandler,
						fileInfo, 1, bundle.getString("classid"));
				mTask.download();
				mTasks.put(fileInfo.getId(), mTask);
				// Fires only after the task is registered, so a stop issued from this callback
				// finds the task.
				downLoadListen.getDownFileSizeOver();
				break;
			case INITFULE_ERROR:
				int errorCode = bundle.getInt("errorCode");
				downLoadListen.downLoadError((errorCode));
				break;
			default:
				break;
			}
		}
	};
	
	

	/**
	 * 初始化线程
	 * 
	 */
	class InitThread extends Thread {
		/**
		 * Shared with mHandler through the MSG_INIT message, which holds this same object after
		 * its length and sign are set.
		 */
		private FileInfo mFileInfo = null;
		private String mClassId = null;

		public InitThread(FileInfo mFileInfo) {
			this.mFileInfo = mFileInfo;
		}

		private void sendInit() {
			Message message = mHandler.obtainMessage(MSG_INIT, mFileInfo);
			Bundle data = new Bundle();
			data.putString("classid", mClassId);
			message.setData(data);
			message.sendToTarget();
		}

		@Override
		public void run() {
			// A file already on disk with a nonzero recorded length skips the sign and size
			// requests and goes straight to task creation.
			boolean isExitFile = DownLoadTools.isFileExits(Param.DOWNLOAD_PATH + mFileInfo.getDirName() + "/"+ mFileInfo.getFileName());
			if (isExitFile&&mFileInfo.getLength()!=0) {
				sendInit();
				return;
			}
			
			
			StringBuffer urlTemp = null;
			String downSign = null;
			//是否MP4下载
			if (DownLoadTools.isMp4DownLoad(mFileInfo.getDownType())) {
				String fileNmae = "/" + mFileInfo.getClassId() + "/"+ mFileInfo.getFileName();
					downSign = DownLoadTools.getSignBydownMp4(mFileInfo.getParamsMap(), fileNmae);
					if(downSign == null){
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("errorCode", 1002);
						message.what = INITFULE_ERROR;
						message.setData(bundle);
						mHandler.sendMessage(message);
						return;
					}
					urlTemp  = new StringBuffer(mFileInfo.getUrl().replace(".flv", ".mp4"));
			}else {
				downSign = DownLoadTools.getDownsign(mFileInfo.getClassId(),mFileInfo.getFileName(), "https://sign.example:65500/", mFileInfo.getParams());
				if (!Param.isStatusSuccess(downSign)) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					// On failure the value returned by getDownsign is parsed as the numeric error
					// code passed to the listener.
					bundle.putInt("errorCode", Integer.parseInt(String.valueOf(downSign)));
					message.what = INITFULE_ERROR;
					message.setData(bundle);
					mHandler.sendMessage(message);
					return;
				}
				urlTemp = new StringBuffer(mFileInfo.getUrl()+"?sign=" + downSign);
			}	
			mFileInfo.setSign(downSign);
			
			
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			try {
				URL url = new URL(urlTemp.toString());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3 * 1000);
				conn.setRequestMethod("GET");
				// Asking for identity encoding keeps Content-Length equal to the bytes that will
				// be written.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setRequestProperty("Referer", urlTemp.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Connection", "Keep-Alive");
				if (DownLoadTools.isMp4DownLoad(mFileInfo.getDownType())) {
					conn.setRequestProperty("Authorization", downSign);
				}
				long length = -1;
				int rqsCode = conn.getResponseCode();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK||rqsCode == HttpURLConnection.HTTP_PARTIAL) {
					length = conn.getContentLength();
					// getContentLength returns -1 when the header is absent, so DownLoadTools
					// derives the size another way.
					if (length==-1) {
						length = DownLoadTools.getFileLength(conn);
					}
				}
				// A non-OK/non-206 response leaves length at -1, so it ends here and reports error
				// 1008 through the catch block.
				if (length <= 0) {
					throw new IOException("Unable to determine file length");
				}
				File dir = new File(Param.DOWNLOAD_PATH + mFileInfo.getDirName());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, mFileInfo.getFileName());
				raf = new RandomAccessFile(file, "rwd");
				// Preallocates the whole file, e.g. a 5,000,000-byte response yields a
				// 5,000,000-byte file that the task can fill at any offset; "rwd" writes content
				// synchronously.
				raf.setLength(length);
				mFileInfo.setLength(length);
				sendInit();
			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("errorCode", 1008);
				message.what = INITFULE_ERROR;
				message.setData(bundle);
				mHandler.sendMessage(message);
			} finally {
				
				if (conn!=null) {
					conn.disconnect();
				}
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			super.run();
		}
	}

	/**
	 * These codes serve both as downloadFlag values for the start methods and as Message.what
	 * values read by mHandler.
	 */
	public static final int ACTION_START = 0x30000001;// 开始下载
	public static final int ACTION_STOP = 0x30000002;// 暂停下载
	public static final int ACTION_FINISH = 0x30000004;// 完成下载
	public static final int ACTION_UPDATE = 0x30000003;// 更新进度

	public static final int MSG_INIT = 0x30000005;// 初始化完成
	public static final int MSG_ERROR = 0x30000006;// 下载出错
	public static final int INITFULE_ERROR = 0x30000007;// 初始化文件失败
}
