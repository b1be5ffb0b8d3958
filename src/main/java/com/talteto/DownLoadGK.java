/*
 * Runs a download queue for one owner, keeping an in-memory list of DownloadGKEntity rows loaded
 * through DownGKDAO and starting a new entry only when none is started or preparing. Starting an
 * entry takes three steps. The registered IDownLoadGK is asked for DownRoomParams on a pool
 * thread, DownLoadSizeThread then probes the size, and the transfer is handed to an IGKdownLoad
 * kept by GKDownLoadclassManager. Both steps report back through mHandler messages. Progress
 * returns through the GKPlayBackDownloadCallBack methods, which update, persist and announce the
 * entry named by the downId field, and on finish or error advance to the next waiting entry. init
 * must run first because it creates the DAOs and fills the list.
 */
package com.talteto;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.minevan.DownRoomParams;
import com.minevan.GKDownLoadclassManager;
import com.minevan.GKPlayBackDownloadCallBack;
import com.minevan.IGKdownLoad;
import com.minevan.Param;
import com.minevan.download.db.DownGKDAO;
import com.minevan.download.db.DownGKDAOImpl;
import com.minevan.download.db.ThreadDAO;
import com.minevan.download.db.ThreadDAOImpl;
import com.minevan.utils.DownLoadTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives IGKdownLoad callbacks as a GKPlayBackDownloadCallBack. It is used as a single shared
 * instance obtained through getInstance.
 */
public class DownLoadGK implements GKPlayBackDownloadCallBack {
	private static final String TAG = "DownLoadGK";

	/**
	 * Created on the first getInstance call and reused afterwards, so it keeps the Context from
	 * that first call.
	 */
	private static DownLoadGK instance = null;
	/**
	 * Set when a transfer is started. Every callback method finds its entry through this field, so
	 * only the most recently started entry receives progress, errors and completion.
	 */
	private String downId; // 当前下载的downId
	/**
	 * Stays null until init finds rows or start creates the list. start replaces it with freshly
	 * built objects from the database, so entity references held by callers may stop being members
	 * of it.
	 */
	private List<DownloadGKEntity> downloadGKEntityList; // 当前正在下载的列表
	/**
	 * Owner key passed to every DAO query; start also copies it onto each entity before saving.
	 */
	private String downOwnId;
	private IDownLoadGK iDownLoadGK;
	/**
	 * Shared by parameter requests, size probes and file cleanup, so up to three of these tasks
	 * can run at the same time.
	 */
	public static ExecutorService sExecutorService = Executors
			.newFixedThreadPool(3);
	/**
	 * -1 until a download is prepared.
	 */
	private int downIndex = -1; // 当前下载的列表的index
	/**
	 * Fallback path used by start when the entry's stored row has no path of its own.
	 */
	private String downPath; // 下载路径
	private ThreadDAO threadDAO;
	private DownGKDAO downGKDAO;
	/**
	 * Replaced in beginDownLoad, and cancelled then set to null on pause, finish, error and when a
	 * started entry is removed.
	 */
	private Timer downTimer = null; // 下载定时器
	private boolean isForNeibuTest = false;
	/**
	 * Holds the listeners keyed by downId; every notification in this class looks its listener up
	 * here.
	 */
	private OndownLoadListenerManager ondownLoadListenerManager = new OndownLoadListenerManager();

	/**
	 * 是否为内测
	 * 
	 * @param forNeibuTest
	 */
	public void setForNeibuTest(boolean forNeibuTest) {
		this.isForNeibuTest = forNeibuTest;
	}

	/**
	 * Computes the downId before storing the listener, so the listener lands under the same key
	 * the download flow uses for its lookups.
	 */
	public void registerOnDownloadListener(DownloadGKEntity param,
			OnDownLoadListener onDownLoadLinistener) {
		setEntityDownId(param);
		ondownLoadListenerManager.setOnDownLoadLinistener(param.getDownId(),
				onDownLoadLinistener);
	}

	/**
	 * unregister All Listener
	 * 
	 */
	public void unRegisterAllListener() {
		ondownLoadListenerManager.clean();
	}

	public void setIDownLoadGKListener(IDownLoadGK iDownLoadGK) {
		this.iDownLoadGK = iDownLoadGK;
	}

