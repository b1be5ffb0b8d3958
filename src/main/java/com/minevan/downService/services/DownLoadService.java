/*
 * Drives file downloads through a Handler that turns background messages into listener callbacks.
 * startDownlodForCreateFile runs an InitThread on DownLoadTask's executor, which signs the URL,
 * probes the size over HTTP, preallocates the local file and posts MSG_INIT; the Handler then
 * builds and starts a DownLoadTask and keeps it in mTasks by file id. startDownlod starts a task
 * straight away without that probe. Stop requests only flag a task already in mTasks, and a
 * listener must be registered first because the Handler calls it without a null check.
 */
package com.minevan.downService.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.Param;
import com.minevan.download.entites.FileInfo;
import com.minevan.utils.DownLoadTools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 业务逻辑类
 * 通过handler 进行文件下载
 * 错误处理都统一在这个类里面
 */
public class DownLoadService {
	private final static String TAG = "DownLoadService";
	/**
	 * Message what codes shared with DownLoadTask and InitThread; the Handler below dispatches on
	 * them.
	 */
	public final static int ACTION_START = 0x30000001;	//开始下载
	public final static int ACTION_STOP = 0x30000002;	//停止下载
	public final static int ACTION_UPDATE = 0x30000003;	//更新下载
	public final static int ACTION_FINISH = 0x30000004;	//完成下载
	public final static int MSG_INIT = 0x30000005;	//初始化下载链接
	public final static int MSG_ERROR = 0x30000006;	//下载错误
	public final static int INITFULE_ERROR = 0x30000007;	//初始化文件错误
	private Context mContext = null;
	/**
	 * Registered tasks by file id in insertion order; starting the same id again replaces the
	 * entry, so only the newest task can be stopped.
	 */
	private Map<Integer, DownLoadTask> mTasks = new LinkedHashMap<Integer, DownLoadTask>();
	private String urlParams;	//下载链接参数
	/**
	 * When true, startDownlod ignores both start and stop requests; startDownlodForCreateFile does
	 * not check it.
	 */
	private boolean isPause = false;
	private String classid;	 //当前课件id
	private GKDownoadCallBack downLoadListen;	//下载回调函数
	
	public void addDownLoadLister(GKDownoadCallBack listen){
		this.downLoadListen = listen;
	}
	
	/**
	 * Created with no Looper argument, so messages are handled on the thread that constructs this
	 * service.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			DownLoadTask mTask = null;
			switch (msg.what) {
			case ACTION_UPDATE:
				int id = bundle.getInt("id");
				long finished = bundle.getLong("finished");
				downLoadListen.downLoadUpdate(id, finished);
				break;
			case ACTION_FINISH:
				// Finish carries the whole FileInfo as a Serializable in the bundle, unlike
				// MSG_INIT which passes it as msg.obj.
				FileInfo fileInfo1 = (FileInfo) bundle.getSerializable("fileInfo");
				downLoadListen.downLoadFinish(fileInfo1.getId());
				break;
			case MSG_INIT:	
				FileInfo fileInfo = (FileInfo) msg.obj;
					// The task is built from the size-checked FileInfo and the classid of the
					// startDownlodForCreateFile call that queued this init.
					mTask = new DownLoadTask(mContext, this, fileInfo, 1, bundle.getString("classid"));
					mTask.download();
					mTasks.put(fileInfo.getId(), mTask);
				break;
			case MSG_ERROR:
				int code = bundle.getInt("errorCode");
				// Both error kinds reach the listener the same way; init errors carry the signing
				// status or 1008.
				downLoadListen.downLoadError(code);
				break;
			case INITFULE_ERROR:
				int initErrorCode = bundle.getInt("errorCode");
				downLoadListen.downLoadError(initErrorCode);
				break;
			}
		};
	};
	
	//设置当前状态
	public void setPause(boolean b){
		isPause = b;
	}
	
	/**
	 * 初始化下载信息
	 * @param context
	 * @param mFileInfo
	 * @param classid	 班课id
	 * @param flag	下载状态
	 */
	public synchronized void startDownlod(Context context,FileInfo mFileInfo ,String classid,int flag){
		// A paused service drops the request without creating or stopping anything.
		if(isPause){
			return;
		}
		mContext = context;
		DownLoadTask mTask;
		if (ACTION_START == flag) {
				 // Starts immediately with the FileInfo as given, skipping the size probe and file
				 // creation done by InitThread.
				 mTask = new DownLoadTask(mContext, mHandler, mFileInfo, 1,classid);
				 mTask.download();
				 mTasks.put(mFileInfo.getId(), mTask);
		} else if (ACTION_STOP == flag) {
				 // Stop only flags the task, and only for ids whose task was already registered.
				 mTask = mTasks.get(mFileInfo.getId());
				if (mTask != null) {
					mTask.isPause = true;
				}
		}
	}

	public void updateclassInfo(){
		
	}

