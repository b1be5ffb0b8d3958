/*
 * Downloads the files of one class replay identified by classId. prePareDownLoad either fetches
 * the config XML through DownLoadService (also queuing a cut.xml fetch) or, when saved state shows
 * earlier progress, resumes from disk. When the config finishes, downLoadFinish switches to the
 * media phase and runs initDownResThread, which parses the config, saves the file list and posts
 * it to mHandler. The handler then starts startDownLoad, which downloads the listed files one at a
 * time as each finish callback arrives. A downSpeedThread polls the current file every two seconds
 * to report speed and detect stalls. The fields progerssStatus, isStop, allFileInfoArray and
 * downFinished are shared by service callbacks, worker threads and the handler, and
 * addDownLoadLister must be called before prePareDownLoad because several paths call the callback
 * directly.
 */
package com.lanronia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.DownRoomParams;
import com.minevan.GKPlayBackDownloadCallBack;
import com.minevan.IGKdownLoad;
import com.minevan.Param;
import com.minevan.dataHandler.DataHanderUtils;
import com.minevan.dataHandler.DataHandler;
import com.minevan.downService.services.GKDownoadCallBack;
import com.minevan.download.db.ThreadDAO;
import com.minevan.download.db.ThreadDAOImpl;
import com.minevan.download.entites.FileInfo;
import com.minevan.download.entites.ThreadInfo;
import com.minevan.utils.DownLoadTools;
import com.minevan.vo.DownLoadFilesVo;
import com.lanronia.downService.services.DownLoadService;
import com.minevan.downService.services.DownLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 */
public class LanroNiaClass implements GKDownoadCallBack, IGKdownLoad {
	private static final String TAG = "MineVan";
	/**
	 * Phase values held in progerssStatus; the code here moves between CONFIG (fetching the config
	 * XML), FLV (fetching media files) and FREE (idle, which also ends the speed thread's loop).
	 */
	public static final int PROGRESS_STATUS_CONFIG = 1;
	public static final int PROGRESS_STATUS_CUT = 2;
	public static final int PROGRESS_STATUS_FLV = 3;
	public static final int PROGRESS_STATUS_OVER = 4;
	public static final int PROGRESS_STATUS_PRELOAD = 5;
	public static final int PROGRESS_STATUS_FREE = 6;

	/**
	 * 获得下载的文件信息
	 */
	public static final int GET_DOWNLOAD_INFO = 0x1111001;
	/**
	 * 计算下载文件大小
	 */
	public static final int GET_DOWNLOAD_SIZE = 0x1111002;

	/**
	 * 数据处理完成后
	 */
	public static final int CONFIG_HANLEROVER = 0x1111003;
	/**
	 * 发送下载速度信息
	 */
	public static final int GET_DOWNLOAD_SPEED_INFO = 0x1111004;
	/**
	 * 配置文件下载失败了
	 */
	public static final int RESTART_DOWN_CONFIG = 0x1111005;
	/**
	 * Handled by reading the int "errorCode" from the message bundle and passing it to downError.
	 */
	public static final int INITFULE_ERROR = 0x1111006;
	/**
	 * 长时间没有任何数据下载
	 */
	public static final int MAX_COUNT_NOSPEED = 0x1111007;