	private Context context;
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that builds the
	 * instance. Pool threads send results here, which keeps list changes on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// Comes from DownLoadSizeThread. A nonzero totalSize gives downType 1 and zero keeps
			// 0, and beginDownLoad uses that value to choose the IGKdownLoad implementation. For
			// example, totalSize 52428800 gives 1. The bundle's "downType" value is passed on
			// separately as isPlayFlvOrMp4.
			case GKParams.DOWN_SIZE_THREAD:
				String classId = bundle.getString("classId");
				long totalSize = bundle.getLong("totalSize");
				int isPlayFlvOrMp4 = bundle.getInt("downType");
				DownRoomParams params = (DownRoomParams) bundle
						.getSerializable("params");
				int downType = 0;
				if (totalSize != 0) {
					downType = 1;
				}
				beginDownLoad(classId, params, downType, totalSize,
						isPlayFlvOrMp4);
				break;
			// Comes from RequestDownParamsThread. If the decoded classId already has a completed
			// row in the database, the current entry copies that row, is saved and reported
			// complete, and the queue moves on without a new transfer.
			case GKParams.DOWN_PARAMS_THREAD:
				int reson = bundle.getInt("reson");
				String downId = bundle.getString("downId");
				DownRoomParams downLoadGKParam = (DownRoomParams) bundle
						.getSerializable("downLoadGKParam");
				// Becomes null when IDownLoadGK returned no params. The completed-row check is
				// then skipped, and the FOR_DOWN path ends up in startDownLoad's pause branch.
				DownloadGKEntity comDownloadEntity = downLoadGKParam == null ? null
						: queryIsDownloadByClassId(DownLoadTools
								.decodingClassId(downLoadGKParam.classId));
				if (comDownloadEntity != null) {
					DownloadGKEntity curDownloadGKEntity = getDownLoadGKEntityByDownId(downLoadGKParam.downId);
					if (curDownloadGKEntity != null) {
						curDownloadGKEntity.setClassId(comDownloadEntity
								.getClassId());
						curDownloadGKEntity.setFinishedSize(comDownloadEntity
								.getFinishedSize());
						curDownloadGKEntity.setDownPath(comDownloadEntity
								.getDownPath());
						curDownloadGKEntity.setAllSize(comDownloadEntity
								.getAllSize());
						curDownloadGKEntity.setDownStatus(comDownloadEntity
								.getDownStatus());
						curDownloadGKEntity.setProgressStatus(comDownloadEntity
								.getProgressStatus());
						curDownloadGKEntity
								.setExtra(comDownloadEntity.getExtra());

						addDownLoadEntityToDB(curDownloadGKEntity);

						OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKParam.downId);
						if (onDownLoadListener != null) {
							onDownLoadListener.onComplete();
						}
						curDownloadGKEntity.setPrePare(false);
						startNextdownLoad(downLoadGKParam.downId);
						// This break leaves the whole switch, so the reason handling below is
						// skipped only when the current entry was found and filled from the
						// completed row.
						break;
					}

				}
				// FOR_DOWN starts the transfer. Any other reason, such as the timer's FOR_FLASH,
				// only refreshes the params on the entry and, through setClassInfo, on a running
				// IGKdownLoad.
				if (reson == GKParams.REQUEST_DOWN_PARAMS_RESON_FOR_DOWN) {
					startDownLoad(downLoadGKParam, downId);

				} else {
					DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);
					if (downloadGKEntity != null) {
						if (downLoadGKParam != null) {
							downloadGKEntity.setParam(downLoadGKParam);
							setClassInfo(downLoadGKParam);
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * No locking is used here. Later Context arguments are ignored once the instance exists.
	 */
	public static DownLoadGK getInstance(Context mContext) {
		if (instance == null) {
			instance = new DownLoadGK(mContext);
		}
		return instance;
	}

	private DownLoadGK(Context context) {
		this.context = context;
	}

	/**
	 * The DAOs are assigned before queryDownData because that method uses downGKDAO without a null
	 * check. Calling init again rebuilds every entity from its row, which drops in-memory prepare
	 * flags.
	 */
	public void init(String _downOwnId, String downloadPath) {
		this.downPath = downloadPath;
		this.downOwnId = _downOwnId;
		this.downGKDAO = new DownGKDAOImpl(context);
		this.threadDAO = new ThreadDAOImpl(context);
		Param.DOWNLOAD_PATH = downloadPath;
		downloadGKEntityList = queryDownData();

	}

	/**
	 * When preStartDownloadBol is true, preparation of the first eligible entry begins right after
	 * loading.
	 */
	public void initPreStartDownLoad(String _downOwnId, String downloadPath,
			boolean preStartDownloadBol) {
		init(_downOwnId, downloadPath);
		if (preStartDownloadBol) {
			preStartDownLoad();
		}

	}

	/**
	 * 查询正在下载的list
	 */
	public List<DownloadGKEntity> queryDownloadList() {
		// Returns null rather than an empty list, both before init and when the DAO finds no rows.
		if (downGKDAO == null) {
			return null;
		}
		List<DownloadGKEntity> downGKEntityList = null;
		List<Object> downList = downGKDAO.queryDownloadList(5, downOwnId);
		if (downList != null && downList.size() != 0) {
			downGKEntityList = new ArrayList<DownloadGKEntity>();
			for (int i = 0; i < downList.size(); i++) {
				DownloadGKEntity downloadEntity = new DownloadGKEntity();
				downloadEntity.map2Obj((Map<String, Object>) downList.get(i));
				downGKEntityList.add(downloadEntity);
			}
		}
		return downGKEntityList;
	}

	/**
	 * 已缓存列表
	 */
	public List<DownloadGKEntity> queryAllDownloadedList() {
		// Like queryDownloadList, this gives null both before init and when there are no rows.
		if (downGKDAO == null) {
			return null;
		}
		List<DownloadGKEntity> downGKEntityList = null;
		List<Object> downList = downGKDAO.queryAllDownloadedList(downOwnId);
		if (downList != null && downList.size() != 0) {
			downGKEntityList = new ArrayList<DownloadGKEntity>();
			for (int i = 0; i < downList.size(); i++) {
				DownloadGKEntity downloadEntity = new DownloadGKEntity();
				downloadEntity.map2Obj((Map<String, Object>) downList.get(i));
				downGKEntityList.add(downloadEntity);
			}
		}
		return downGKEntityList;
	}

	/**
	 * 是否正在下載
	 * 
	 * @return
	 */
	public boolean isDownloading() {
		// Treats WAIT entries as busy too, unlike the private isDownLoading. A list holding only
		// WAIT entries therefore reports true here and false there.
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return false;
		}
		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downLoadGKEntity = downloadGKEntityList.get(i);
			if (downLoadGKEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED
					|| downLoadGKEntity.getDownStatus() == GKParams.DOWN_STATUS_WAIT
					|| downLoadGKEntity.isPrePare()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 0 before init.
	 */
	public long getDownLoadedLiveSize() {
		if (downGKDAO == null) {
			return 0;
		}
		return downGKDAO.getDownLoadedLiveSize(downOwnId);
	}

	/**
	 * Needs init to have run, as it dereferences downGKDAO directly. Each call builds new entity
	 * objects from the DAO maps and gives null when there are no rows.
	 */
	public List<DownloadGKEntity> queryDownData() {
		List<DownloadGKEntity> downGKEntityList = null;
		List<Object> downList = downGKDAO.queryDownGKByOwnId(downOwnId);

		if (downList != null && downList.size() != 0) {
			downGKEntityList = new ArrayList<DownloadGKEntity>();
			for (int i = 0; i < downList.size(); i++) {
				DownloadGKEntity downloadEntity = new DownloadGKEntity();
				downloadEntity.map2Obj((Map<String, Object>) downList.get(i));

				downGKEntityList.add(downloadEntity);
			}
		}

		return downGKEntityList;
	}

	/**
	 * 根据classId获取数据库中的对应缓存记录
	 * 
	 * @param classId
	 * @return
	 */
	public DownloadGKEntity queryIsDownloadByClassId(String classId) {
		if (downGKDAO == null) {
			return null;
		}
		// The literal text "null" is treated like an empty classId.
		if (TextUtils.isEmpty(classId) || "null".equals(classId)) {
			return null;
		}
		List<DownloadGKEntity> downGKEntityList = null;
		List<Object> downList = downGKDAO.queryIsDownloadByClassId(classId);
		if (downList != null && downList.size() != 0) {
			downGKEntityList = new ArrayList<DownloadGKEntity>();
			for (int i = 0; i < downList.size(); i++) {
				DownloadGKEntity downloadEntity = new DownloadGKEntity();
				downloadEntity.map2Obj((Map<String, Object>) downList.get(i));
				downGKEntityList.add(downloadEntity);
			}

			// Only a row with COMPLETE status is returned. A classId whose rows are in any other
			// status yields null, so a partial download is not reused as finished.
			for (int i = 0; i < downGKEntityList.size(); i++) {
				if (downGKEntityList.get(i).getDownStatus() == GKParams.DOWN_STATUS_COMPLETE) {
					return downGKEntityList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Overwrites the argument's downId as a side effect. Returns a new entity built from the row
	 * for the current owner, or null before init or when no row exists.
	 */
	public DownloadGKEntity queryDownDataByDownId(
			DownloadGKEntity downloadGKEntity) {
		DownloadGKEntity downloadEntity = null;
		setEntityDownId(downloadGKEntity);
		if (downGKDAO != null) {
			Map<String, Object> mapDownGK = downGKDAO.queryDownGK(
					downloadGKEntity.getDownId(), downOwnId);
			if (mapDownGK != null) {
				downloadEntity = new DownloadGKEntity();
				downloadEntity.map2Obj(mapDownGK);
			}
		}
		return downloadEntity;
	}

	/**
	 * 获取所有已下载商品
	 */
	public List<DownLoadedGKProduct> getAllDownLoadedProduct() {
		// These product queries return null before init and otherwise pass the DAO result through
		// unchanged.
		if (downGKDAO == null) {
			return null;
		}
		return downGKDAO.getAllDownLoadedProduct(downOwnId);
	}

	public List<DownLoadedGKProduct> getQiuJiBanDownLoadedProduct() {
		if (downGKDAO == null) {
			return null;
		}
		return downGKDAO.getQiuJiBanDownLoadedProduct(downOwnId);
	}

	public List<DownLoadedGKProduct> getQiuJiBanCurrentSubjectDownLoadedProduct(
			long subjectId, long userProductId) {
		if (downGKDAO == null) {
			return null;
		}
		return downGKDAO.getQiuJiBanCurrentSubjectDownLoadedProduct(downOwnId,
				subjectId, userProductId);
	}

	/**
	 * 获取选修课下载商品
	 * 
	 * @return
	 */
	public List<DownLoadedGKProduct> getQiuJiBanXuanXiuLiveDownLoadedProduct() {
		if (downGKDAO == null) {
			return null;
		}
		return downGKDAO.getQiuJiBanXuanXiuLiveDownLoadedProduct(downOwnId);
	}

	/**
	 * Search order is: a STARTED entry at or after fromIndex, then a WAIT or ERROR entry at or
	 * after fromIndex, then a WAIT or ERROR entry from the start. For statuses [COMPLETE, WAIT,
	 * PAUSE, ERROR], fromIndex 2 returns 3, while fromIndex 4 is reset to 0 and returns 1. The
	 * method returns -1 for an empty list and -2 when nothing qualifies.
	 */
	private int getNeedDownLoadIndex(int fromIndex) {
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return -1;
		}

		if (fromIndex >= downloadGKEntityList.size()) {
			fromIndex = 0;
		}

		for (int i = fromIndex; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downloadEntity = downloadGKEntityList.get(i);
			if (downloadEntity != null
					&& downloadEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED) {
				return i;
			}
		}

		// Pause, finish and the completed-row path set the current entry to PAUSE or COMPLETE
		// before calling here, so that entry is passed over by this scan.
		for (int i = fromIndex; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downloadEntity = downloadGKEntityList.get(i);
			if (downloadEntity != null
					&& (downloadEntity.getDownStatus() == GKParams.DOWN_STATUS_WAIT || downloadEntity
							.getDownStatus() == GKParams.DOWN_STATUS_ERROR)) {
				return i;
			}
		}

		// Wraps around to the start, so waiting entries placed before fromIndex are still found.
		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downloadEntity = downloadGKEntityList.get(i);
			if (downloadEntity != null
					&& (downloadEntity.getDownStatus() == GKParams.DOWN_STATUS_WAIT || downloadEntity
							.getDownStatus() == GKParams.DOWN_STATUS_ERROR)) {
				return i;
			}
		}

		return -2;
	}

	/**
	 * Used by initPreStartDownLoad. Returns -1 when the list is empty or getNeedDownLoadIndex
	 * reports -1 or -2.
	 */
	private int preStartDownLoad() {
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return -1;
		}
		int downIndex = getNeedDownLoadIndex(0);

		if (downIndex >= downloadGKEntityList.size() || downIndex < 0) {
			return -1;
		}

		DownloadGKEntity downLoadGKEntity = downloadGKEntityList.get(downIndex);

		if (downLoadGKEntity == null) {
			return -1;
		}

		this.downIndex = downIndex;
		// Keeps the global download path matched to the chosen entry's own path.
		Param.DOWNLOAD_PATH = downLoadGKEntity.getDownPath();

		preStartDownLoad(downIndex);

		return 0;
	}

	/**
	 * Marks the entry as preparing and asks iDownLoadGK for params on the pool. The answer returns
	 * as message DOWN_PARAMS_THREAD with reason REQUEST_DOWN_PARAMS_RESON_FOR_DOWN. Negative results
	 * from getNeedDownLoadIndex fail the bounds check.
	 */
	private int preStartDownLoad(int downIndex) {
		if (downIndex >= downloadGKEntityList.size() || downIndex < 0) {
			return -1;
		}

		DownloadGKEntity downLoadGKEntity = downloadGKEntityList.get(downIndex);

		if (downLoadGKEntity == null) {
			return -1;
		}

		OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKEntity
				.getDownId());
		if (onDownLoadListener != null) {
			onDownLoadListener.onPrePare();
		}
		// From here on, isDownLoading reports busy. Places that clear the flag include
		// beginDownLoad, startDownLoad's pause branch, downError and pauseAll, and until one of
		// them does, start will not prepare a second entry.
		downLoadGKEntity.setPrePare(true);

		// 下载流程开启，利用定时器定时更新token

		this.downIndex = downIndex;
		Param.DOWNLOAD_PATH = downLoadGKEntity.getDownPath();
		RequestDownParamsThread requestDownParamsThread = new RequestDownParamsThread(
				downLoadGKEntity.getDownId(), downLoadGKEntity.getLiveId(),
				downLoadGKEntity.getExtra(), GKParams.REQUEST_DOWN_PARAMS_RESON_FOR_DOWN);
		// The answer is handled later in mHandler, so 0 is returned before any params are known.
		sExecutorService.execute(requestDownParamsThread);
		return 0;
	}

	/**
	 * Differs from preStartDownLoad by also null-checking the list and by saving STARTED before
	 * the param request, so the database shows the entry as running while its params are being
	 * fetched.
	 */
	private int preStartDownLoadAfterDelete(int downIndex) {
		if (downloadGKEntityList == null || downIndex >= downloadGKEntityList.size() || downIndex < 0) {
			return -1;
		}

		DownloadGKEntity downloadGKEntity = downloadGKEntityList.get(downIndex);

		if (downloadGKEntity == null) {
			return -1;
		}
		downloadGKEntity.setDownStatus(GKParams.DOWN_SATUS_STARTED);
		updateDownLoadEntityToDB(downloadGKEntity);

		OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downloadGKEntity
				.getDownId());
		if (onDownLoadListener != null) {
			onDownLoadListener.onPrePare();
		}
		downloadGKEntity.setPrePare(true);

		// 下载流程开启，利用定时器定时更新token

		this.downIndex = downIndex;
		Param.DOWNLOAD_PATH = downloadGKEntity.getDownPath();
		RequestDownParamsThread requestDownParamsThread = new RequestDownParamsThread(
				downloadGKEntity.getDownId(), downloadGKEntity.getLiveId(),
				downloadGKEntity.getExtra(), GKParams.REQUEST_DOWN_PARAMS_RESON_FOR_DOWN);
		sExecutorService.execute(requestDownParamsThread);
		return 0;
	}

	/**
	 * Runs on the handler thread with the FOR_DOWN answer. Usable params must be non-null with a
	 * non-empty classId.
	 */
	private void startDownLoad(DownRoomParams downLoadGKParam, String downId) {

		DownloadGKEntity currentDownLoadGKEntity = getDownLoadGKEntityByDownId(downId);
		if (currentDownLoadGKEntity == null) {
			return;
		}
		if (downLoadGKParam != null
				&& !TextUtils.isEmpty(downLoadGKParam.classId)) {
			// for内测
			if (isForNeibuTest) {
				downLoadGKParam.downId = currentDownLoadGKEntity.getDownId();
				downLoadGKParam.classId = "bNTYxNjEzMDU4MDE1MDYyNQ==865";
				downLoadGKParam.customer = "koo";

				long timeStamp = System.currentTimeMillis();
				String nRandom = "1234543";
				String _str = "koo" + timeStamp + "YOUR_SIGN_SECRET" + nRandom + downLoadGKParam.classId;
				String pkStr = DownLoadTools.string2MD5(_str);
				downLoadGKParam.p = pkStr + "|" + timeStamp + "|"
						+ nRandom + "|" + "sampleuser123456789" + "|" + "0";
			}

			currentDownLoadGKEntity.setParam(downLoadGKParam);
			// From this point every callback is routed to this entry.
			this.downId = downId;

			// Built from the encoded classId, while the entity stores the decoded one from the
			// next step.
			String verUrl = "ClassID=" + downLoadGKParam.classId
					+ "&customer=" + downLoadGKParam.customer + "&exStr="
					+ downLoadGKParam.exStr + "&p=" + downLoadGKParam.p;
			String classId = DownLoadTools.decodingClassId(downLoadGKParam.classId);
			currentDownLoadGKEntity.setClassId(classId);
			sExecutorService.execute(
					new DownLoadSizeThread(currentDownLoadGKEntity.getClassId(),
							verUrl, downLoadGKParam, mHandler));
			// The status becomes STARTED before the size probe returns, so pause treats the entry
			// as running from now on.
			currentDownLoadGKEntity.setDownStatus(GKParams.DOWN_SATUS_STARTED);
			updateDownLoadEntityToDB(currentDownLoadGKEntity);

			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downId);
			if (onDownLoadListener != null) {
				onDownLoadListener.onStart();
			}
		} else {
			currentDownLoadGKEntity.setPrePare(false);
			currentDownLoadGKEntity.setDownStatus(GKParams.DOWN_STATUS_PAUSE);
			updateDownLoadEntityToDB(currentDownLoadGKEntity);

			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downId);
			if (onDownLoadListener != null) {
				onDownLoadListener.onPause();
			}

			// Moving on from this entry's index means an entry without usable params does not hold
			// up the queue.
			startNextdownLoad(downId);
		}
	}

	/**
	 * Returns the first entry whose downId equals the argument; a null argument never matches.
	 */
	private DownloadGKEntity getDownLoadGKEntityByDownId(String downId) {
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return null;
		}
		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity tempDownloadGKEntity = downloadGKEntityList.get(i);
			if (tempDownloadGKEntity != null
					&& tempDownloadGKEntity.getDownId() != null) {
				if (tempDownloadGKEntity.getDownId().equals(downId)) {
					return tempDownloadGKEntity;
				}
			}
		}
		return null;
	}

	private DownloadGKEntity getDownLoadGKEntityByClassId(String classId) {
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return null;
		}
		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity tempDownloadGKEntity = downloadGKEntityList.get(i);
			if (tempDownloadGKEntity != null
					&& tempDownloadGKEntity.getClassId() != null) {
				if (tempDownloadGKEntity.getClassId().equals(classId)) {
					return tempDownloadGKEntity;
				}
			}
		}
		return null;
	}

	/**
	 * Same search as getDownLoadGKEntityByDownId, but returns the position, or -1.
	 */
	private int getDownLoadGKEntityIndexByDownId(String downId) {
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return -1;
		}

		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downloadGKEntity = downloadGKEntityList.get(i);
			if (downloadGKEntity == null) {
				continue;
			}

			if (downloadGKEntity.getDownId() == null) {
				continue;
			}

			if (downloadGKEntity.getDownId().equals(downId)) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * Counts STARTED or preparing entries but not WAIT ones. Every element is dereferenced, so the
	 * list must not contain null.
	 */
	private boolean isDownLoading() {
		if (downloadGKEntityList == null || downloadGKEntityList.size() == 0) {
			return false;
		}
		boolean isDown = false;
		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downloadEntity = downloadGKEntityList.get(i);
			if (downloadEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED
					|| downloadEntity.isPrePare()) {
				isDown = true;
				break;
			}
		}
		return isDown;
	}

	/**
	 * Reuses the IGKdownLoad already registered for classId. Otherwise it creates one for
	 * downType, registers it and seeds it with the entity's progressStatus, so a partial download
	 * continues from its recorded progress.
	 */
	private void beginDownLoad(String classId, DownRoomParams downLoadGKParam,
			int downType, long totalSize, int isPlayFlvOrMp4) {
		String verUrl = "ClassID=" + downLoadGKParam.classId + "&customer="
				+ downLoadGKParam.customer + "&exStr=" + downLoadGKParam.exStr
				+ "&p=" + downLoadGKParam.p;
		IGKdownLoad mineVan = GKDownLoadclassManager.getInstance()
				.getMineVan(classId);
		DownloadGKEntity downLoadGKEntity = getDownLoadGKEntityByDownId(downLoadGKParam.downId);

		if (mineVan == null) {
			mineVan = DownLoadTools.getDownLoadClass(context, downType);
			mineVan.setWebdownId(downLoadGKParam.downId);
			GKDownLoadclassManager.getInstance().addDownLoad(mineVan);
			if (downLoadGKEntity != null) {
				mineVan.setDownFinished(downLoadGKEntity
						.getProgressStatus());
			}

		}
		mineVan.setAllSize((int) totalSize);
		mineVan.setDownRoomParams(downLoadGKParam);
		mineVan.setVerUrl(verUrl);
		mineVan.setDownMp4RoFlv(isPlayFlvOrMp4);

		// Keeps this callback routing tied to the params' downId.
		downId = downLoadGKParam.downId;
		if (downLoadGKEntity != null) {
			downLoadGKEntity.setAllSize(downLoadGKEntity.getAllSize());

		}
		mineVan.addDownLoadLister(this);
		// Calls stopAllMineVan with this classId before preparing the download.
		GKDownLoadclassManager.getInstance().stopAllMineVan(classId);
		// startTime cancels the previous timer, so only one refresh schedule runs at a time.
		downTimer = startTime(downTimer);

		if (mineVan != null) {
			if (context != null) {
				// prePareDownLoad runs only when a Context was given to getInstance; otherwise the
				// prepare flag stays set.
				mineVan.prePareDownLoad(context, classId);
				if (downLoadGKEntity != null) {
					downLoadGKEntity.setPrePare(false);
				}
			}
		}
	}

	/**
	 * 开始所有下载
	 */
	public int startAll() {
		if (downloadGKEntityList == null) {
			return -1;
		}

		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downLoadGKEntity = downloadGKEntityList.get(i);

			if (downLoadGKEntity.getDownStatus() == GKParams.DOWN_STATUS_PAUSE) {
				downLoadGKEntity.setDownStatus(GKParams.DOWN_STATUS_WAIT);
				updateDownLoadEntityToDB(downLoadGKEntity);
				OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKEntity
						.getDownId());
				if (onDownLoadListener != null) {
					onDownLoadListener.onWait();
				}
			}
		}

		boolean isdownLoading = isDownLoading();
		if (!isdownLoading) {
			if (downloadGKEntityList.size() > 0) {
				for (int i = 0; i < downloadGKEntityList.size(); i++) {
					DownloadGKEntity downLoadGKEntity = downloadGKEntityList
							.get(i);
					if (downLoadGKEntity.getDownStatus() == GKParams.DOWN_STATUS_WAIT) {
						start(downLoadGKEntity);
						break;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Fills in downId, owner and path, preferring the stored path over the default, then marks the
	 * entry WAIT. It is appended only if no list entry has the same downId, then saved.
	 */
	public int start(DownloadGKEntity downLoadGKEntity) {
		setEntityDownId(downLoadGKEntity);
		downLoadGKEntity.setOwnId(downOwnId);
		DownloadGKEntity downLoadEntity = queryDownDataByDownId(downLoadGKEntity);
		if (downLoadEntity != null && !TextUtils.isEmpty(downLoadEntity
				.getDownPath())) {
			downLoadGKEntity.setDownPath(downLoadEntity.getDownPath());
		} else {
			downLoadGKEntity.setDownPath(downPath);
		}

		// WAIT is also what getNeedDownLoadIndex looks for, so a queued entry is picked up when
		// the running one ends.
		downLoadGKEntity.setDownStatus(GKParams.DOWN_STATUS_WAIT);

		if (downloadGKEntityList == null) {
			downloadGKEntityList = new ArrayList<DownloadGKEntity>();
			downloadGKEntityList.add(downLoadGKEntity);
		} else {
			boolean isExist = false;
			if (downloadGKEntityList.size() != 0) {
				for (int i = 0; i < downloadGKEntityList.size(); i++) {
					DownloadGKEntity checkDownloadEntity = downloadGKEntityList
							.get(i);
					String checkDownId = checkDownloadEntity.getDownId();
					if (checkDownId != null
							&& !checkDownId.trim().equals("")) {
						if (checkDownId.equals(downLoadGKEntity.getDownId())) {
							isExist = true;
							break;
						}
					}
				}
			}
			if (!isExist) {
				downloadGKEntityList.add(downLoadGKEntity);
			}
		}

		addDownLoadEntityToDB(downLoadGKEntity);
		// After this reload, the caller's object is no longer in the list, and later status
		// changes apply to the reloaded copy.
		downloadGKEntityList = queryDownData();
		boolean isdownLoading = isDownLoading();
		// A return of -1 here means the entry was queued behind a busy one. The same value also
		// means the entry could not be found after the reload.
		if (isdownLoading) {
			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKEntity
					.getDownId());
			if (onDownLoadListener != null) {
				onDownLoadListener.onWait();
			}
			return -1;

		} else {
			int index = getDownLoadGKEntityIndexByDownId(downLoadGKEntity
					.getDownId());
			if (index < 0) {
				return -1;
			}
			preStartDownLoad(index);
		}
		return 0;

	}

	/**
	 * Only a STARTED entry stops its IGKdownLoad, cancels the timer and advances the queue.
	 * Pausing a WAIT entry just saves PAUSE and fires onPause, and the running download continues.
	 */
	public int pause(DownloadGKEntity downLoadGKEntity) {

		setEntityDownId(downLoadGKEntity);
		DownloadGKEntity currentDownloadGKEntity = getDownLoadGKEntityByDownId(downLoadGKEntity
				.getDownId());
		if (currentDownloadGKEntity == null) {
			return -1;

		}

		int nStatus = currentDownloadGKEntity.getDownStatus();
		if (nStatus == GKParams.DOWN_SATUS_STARTED) {
			GKDownLoadclassManager.getInstance().stopMineVanByClassId(
					currentDownloadGKEntity.getClassId());

			ClearnTimerTask(downTimer);
			downTimer = null;
		}

		currentDownloadGKEntity.setDownStatus(GKParams.DOWN_STATUS_PAUSE);
		updateDownLoadEntityToDB(currentDownloadGKEntity);
		OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKEntity
				.getDownId());
		if (onDownLoadListener != null) {
			onDownLoadListener.onPause();
		}

		if (nStatus == GKParams.DOWN_SATUS_STARTED) {
			startNextdownLoad(downLoadGKEntity.getDownId());
		}

		return 0;
	}

	/**
	 * Joins five fields as text without separators. For example, liveId 12, groupId 3,
	 * userProductId 45, seasonId 6 and productLine 7 give "1234567". Public entry points call
	 * this, so callers need not set downId.
	 */
	private void setEntityDownId(DownloadGKEntity downLoadGKEntity) {
		String downId = String.valueOf(downLoadGKEntity.getLiveId())
				+ String.valueOf(downLoadGKEntity.getGroupId())
				+ String.valueOf(downLoadGKEntity.getUserProductId())
				+ String.valueOf(downLoadGKEntity.getSeasonId())
				+ String.valueOf(downLoadGKEntity.getProductLine());
		downLoadGKEntity.setDownId(downId);
	}

	/**
	 * Deletes the row either way. An entry that is only in the database is fetched first so its
	 * files can still be cleaned up.
	 */
	public int remove(DownloadGKEntity deleteGKEntity) {
		setEntityDownId(deleteGKEntity);
		DownloadGKEntity downLoadGKEntity = getDownLoadGKEntityByDownId(deleteGKEntity
				.getDownId());
		OnDownLoadListener onDownLoadListener = getOnDownLoadListener(deleteGKEntity
				.getDownId());

		if (downLoadGKEntity == null) {
			downLoadGKEntity = queryDownDataByDownId(deleteGKEntity);
			downGKDAO.deleteDownGK(deleteGKEntity.getDownId(), downOwnId);
			if (onDownLoadListener != null) {
				onDownLoadListener.onDownNone();
			}
		} else {
			// The index is taken before removal, so afterwards it points at the entry that
			// followed. For [A started, B wait], removing A at 0 leaves [B], and 0 selects B.
			int curIndx = getDownLoadGKEntityIndexByDownId(deleteGKEntity
					.getDownId());
			if (downloadGKEntityList != null) {
				downloadGKEntityList.remove(downLoadGKEntity);
			}
			downGKDAO.deleteDownGK(deleteGKEntity.getDownId(), downOwnId);
			if (onDownLoadListener != null) {
				onDownLoadListener.onDownNone();
			}
			// 清除正在下载的，启动前台等待的来下载
			if (downLoadGKEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED) {
				ClearnTimerTask(downTimer);
				downTimer = null;
				startNextdownLoadAfterDelete(curIndx);
			}
		}

		// The -1 below means cleanup was skipped for lack of a classId; the row has already been
		// deleted.
		if (downLoadGKEntity == null) {
			return 0;
		}

		final String classId = downLoadGKEntity.getClassId();
		final String downPath = downLoadGKEntity.getDownPath();
		if (TextUtils.isEmpty(classId) || "null".equals(classId)) {
			return -1;
		}

		Runnable deleteDownload = new Runnable() {
			@Override
			public void run() {

				// Runs on the pool after the row is gone. Files, thread records and the registered
				// IGKdownLoad are removed only if canDelete allows it for this owner. A
				// non-numeric classId makes parseInt throw on the pool thread.
				if (downGKDAO.canDelete(classId, downOwnId)) {
					threadDAO.deleteThreadById(Integer.parseInt(classId));
					DownLoadTools.deleteClassFile(classId, downPath);
					IGKdownLoad mineVan = GKDownLoadclassManager
							.getInstance().getMineVan(classId);
					if (mineVan != null) {
						GKDownLoadclassManager.getInstance()
						.deleteMineVan(classId);
					}
				}

			}
		};
		sExecutorService.execute(deleteDownload);
		return 0;
	}

	/**
	 * Returns -1 for a null or empty list. Otherwise it removes the given entries from memory and
	 * the database, then cleans their files on the pool.
	 */
	public int removeAll(final List<DownloadGKEntity> deleteGKEntities) {
		if (deleteGKEntities == null || deleteGKEntities.size() <= 0) {
			return -1;
		}

		for (DownloadGKEntity deleteGKEntity : deleteGKEntities) {
			if (TextUtils.isEmpty(deleteGKEntity.getClassId())
					|| "null".equals(deleteGKEntity.getClassId())
					|| TextUtils.isEmpty(deleteGKEntity.getDownPath())) {
				// This call also sets the entity's downId. Entries with no row get empty strings,
				// which makes the cleanup below skip them.
				DownloadGKEntity localDownLoadGKEntity = queryDownDataByDownId(deleteGKEntity);
				deleteGKEntity
				.setClassId(localDownLoadGKEntity == null ? ""
						: localDownLoadGKEntity.getClassId());
				deleteGKEntity.setDownPath(localDownLoadGKEntity == null ? ""
						: localDownLoadGKEntity.getDownPath());
			}
		}

		if (downloadGKEntityList != null) {
			// Matches by recomputed downId, and every matching list element is removed.
			for (DownloadGKEntity deleteGKEntity : deleteGKEntities) {
				setEntityDownId(deleteGKEntity);
				Iterator<DownloadGKEntity> iterator = downloadGKEntityList
				.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().getDownId()
							.equals(deleteGKEntity.getDownId())) {
						iterator.remove();
					}
				}
			}
		}

		downGKDAO.deleteDownGK(deleteGKEntities, downOwnId);

		// 清除正在下载的，启动前台等待的来下载
		if (!isDownLoading()) {
			ClearnTimerTask(downTimer);
			downTimer = null;
			startNextdownLoadAfterDelete(0);
		}

		Runnable deleteDownload = new Runnable() {
			@Override
			public void run() {
				for (DownloadGKEntity deleteGKEntity : deleteGKEntities) {
					String classId = deleteGKEntity.getClassId();
					if (TextUtils.isEmpty(classId) || "null".equals(classId)) {
						continue;
					}
					if (downGKDAO.canDelete(classId, downOwnId)) {
						threadDAO.deleteThreadById(Integer.parseInt(classId));
						DownLoadTools.deleteClassFile(classId,
								deleteGKEntity.getDownPath());
						IGKdownLoad mineVan = GKDownLoadclassManager
								.getInstance().getMineVan(classId);
						if (mineVan != null) {
							GKDownLoadclassManager.getInstance()
							.deleteMineVan(classId);
						}
					}
				}
			}
		};
		sExecutorService.execute(deleteDownload);
		return 0;
	}

	/**
	 * 删除某一商品下的所有课程
	 */
	public void removeProduct(final long userProductId, final int seasonId, final int productLine,final int courseType) {
		final List<DownloadGKEntity> downloadGKEntities = queryDownloadListByProductId(
				userProductId, seasonId, productLine,courseType);
		downGKDAO.removeProduct(downOwnId, userProductId, seasonId, productLine,courseType);
		// Memory updates and the queue restart happen only when both lists exist; database
		// deletion and file cleanup happen regardless.
		if (downloadGKEntities != null && downloadGKEntityList != null) {
			for (DownloadGKEntity productGKEntity : downloadGKEntities) {
				setEntityDownId(productGKEntity);
				DownloadGKEntity memGKEntity = getDownLoadGKEntityByDownId(productGKEntity
						.getDownId());
				if (memGKEntity == null) {
					continue;
				}
				if (memGKEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED) {
					GKDownLoadclassManager.getInstance().stopMineVanByClassId(
							memGKEntity.getClassId());
					ClearnTimerTask(downTimer);
					downTimer = null;
				}
				downloadGKEntityList.remove(memGKEntity);
			}
			if (!isDownLoading()) {
				startNextdownLoadAfterDelete(0);
			}
		}
		Runnable deleteDownload = new Runnable() {
			@Override
			public void run() {
				if (downloadGKEntities != null) {
					for (DownloadGKEntity deleteGKEntity : downloadGKEntities) {
						String classId = deleteGKEntity.getClassId();
						if (TextUtils.isEmpty(classId)
								|| "null".equals(classId)) {
							continue;
						}
						if (downGKDAO.canDelete(classId, downOwnId)) {
							threadDAO.deleteThreadById(Integer
									.parseInt(classId));
							DownLoadTools.deleteClassFile(classId,
									deleteGKEntity.getDownPath());
							IGKdownLoad mineVan = GKDownLoadclassManager
									.getInstance().getMineVan(classId);
							if (mineVan != null) {
								GKDownLoadclassManager.getInstance()
								.deleteMineVan(classId);
							}
						}
					}
				}
			}
		};
		sExecutorService.execute(deleteDownload);

	}

	/**
	 * Every entry that is not COMPLETE becomes PAUSE with onPause, and the prepare flags are
	 * cleared. A STARTED entry also stops its IGKdownLoad. Nothing is started afterwards. Returns
	 * -1 when the list is null.
	 */
	public int pauseAll() {

		if (downloadGKEntityList != null) {
			for (int i = 0; i < downloadGKEntityList.size(); i++) {
				DownloadGKEntity downLoadGKEntity = downloadGKEntityList.get(i);
				downLoadGKEntity.setPrePare(false);
				if (downLoadGKEntity == null) {
					return -1;
				}

				int nStatus = downLoadGKEntity.getDownStatus();
				// Finished (status 5) entries are skipped and keep their status.
				if (nStatus == GKParams.DOWN_STATUS_COMPLETE) {
					continue;
				}

				downLoadGKEntity.setDownStatus(GKParams.DOWN_STATUS_PAUSE);
				updateDownLoadEntityToDB(downLoadGKEntity);
				OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKEntity
						.getDownId());
				if (onDownLoadListener != null) {
					onDownLoadListener.onPause();
				}
				if (nStatus == GKParams.DOWN_SATUS_STARTED) {
					GKDownLoadclassManager.getInstance().stopMineVanByClassId(
							downLoadGKEntity.getClassId());
					ClearnTimerTask(downTimer);
					downTimer = null;
				}
			}
			return 0;
		}
		return -1;
	}

	/**
	 * Selects rows for the owner by product, season, product line and course type. Returns null
	 * before init or when there are none.
	 */
	public List<DownloadGKEntity> queryDownloadListByProductId(long userProductId,
			int seasonId, int productLine,int courseType) {
		if (downGKDAO == null) {
			return null;
		}
		List<DownloadGKEntity> downLoadListByProductId = null;
		List<Object> downList = downGKDAO.getRemoveProduct(downOwnId, userProductId,
				seasonId, productLine,courseType);
		if (downList != null && downList.size() != 0) {
			downLoadListByProductId = new ArrayList<DownloadGKEntity>();
			for (int i = 0; i < downList.size(); i++) {
				DownloadGKEntity downloadEntity = new DownloadGKEntity();
				downloadEntity.map2Obj((Map<String, Object>) downList.get(i));
				downLoadListByProductId.add(downloadEntity);
			}
		}
		return downLoadListByProductId;
	}

	public void setPath(String downPath) {
		this.downPath = downPath;
	}

	/**
	 * Assumes the row exists. addDownLoadEntityToDB is the variant that inserts when it is
	 * missing.
	 */
	private void updateDownLoadEntityToDB(DownloadGKEntity downloadGKEntity) {
		downGKDAO.updateDownGK(downloadGKEntity);
	}

	/**
	 * Looks rows up by the entity's own ownId rather than downOwnId, so the entity must carry an
	 * owner; start sets it before calling.
	 */
	private void addDownLoadEntityToDB(DownloadGKEntity downloadGKEntity) {
		Map<String, Object> mapDownGK = downGKDAO.queryDownGK(
				downloadGKEntity.getDownId(), downloadGKEntity.getOwnId());
		if (mapDownGK != null) {
			updateDownLoadEntityToDB(downloadGKEntity);
		} else {
			downGKDAO.insertDownGK(downloadGKEntity);
		}
	}

	private void stopAllDownload() {
		for (int i = 0; i < downloadGKEntityList.size(); i++) {
			DownloadGKEntity downLoadGKEntity = downloadGKEntityList.get(i);
			if (downLoadGKEntity != null) {
				OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downLoadGKEntity
						.getDownId());
				if (onDownLoadListener != null) {
					onDownLoadListener.onPause();
				}
				if (downLoadGKEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED) {
					downLoadGKEntity.setDownStatus(GKParams.DOWN_STATUS_PAUSE);
					updateDownLoadEntityToDB(downLoadGKEntity);
					GKDownLoadclassManager.getInstance().stopMineVanByClassId(
							downLoadGKEntity.getClassId());
				}
			}
		}
	}

	/**
	 * Timer.cancel stops future runs, while a run already in progress completes.
	 */
	private void ClearnTimerTask(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * The first refresh comes 180000 ms after the start and then every 180000 ms. Each Timer has
	 * its own thread, which is why the old one is cancelled first.
	 */
	private Timer startTime(Timer timer) {
		ClearnTimerTask(timer);
		timer = new Timer();
		timer.schedule(new DownTimerTask(), 1000 * 180, 1000 * 180);
		return timer;
	}

	/**
	 * Does nothing when no IGKdownLoad is registered under the decoded classId, for example after
	 * its cleanup has removed it.
	 */
	public void setClassInfo(DownRoomParams params) {
		String verUrl = "ClassID=" + params.classId + "&customer="
				+ params.customer + "&exStr=" + params.exStr + "&p=" + params.p;
		String orgClassId = DownLoadTools.decodingClassId(params.classId);

		IGKdownLoad mineVan = GKDownLoadclassManager.getInstance()
				.getMineVan(orgClassId);
		if (mineVan != null) {
			mineVan.setVerUrl(verUrl);
			mineVan.setDownRoomParams(params);
			mineVan.updateclassInfo();
		}
	}

	@Override
	public void downLoadUpdate(String id, String classId, int finished) {
		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);
		if (downloadGKEntity != null) {
			downloadGKEntity.setProgressStatus(finished);
			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downId);
			if (onDownLoadListener != null) {
				if (downloadGKEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED) {
					onDownLoadListener.ondownLoading(downloadGKEntity);
				}
			}
			updateDownLoadEntityToDB(downloadGKEntity);
		}
	}

	@Override
	public void downLoadFinish(String id) {

		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);
		if (downloadGKEntity != null) {
			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downId);
			if (onDownLoadListener != null) {
				onDownLoadListener.onComplete();
			}
			downloadGKEntity.setProgressStatus(100);
			downloadGKEntity.setDownStatus(GKParams.DOWN_STATUS_COMPLETE);
			updateDownLoadEntityToDB(downloadGKEntity);
			ClearnTimerTask(downTimer);
			downTimer = null;
			startNextdownLoad(downId);

		}

	}

	@Override
	public void downSpeed(String id, int speed) {
		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);

		if (downloadGKEntity != null) {
			String speedStr = DownLoadTools.getDownloadSpeed(speed);
			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downId);
			if (onDownLoadListener != null) {
				if (downloadGKEntity.getDownStatus() == GKParams.DOWN_SATUS_STARTED) {
					onDownLoadListener.onDownSpeed(speedStr);
				}
			}

		}
	}

	@Override
	public void downSize(String id, Double downSize, Double allSize) {
		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);

		if (downloadGKEntity != null) {
			downloadGKEntity.setFinishedSize((long) (downSize * 1024 * 1024));
			downloadGKEntity.setAllSize((long) (allSize * 1024 * 1024));
		}
	}

	@Override
	public void downStatus(String id, int statusType) {

		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);
		if (downloadGKEntity != null) {
			if (downloadGKEntity.getAllSize() != 0) {
				downloadGKEntity.setProgressStatus(statusType);
			}
		}

	}

	@Override
	public void downInfo(String id, String classId, long allSize) {
		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);

		if (downloadGKEntity != null) {
			downloadGKEntity.setClassId(classId);
			downloadGKEntity.setAllSize(allSize);
			updateDownLoadEntityToDB(downloadGKEntity);
		}
	}

	@Override
	public void downError(String id, String classId, int resultStatus) {
		DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);

		if (downloadGKEntity != null) {
			downloadGKEntity.setPrePare(false);
			downloadGKEntity.setDownStatus(resultStatus);
			updateDownLoadEntityToDB(downloadGKEntity);
			OnDownLoadListener onDownLoadListener = getOnDownLoadListener(downloadGKEntity
					.getDownId());
			if (onDownLoadListener != null) {
				onDownLoadListener.onError(resultStatus);
			}

			GKDownLoadclassManager.getInstance().stopMineVanByClassId(classId);
			ClearnTimerTask(downTimer);
			downTimer = null;
			startNextdownLoad(downloadGKEntity.getDownId());
		}

	}

	@Override
	public Map<String, String> getMemeryInfo(Context context) {
		return null;
	}

	@Override
	public void restartDownLoad(Context context,
			DownRoomParams downLoadGKParam) {

	}

	/**
	 * Runs on the Timer thread on the schedule set by startTime. Each run requests params with
	 * reason FOR_FLASH, which the handler applies without restarting the transfer.
	 */
	public class DownTimerTask extends TimerTask {

		@Override
		public void run() {

			// Posted to mHandler so the list is read on the thread that changes it. The entry is
			// looked up by the downId of the running download.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					RequestDownParamsThread downTokenThread;
					DownloadGKEntity downloadGKEntity = getDownLoadGKEntityByDownId(downId);
					if (downloadGKEntity != null) {
						downTokenThread = new RequestDownParamsThread(
								downloadGKEntity.getDownId(),downloadGKEntity.getLiveId(),
								downloadGKEntity.getExtra(), GKParams.REQUEST_DOWN_PARAMS_RESON_FOR_FLASH);

						sExecutorService.execute(downTokenThread);
					}
				}
			});
		}
	}

	/**
	 * 请求下载参数的线程
	 */
	class RequestDownParamsThread extends Thread {
		private String downId = null;
		private String extra = null;
		private int liveId;
		/**
		 * Decides which branch of the DOWN_PARAMS_THREAD handler processes the answer.
		 */
		private int reson = 0;

		/**
		 * Submitted to sExecutorService, so only run executes, on a pool thread; start is never
		 * called on it.
		 */
		public RequestDownParamsThread(String downId, int liveId, String extra,
				int reson) {
			this.downId = downId;
			this.extra = extra;
			this.liveId = liveId;
			this.reson = reson;
		}

		@Override
		public void run() {

			// The lookup blocks this pool thread, and even a null result is sent back. When no
			// IDownLoadGK is set, nothing is sent, so the entry keeps its prepare flag until
			// something else clears it.
			if (iDownLoadGK != null) {
				DownRoomParams downLoadGKParam = iDownLoadGK.getParamByDownId(
						downId, liveId, extra);

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("reson", reson);
				bundle.putString("downId", downId);
				bundle.putSerializable("downLoadGKParam", downLoadGKParam);
				msg.what = GKParams.DOWN_PARAMS_THREAD;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}

		}

	}

	private OnDownLoadListener getOnDownLoadListener(String downId) {
		return ondownLoadListenerManager.getOnDownLoadLinistener(downId);
	}

	/**
	 * Searches onward from the given entry's own position and silently stops if that downId is not
	 * in the list. A -1 or -2 search result is rejected by preStartDownLoad's bounds check.
	 */
	private void startNextdownLoad(String downId) {
		int nextDownIndex = getDownLoadGKEntityIndexByDownId(downId);
		if (nextDownIndex < 0) {
			return;
		}

		int downIndex = getNeedDownLoadIndex(nextDownIndex);
		preStartDownLoad(downIndex);
	}

	/**
	 * Unlike startNextdownLoad, it takes a position rather than a downId, since the removed entry
	 * can no longer be found. The chosen entry is saved as STARTED before its params arrive.
	 */
	private void startNextdownLoadAfterDelete(int downIndex) {
		if (downIndex < 0) {
			return;
		}
		int nextDownIndex = getNeedDownLoadIndex(downIndex);
		preStartDownLoadAfterDelete(nextDownIndex);
	}

}