	/**
	 * Same canonical prefix test as DataHandler.isInsideDir, but an IOException is thrown to the
	 * caller, where run reports it as error 1008.
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * 初始化下载信息--- 大小获取和占位文件创建
	 * @param context 上下文
	 * @param mFileInfo 文件信息
	 * @param classid	班课id
	 * @param flag	下载状态
	 */
	public void startDownlodForCreateFile(Context context,FileInfo mFileInfo , String classid , int flag){
		this.mContext = context;
		if (ACTION_START == flag) {
			// classid is stored only on start; each init also carries its own copy.
			this.classid = classid;
			InitThread initThread = new InitThread(mFileInfo);
			initThread.mClassId = classid;
			// The init runs on DownLoadTask's shared executor rather than as its own thread; a
			// stop issued before MSG_INIT is handled finds no task.
			DownLoadTask.sExecutorService.execute(initThread);
		} else if (ACTION_STOP == flag) {
			DownLoadTask mTask = mTasks.get(mFileInfo.getId());
			if (null != mTask) {
				mTask.isPause = true;
			}
		}
	}
	
	//初始化文件
	class InitThread extends Thread {
		
		/**
		 * 文件信息
		 */
		private FileInfo mFileInfo = null;
		private String mClassId = null;
		/**
		 * @param mFileInfo
		 */
		public InitThread(FileInfo mFileInfo) {
			super();
			this.mFileInfo = mFileInfo;
		}

		/**
		 * Hands the FileInfo back as msg.obj with the class id in the bundle, which is exactly
		 * what the MSG_INIT case reads.
		 */
		private void sendInit() {
			Message message = mHandler.obtainMessage(MSG_INIT, mFileInfo);
			Bundle data = new Bundle();
			data.putString("classid", mClassId);
			message.setData(data);
			message.sendToTarget();
		}
		@Override
		public void run() {	//线程启动之后执行的函数
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			File dir = null;
			File file = null;
			// An existing local file with a known length is taken as already prepared, so the
			// probe is skipped; an existing file whose FileInfo length is 0 is probed and resized
			// again.
			boolean isExitFile = DownLoadTools.isFileExits(Param.DOWNLOAD_PATH+mFileInfo.getDirName()+"/"+mFileInfo.getFileName());
			if(isExitFile && mFileInfo.getLength()!=0){
				sendInit();
				return;
			}
			String params = "";
			String url = mFileInfo.getUrl();
			if(DownLoadTools.isMp4DownLoad(mFileInfo.getDownType())){
				// The MP4 signature covers the path /classId/fileName and is later sent as the
				// Authorization header rather than in the query.
				String canonicalizedStr = "/"+mFileInfo.getClassId()+"/"+mFileInfo.getFileName();
				params = DownLoadTools.getSignBydownMp4(mFileInfo.getParamsMap(),canonicalizedStr);
				if(null==params){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("errorCode", 1008);
					msg.what = INITFULE_ERROR;
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					return;
				}
				//替换.flv 为 .mp4
				url = mFileInfo.getUrl().replace(".flv", ".mp4");
			}else{
				params = DownLoadTools.getDownsign(mFileInfo.getClassId(), mFileInfo.getFileName(),"https://downloads.example:65500/", mFileInfo.getParams());
				// A failed signing result is itself the error code, so params is then parsed as an
				// integer.
				if(!Param.isStatusSuccess(params)){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("errorCode", Integer.parseInt(String.valueOf(params)));
					msg.what = INITFULE_ERROR;
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					return;
				}else{
					// On the non-MP4 path the signature travels as the sign query parameter.
					url += "?sign="+params;
				}
			}
			long length = -1;
			mFileInfo.setSign(params);
			try {
				URL fileUrl = new URL(url);
				conn = (HttpURLConnection) fileUrl.openConnection();
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				// Asking for uncompressed content keeps Content-Length equal to the bytes written
				// to disk.
				conn.setRequestProperty("Accept-Encoding", "identity");//取消压缩
				conn.setRequestProperty("Referer", url);  
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Connection", "Keep-Alive");
				//设置签名
				if(DownLoadTools.isMp4DownLoad(mFileInfo.getDownType())){
					conn.setRequestProperty("Authorization", params);
				}
				conn.getResponseCode();
				if (conn.getResponseCode() == 200) {
					length = conn.getContentLength();
					// 检查当前长度是否正常
					if (length == -1) {
						// Content-Length is -1 when the server omits it, so the length is taken
						// another way.
						length = DownLoadTools.getFileLength(conn);
					}
				}
				// A non-200 response or an unknown size is reported as error 1008.
				if (length <= 0) {
					throw new IOException("unable to get file length");
				}
				//目录不存在时创建
				dir = new File(Param.DOWNLOAD_PATH+mFileInfo.getDirName());
				file = new File(dir, mFileInfo.getFileName());
				// Checked before mkdirs so a dirName or fileName containing ".." cannot create
				// folders or files outside Param.DOWNLOAD_PATH.
				if (!isInsideDir(new File(Param.DOWNLOAD_PATH), file)) {
					throw new IOException("file outside download directory");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				raf = new RandomAccessFile(file, "rwd");
				// setLength reserves the whole reported size up front, so the placeholder already
				// has its final length before any data arrives.
				raf.setLength(length);
				// The length is stored only after the file is sized, and sendInit runs only when
				// every step above succeeded.
				mFileInfo.setLength(length);
				sendInit();
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("errorCode", 1008);
				msg.what = INITFULE_ERROR;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}finally {
				// Runs on success and failure alike, releasing the connection and the file handle
				// after MSG_INIT or the error has been queued.
				if (conn != null) {
					conn.disconnect();
				}
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
	}

}