	private Context mContext;
	public String classId;
	private GKPlayBackDownloadCallBack callBack;
	private DownLoadService downLoadService = null;
	private DataHandler dataHandler;
	private DownLoadFilesVo downLoadFilesVo;
	private ArrayList<FileInfo> allFileInfoArray;
	private String configUrl;
	/**
	 * prePareDownLoad refuses to start (returns 3) unless this is FREE, and stopDownLoad sets it
	 * back to FREE.
	 */
	private int progerssStatus = PROGRESS_STATUS_FREE;
	/**
	 * Index of the next entry startDownLoad will examine; it is advanced before a file starts, so
	 * the next finish callback moves on to the following entry.
	 */
	private int downFileArrayIndex = 0;
	/**
	 * Total bytes set from outside through setAllSize; it is the denominator of every progress
	 * percentage, and a value of 0 or less forces prePareDownLoad to take the fresh-start branch.
	 */
	private long allSize = 0;
	private int downCount = 0;
	private boolean isDataHadnlerOver = false;
	private boolean isDownfinish = false;
	private final int MAX_FINISHED_DOWN = 100;
	/**
	 * Status code sent through downStatus: 8 at first, 10 once the config is done or the file list
	 * is ready, 100 once media files are being fetched.
	 */
	private int downLoad_status = 8;
	public Map<String, String> paramsMap;
	private FileInfo curDownFileInfo;
	/**
	 * Serves both as a percent and as a phase marker: 0 means nothing saved, 8 only the config
	 * saved, 9 config just finished, 10 config and file list saved, and otherwise the last
	 * reported percent up to 100.
	 */
	public long downFinished = 0;
	private downSpeedThread mDownSpeedThread;
	public DownRoomParams downRoomParams;
	public boolean isStop = false;
	public String webClassId = "";
	public String verUrl = "";
	/**
	 * Holds per-thread progress records of partly downloaded files, which goOnStartDownLoad reads
	 * when resuming.
	 */
	private ThreadDAO mDao = null;
	/**
	 * Stream type given to the URL builder and to each FileInfo; 1 by default, set through
	 * setDownMp4RoFlv.
	 */
	private int downMp4OrFlv = 1;
	public Map<String, Object> downInfoMap = new HashMap<String, Object>();;

	/**
	 * Clears classId and mContext along with the counters, so each branch of prePareDownLoad
	 * assigns them again after calling this.
	 */
	private void initData() {
		downCount = 0;
		downFileArrayIndex = 0;
		progerssStatus = PROGRESS_STATUS_FREE;
		mContext = null;
		downLoadFilesVo = null;
		classId = null;
		isStop = false;

	}

	/**
	 * mHandler is a field initializer, so it binds to the Looper of the thread that builds this
	 * object, which therefore needs one (normally the main thread).
	 */
	public LanroNiaClass(Context context) {
		mDao = new ThreadDAOImpl(context);
	}

	public void addDownLoadLister(GKPlayBackDownloadCallBack callBack2) {
		callBack = callBack2;
	}

	public String getClassId() {
		return classId;
	}

	public void setWebdownId(String webClassId) {
		this.webClassId = webClassId;
	}

	/**
	 * Builds the request parameters attached to every FileInfo; call this before prePareDownLoad,
	 * or the files started there carry a null paramsMap.
	 */
	public void setDownRoomParams(DownRoomParams downRoomParams) {
		this.downRoomParams = downRoomParams;
		paramsMap = new HashMap<String, String>();
		paramsMap.put("classid", downRoomParams.classId);
		paramsMap.put("p", downRoomParams.p);
		paramsMap.put("customer", downRoomParams.customer);
		paramsMap.put("method", Param.methodName);
		paramsMap.put("service", Param.serviceName);

	}

	/**
	 * 设置验证跳转串
	 */
	public void setVerUrl(String verUrl) {
		this.verUrl = verUrl;

	}

	public void setDownFinished(long downFinished) {
		this.downFinished = downFinished;
	}

	/**
	 * 是否需要重新下载
	 * 
	 * @return
	 */
	private boolean isNeedRestartDownLoad() {
		// Resuming needs at least the saved config: prePareDownLoad sets downFinished to 0, 8 or
		// 10, so 0 restarts while 8 and 10 resume.
		boolean isNeedRestart = true;
		if (downFinished < 8) {// 文件刚开始进行下载,或者删除掉了
			isNeedRestart = true;
		} else {
			isNeedRestart = false;
		}
		return isNeedRestart;
	}

	@Override
	public synchronized int prePareDownLoad(Context context, String classId) {
		int result = 0;
		// downFinished must reach MAX_FINISHED_DOWN and allSize be non-zero, so an unknown total is
		// never taken as finished. Returns 2 after reporting error 3001, 3 while a download is
		// already running, 0 when the config download starts and 1 when a saved download resumes.
		if (downFinished == MAX_FINISHED_DOWN && allSize != 0 && downFinished != 0) {
			callBack.downError(webClassId, classId, 3001);
			result = 2;
			return result;
		} else if (progerssStatus != PROGRESS_STATUS_FREE) {
			result = 3;
			return result;
		}
		isStop = false;
		initData();
		// The service is created once and reused; registering this object as its listener routes
		// downLoadUpdate, downLoadFinish and downLoadError back into this class.
		dataHandler = new DataHandler();
		if (downLoadService == null) {
			downLoadService = new DownLoadService();
			downLoadService.addDownLoadLister(this);
		}
		downLoadFilesVo = new DownLoadFilesVo();
		// Both snapshots live under DOWNLOAD_PATH/classId: downResources is the serialized file
		// list and configResources the config FileInfo; which of them exist decides downFinished
		// below.
		allFileInfoArray = (ArrayList<FileInfo>) DataHanderUtils
				.loadFileData(Param.DOWNLOAD_PATH + "/" + classId
						+ "/downResources");

		FileInfo configInfo = (FileInfo) DataHanderUtils
				.loadFileData(Param.DOWNLOAD_PATH + "/" + classId
						+ "/configResources");
		if (configInfo != null) {

			downLoadFilesVo.setConfigUrl(configInfo);
		}
		if (configInfo != null && allFileInfoArray != null) {
			downFinished = 10;
		} else if (configInfo != null && (allFileInfoArray == null)) {
			// 已经开始下载
			downFinished = 8;
		} else {
			downFinished = 0;
		}

		// The fresh start is also taken when allSize is unknown, even with saved files, because
		// progress is computed against allSize.
		if (isNeedRestartDownLoad() || allSize <= 0) {

			configUrl = DownLoadTools.getHttpDemoByDownType(downMp4OrFlv)
					+ classId + "/" + classId + ".new.xml";
			progerssStatus = PROGRESS_STATUS_CONFIG;
			this.classId = classId;
			// classId must be numeric; parseInt throws NumberFormatException for any other value
			// before a download starts.
			FileInfo fileInfo = new FileInfo(Integer.parseInt(classId),
					configUrl, DownLoadTools.getFileNameByUrl(configUrl), 0, 0);
			fileInfo.setDirName(classId);
			fileInfo.setId(Integer.parseInt(classId));
			fileInfo.setFileType(0);
			fileInfo.setDownType(downMp4OrFlv);
			downLoadFilesVo = new DownLoadFilesVo();
			downLoadFilesVo.setConfigUrl(fileInfo);
			curDownFileInfo = fileInfo;
			fileInfo.setParams(verUrl);
			fileInfo.setClassId(classId);
			fileInfo.setParamsMap(paramsMap);
			downLoadService.startDownlodForCreateFile(context, fileInfo,
					classId, 805306369);
			// The previous poller is told to end so that only one speed thread reports for the
			// current file.
			if (mDownSpeedThread != null) {
				mDownSpeedThread.isOver = true;
			}
			mDownSpeedThread = new downSpeedThread(curDownFileInfo);
			DownLoadTask.sExecutorService.execute(mDownSpeedThread);
			mContext = context;
			callBack.downStatus(webClassId, downLoad_status);
			// 生成文件
			String urlPro = DownLoadTools.getHttpDemoByDownType(downMp4OrFlv)
					+ classId + "/cut.xml";
			// The cut.xml fetch runs on the shared executor alongside the config download, and its
			// completion is not waited for here.
			DownLoadTask.sExecutorService.execute(new downCutFileThread(
					classId, "cut.xml", urlPro, verUrl, paramsMap,
					downMp4OrFlv));

		} else {
			// Resume branch: allSize becomes the stored total so that percentages use it, then
			// goOnStartDownLoad continues and 1 is returned.
			this.classId = classId;
			downLoadFilesVo.setTotalSize(allSize);
			mContext = context;
			goOnStartDownLoad();
			result = 1;
		}
		return result;
	}

	/**
	 * 开始下载真正的文件资源
	 */

	private synchronized void goOnStartDownLoad() {
		// 处理配置数据
		if (downFinished < 10) {// 只完成了配置文件的下载或者一部分
			// Only downFinished 8 reaches this branch; taking the CONFIG path of downLoadFinish
			// saves the config again and re-parses it into a new file list.
			progerssStatus = PROGRESS_STATUS_CONFIG;// 需要开始下载新的配置，并且重新处理文件
			downLoadFinish(1);
		} else {// 已经下载完成了一部分文件
			allFileInfoArray = (ArrayList<FileInfo>) DataHanderUtils
					.loadFileData(Param.DOWNLOAD_PATH + "/" + classId
							+ "/downResources");
			// For each saved file that has DAO records, the finished bytes are rebuilt from its
			// thread rows; for example, two threads with 300 and 200 finished give 500.
			if (allFileInfoArray != null) { // 完成了整个文件下载开始的。
				for (int i = 0; i < allFileInfoArray.size(); i++) {
					FileInfo fileInfo = allFileInfoArray.get(i);
					if (fileInfo != null) {
						if (mDao.isExistsByUrlAndThreadId(fileInfo.getUrl(),
								fileInfo.getClassId())) {
							List<ThreadInfo> threadInfos = mDao
									.getThreadsByUrlAndClassId(
											fileInfo.getUrl(),
											fileInfo.getClassId());
							if (threadInfos != null) {
								int finshed = 0;
								for (int j = 0; j < threadInfos.size(); j++) {
									finshed += threadInfos.get(j)
											.getFinished();
								}
								fileInfo.setFinished(finshed);
							}
						}
						fileInfo.setParams(verUrl);
					}
				}
				// Setting FLV first makes downLoadFinish take its media path and go straight to
				// startDownLoad, which skips files already complete.
				progerssStatus = PROGRESS_STATUS_FLV; // 开始真正的下载了
				downLoadFilesVo.setMediaUrlArr(allFileInfoArray);
				downLoadFinish(1);
			} else {
				progerssStatus = PROGRESS_STATUS_CONFIG; // 需要开始下载新的配置，并且重新处理文件
				downLoadFinish(1);
			}

		}

	}

	@Override
	public void downLoadUpdate(int id, long status) {
		if (callBack != null) {
			// Config phase: percent is config bytes over allSize. For example, 512000 of 10485760
			// gives 4, reported as 0.49 MB of 10.0 MB.
			if (progerssStatus == PROGRESS_STATUS_CONFIG) {// 开始下载配置文件了
				int pro = (int) ((downLoadFilesVo.getConfigUrl().getFinished()
						* 100d / allSize) * 1d);
				callBack.downLoadUpdate(webClassId, classId, pro);
				double downSize = DownLoadTools.formatNumber(downLoadFilesVo
						.getConfigUrl().getFinished()
						/ (double) (1024 * 1024), 2);
				double alSize = DownLoadTools.formatNumber(allSize
						/ (double) (1024 * 1024), 2);
				callBack.downSize(webClassId, downSize, alSize);
				downFinished = pro;
			} else {// 开始下载flv文件了
				// Media phase: done bytes are the sum over all files plus the config length,
				// clamped to allSize. For example, 5242880 of 10485760 gives 50.
				long downSize = getAllFileFinishedSize();
				if (downSize >= allSize) {
					downSize = allSize;
				}
				int pro = (int) ((downSize * 100d / allSize) * 1d);
				if (pro > 100) {
					pro = 100;
				}
				double softDownSize = DownLoadTools.formatNumber(
						downSize / (double) (1024 * 1024), 2);
				double alSize = DownLoadTools
						.formatNumber(
								downLoadFilesVo.getTotalSize()
										/ (double) (1024 * 1024), 2);
				// When the stored total in downLoadFilesVo rounds below the clamped done size, 100
				// is held back as 99, so the full 100 is reported by startDownLoad's completion
				// path.
				if (pro == 100 && alSize < softDownSize) {
					pro = 99;
				}
				callBack.downSize(webClassId, softDownSize, alSize);
				if (MAX_FINISHED_DOWN < pro && !isDataHadnlerOver) {
					callBack.downLoadUpdate(webClassId, classId,
							MAX_FINISHED_DOWN);
					downFinished = MAX_FINISHED_DOWN;
					return;
				}
				callBack.downLoadUpdate(webClassId, classId, pro);

				downFinished = pro;
			}
		}
	}

	/**
	 * 文件下载单元完成了
	 */
	@Override
	public void downLoadFinish(int id) {
		// Config finish: the config FileInfo is saved on its own thread, the phase becomes FLV and
		// parsing moves to the executor; downFinished 9 marks the config as done with no saved
		// list yet.
		if (progerssStatus == PROGRESS_STATUS_CONFIG) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataHanderUtils.writeObjectIntoLocal(Param.DOWNLOAD_PATH
							+ "/" + classId + "/configResources",
							downLoadFilesVo.getConfigUrl());
				}
			}).start();
			progerssStatus = PROGRESS_STATUS_FLV;
			DownLoadTask.sExecutorService.execute(new initDownResThread(
					classId));
			downLoad_status = 10;
			downFinished = 9;
			callBack.downStatus(webClassId, downLoad_status);
		} else {
			// The first media finish reports status 100 once; every later finish only starts the
			// next file.
			if (downLoad_status != 100) {
				downLoad_status = 100;
				callBack.downStatus(webClassId, downLoad_status);
			}
			startDownLoad();
		}

	}

	/**
	 * 暂停下载
	 * 
	 * @see com.minevan.IGKdownLoad#stopDownLoad()
	 */
	@Override
	public synchronized int stopDownLoad() {
		// Nothing happens unless a file has been started. Going FREE lets prePareDownLoad run
		// again and ends the speed loop; isStop turns queued handler messages and later
		// startDownLoad calls into stops; getDownFileSizeOver saves the current per-file progress.
		if (curDownFileInfo != null) {
			downLoadService.startDownlod(mContext, curDownFileInfo, classId,
					805306370);
			progerssStatus = PROGRESS_STATUS_FREE;
			downFileArrayIndex = 0;
			isStop = true;
			getDownFileSizeOver();
			if (mDownSpeedThread != null) {
				mDownSpeedThread.isOver = true;
			}

		}
		return 0;
	}

	/**
	 * 开始下载文件
	 */
	private void startDownLoad() {
		// startDownLoad also runs from service callbacks, so a stop requested in the meantime is
		// honored here before another file starts.
		if (isStop) {
			stopDownLoad();
			return;
		}
		// Completion: an empty list or an index past the end reports the total as both done and
		// overall size, then 100 percent and finish, but only while a callback is set.
		if (allFileInfoArray == null || allFileInfoArray.size() == 0
				|| downFileArrayIndex >= allFileInfoArray.size()) {
			if (callBack != null) {
				double downSize = DownLoadTools
						.formatNumber(
								downLoadFilesVo.getTotalSize()
										* 1d
										/ (double) (1024 * 1024), 2);
				double alSize = downSize;
				callBack.downSize(webClassId, downSize, alSize);
				callBack.downLoadUpdate(webClassId, classId, 100);
				callBack.downLoadFinish(webClassId);
				isDownfinish = true;
				downFinished = 100;
			}

			return;
		}
		FileInfo fileInfo = allFileInfoArray.get(downFileArrayIndex);
		// 空条目或已下载完成的文件直接跳过
		if (fileInfo == null || (fileInfo.getFinished() == fileInfo.getLength()
				&& fileInfo.getLength() != 0)) { // 下载完成了
			downFileArrayIndex++;
			startDownLoad();
		} else {
			downFileArrayIndex++;
			fileInfo.setParamsMap(paramsMap);
			fileInfo.setDownType(downMp4OrFlv);
			curDownFileInfo = fileInfo;
			downLoadService.startDownlodForCreateFile(mContext, fileInfo,
					classId, 805306369);
			if (mDownSpeedThread != null) {
				mDownSpeedThread.isOver = true;
			}
			mDownSpeedThread = new downSpeedThread(curDownFileInfo);
			DownLoadTask.sExecutorService.execute(mDownSpeedThread);
		}

	}

	/**
	 * 返回所有文件下载大小
	 * 
	 * @return
	 */
	private long getAllFileFinishedSize() {
		// The config length is added in full because the config is complete in the media phase;
		// finished counts 100 and 200 with a config length of 50 give 350, and a null list gives
		// 0.
		long sizeFinished = 0;
		if (allFileInfoArray == null) {
			sizeFinished = 0;
		} else {
			for (int i = 0; i < allFileInfoArray.size(); i++) {
				FileInfo fileInfo = allFileInfoArray.get(i);
				if (fileInfo != null) {
					sizeFinished += fileInfo.getFinished();
				}
			}
			if (downLoadFilesVo != null && downLoadFilesVo.getConfigUrl() != null) {
				sizeFinished += downLoadFilesVo.getConfigUrl().getLength();
			}

		}
		return sizeFinished;
	}

	/**
	 * 返回所有文件总大小
	 * 
	 * @return
	 */

	private int getAllfilesize() {
		// Sums the lengths of non-null entries into an int; a null list gives 0.
		int sizeFinished = 0;
		if (allFileInfoArray == null) {
			sizeFinished = 0;
		} else {
			for (int i = 0; i < allFileInfoArray.size(); i++) {
				FileInfo fileInfo = allFileInfoArray.get(i);
				if (fileInfo != null) {
					sizeFinished += fileInfo.getLength();
				}
			}

		}
		return sizeFinished;
	}

	/**
	 * 设置已下载进度
	 */
	public void setDoFinished(long downFinished) {
		this.downFinished = downFinished;
	}

	/**
	 * Keeps its own classId taken when it is queued, so a later change to the outer field does not
	 * redirect this parse.
	 */
	class initDownResThread extends Thread {
		String classId = null;

		public initDownResThread(String classId) {
			this.classId = classId;
		}

		@Override
		public void run() {
			ArrayList<FileInfo> downArray = dataHandler.startHandlerData(
					classId, downMp4OrFlv);
			// 通过配置文件初始化数据失败
			if (downArray == null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				msg.what = RESTART_DOWN_CONFIG;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				for (int i = 0; i < downArray.size(); i++) {
					FileInfo fileInfo = downArray.get(i);
					if (fileInfo != null) {
						fileInfo.setParams(verUrl);
						fileInfo.setClassId(classId);
						fileInfo.setDownType(downMp4OrFlv);
					}
				}
				long size = allSize;
				// The list is written before the message is sent, so a later prePareDownLoad finds
				// both snapshots and sets downFinished to 10.
				DataHanderUtils.writeObjectIntoLocal(Param.DOWNLOAD_PATH + "/"
						+ classId + "/downResources", downArray);

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putLong("size", size);
				bundle.putSerializable("downinfo", downArray);
				msg.what = GET_DOWNLOAD_INFO;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 设置文件大小
	 * 
	 * @see com.minevan.IGKdownLoad#setAllSize(long)
	 */
	@Override
	public void setAllSize(long allSize) {
		this.allSize = allSize;
	}

	/**
	 * 更新配置信息
	 */
	@Override
	public void updateclassInfo() {
		// Does nothing until a file list exists; otherwise it pushes the current verUrl and
		// paramsMap into every entry after telling the service.
		if (allFileInfoArray != null) {
			downLoadService.updateclassInfo();
			for (int i = 0; i < allFileInfoArray.size(); i++) {
				FileInfo fileInfo = allFileInfoArray.get(i);
				if (fileInfo != null) {
					fileInfo.setParams(verUrl);
					fileInfo.setParamsMap(paramsMap);
				}
			}
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case GET_DOWNLOAD_INFO:// 获得下载信息
				// Each case checks isStop first, so messages still queued after a stop only repeat
				// stopDownLoad.
				if (isStop) {
					stopDownLoad();
				} else {
					downLoadFilesVo.setTotalSize(allSize);
					// A total of 0 stops the download and reports error 1003 instead of starting
					// the files.
					if (downLoadFilesVo.getTotalSize() == 0) {// 错误
						stopDownLoad();
						callBack.downError(webClassId, classId, 1003);
					} else {
						// 开始下载文件
						allFileInfoArray = (ArrayList<FileInfo>) bundle
								.getSerializable("downinfo");
						downLoadFilesVo.setMediaUrlArr(allFileInfoArray);
						downLoadFilesVo.setClassId(classId);
						downLoad_status = 10;
						startDownLoad();
						callBack.downInfo(webClassId, classId,
								downLoadFilesVo.getTotalSize());
						callBack.downStatus(webClassId, downLoad_status);
					}
				}
				break;
			case GET_DOWNLOAD_SPEED_INFO:// 获得下载速度
				if (isStop) {
					stopDownLoad();
				} else {
					if (progerssStatus >= PROGRESS_STATUS_CONFIG) {
						callBack.downSpeed(webClassId, bundle.getInt("speed"));
					}
				}

				break;
			case RESTART_DOWN_CONFIG:// 重新下载 配置
				if (isStop) {
					stopDownLoad();
				} else {
					// Clearing allSize and going FREE ensures the next prePareDownLoad is not
					// refused with 3 and takes the fresh-start branch.
					cleanCacheData();// 清理数据
					progerssStatus = PROGRESS_STATUS_FREE;
					callBack.restartDownLoad(mContext, downRoomParams);
				}
				break;
			case INITFULE_ERROR:
				int errorcode = bundle.getInt("errorCode");
				callBack.downError(webClassId, classId, errorcode);
				break;
			case MAX_COUNT_NOSPEED:
				// After a stall, an idle download only stops; an active one stops and asks the
				// callback to restart 1000 ms later on this thread.
				if (progerssStatus == PROGRESS_STATUS_FREE) {
					stopDownLoad();
					break;
				}
				stopDownLoad();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						callBack.restartDownLoad(mContext, downRoomParams);
					}
				}, 1000);
				break;

			}
		}

	};

	/**
	 * 接口发生错误，代码错误
	 */
	@Override
	public void downLoadError(int errorCode) {
		callBack.downError(webClassId, classId, errorCode);

	}

	/**
	 * 假如下载文件有错的话
	 */

	private void cleanCacheData() {
		allFileInfoArray = null;
		downFinished = 0;
		allSize = 0;
	}

	/**
	 * 设置下载流的类型
	 */
	@Override
	public void setDownMp4RoFlv(int downMp4RoFlv) {
		// A value of 2 is recorded in downInfoMap as "mp4" and every other value as "flv"; the raw
		// number is what reaches URLs and files.
		downMp4OrFlv = downMp4RoFlv;
		String downType = "flv";
		if (downMp4RoFlv == 2) {
			downType = "mp4";
		}
		downInfoMap.put("downtype", downType);
	}

	/**
	 * 计算速度的类
	 * 
	 */
	class downSpeedThread extends Thread {
		private static final String TAG = "downSpeedThread";
		/**
		 * Counts consecutive two-second polls with no new bytes; above 15 (16 polls, about 32
		 * seconds) it posts MAX_COUNT_NOSPEED and exits.
		 */
		private int maxCountForNoSpeed;
		private long curSize = 0; // 当前文件下载的时间点
		/**
		 * Set by the outer class when a newer poller replaces this one.
		 */
		private boolean isOver = false; // 是否需要停止此进程
		private final FileInfo fileInfo;

		public downSpeedThread(FileInfo fileInfo2) {
			fileInfo = fileInfo2;
			curSize = fileInfo.getFinished();
			isOver = false;
		}

		@Override
		public void run()
		{
			while (true) // 死循环
			{
				try {

					// The loop ends as soon as the phase is FREE, which is the state stopDownLoad
					// leaves behind.
					if (progerssStatus != PROGRESS_STATUS_FREE) {
						sleep(2000);
						// Bytes since the last poll, divided by 1024 and by the two-second
						// interval, give KB/s; for example, 409600 bytes gives 200.
						long curDownSize = fileInfo.getFinished() - curSize;
						if (curDownSize == 0) {// 没有任何数据下载
							maxCountForNoSpeed++;
						} else {
							maxCountForNoSpeed = 0;
						}

						// The poller ends when the file is complete, stopped or replaced, and
						// sends one last speed only if no sample has been recorded yet (curSize
						// still 0).
						if (fileInfo.getFinished() == fileInfo.getLength()
								|| isStop || isOver) {// 完成
							if (curSize == 0)// 以免刚开始的瞬时速度为0
							{
								curSize = fileInfo.getFinished();
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("speed", (int) curDownSize / 1024 / 2);
								msg.what = GET_DOWNLOAD_SPEED_INFO;
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}

							break;
						} else if (maxCountForNoSpeed > 15) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							msg.what = MAX_COUNT_NOSPEED;
							msg.setData(bundle);
							mHandler.sendMessage(msg);
							break;

						} else {
							curSize = fileInfo.getFinished();
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("speed", (int) curDownSize / 1024 / 2);
							msg.what = GET_DOWNLOAD_SPEED_INFO;
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						}
					} else {
						break;
					}

				} catch (Exception e) {

				}
			}
		}
	};

	/**
	 * 记录文件的下载进度
	 * 
	 */
	class SaveFileArrayThread extends Thread {
		@Override
		public void run() {
			// Saves the list with its current finished counts so goOnStartDownLoad can resume;
			// classId is read from the outer object at run time.
			DataHanderUtils.writeObjectIntoLocal(Param.DOWNLOAD_PATH + "/"
					+ classId + "/downResources", allFileInfoArray);
		}

	}

	/**
	 * 生成文件切割信息
	 */
	class downCutFileThread extends Thread {
		public String classId;
		public String fileName;
		public String url;
		public String params;
		public Map<String, String> paramMap = null;
		public int downTyp = 1;

		/**
		 * This form leaves paramMap null and downTyp at 1.
		 */
		public downCutFileThread(String classId, String fileName, String url,
				String params) {
			this.classId = classId;
			this.fileName = fileName;
			this.url = url;
			this.params = params;
		}

		public downCutFileThread(String classId, String fileName, String url,
				String params, Map<String, String> paramMap, int downTyp) {
			this.classId = classId;
			this.fileName = fileName;
			this.url = url;
			this.params = params;
			this.paramMap = paramMap;
			this.downTyp = downTyp;
		}

		@Override
		public void run() {
			DownLoadTools.downCutFile(classId, fileName, url, params, paramMap,
					downTyp);
		}
	}

	@Override
	public void getDownFileSizeOver() {
		// The save runs on the executor so that stopDownLoad, which may run on the handler's
		// thread, does not wait for the file write.
		DownLoadTask.sExecutorService.execute(new SaveFileArrayThread());
	}

}
