/*
 * Wraps one download request. startDownLoad builds a new task through the factory, seeds the
 * shared state map with WAIT and submits the task to one of two executors; later pause and remove
 * calls go to that task. mConnectTask stays null until startDownLoad, so pauseDownLoad and
 * removeDownload need a prior start.
 */
package com.ixleria.downLoad.downloadtask;

import android.content.Context;

import com.ixleria.downLoad.DownLoadStatusListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.IxleriaDownloadRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloaderImpl implements Downloader{
	private IxleriaDownloadRequest mRequest;
	private HttpRequestTask  mConnectTask;
	private ThreadPoolExecutor mExecutor;
	private Executor mExecutorJY;
	private Context mContext;
	private OnDownloaderDestroyedListener onDownloaderDestroyedListener;
	private DownLoadStatusListener downLoadStatusListener;
	public DownloaderImpl(IxleriaDownloadRequest mRequest,
			ThreadPoolExecutor mExecutor, Executor mExecutorJY,
			DownLoadStatusListener downLoadStatusListener,OnDownloaderDestroyedListener onDownloaderDestroyedListener,Context mContext) {
		super();
		this.mRequest = mRequest;
		this.mExecutor = mExecutor;
		this.mExecutorJY = mExecutorJY;
		this.downLoadStatusListener = downLoadStatusListener;
		this.onDownloaderDestroyedListener = onDownloaderDestroyedListener;
		this.mContext = mContext;
	}
	@Override
	public boolean isRunning() {
		// WAIT counts as running because a submitted task may still be queued in its executor.
		return mConnectTask != null && 
				(mConnectTask.getDownLoadState() == DownLoadTaskState.STARTED ||mConnectTask.getDownLoadState() == DownLoadTaskState.WAIT);
	}

	@Override
	public void startDownLoad() {
		IxleriaDownLoadInfo ixleriaDownLoadInfo = mRequest.getIxleriaDownLoadInfo();
		mConnectTask = DownLoadTaskImplFactory.getTaskImpl(ixleriaDownLoadInfo,downLoadStatusListener,onDownloaderDestroyedListener,mContext);
		IxleriaDownloadManager.map.put(IxleriaDownloadManager.getKey(ixleriaDownLoadInfo), DownLoadTaskState.WAIT);
		// M3u8 tasks run on the ThreadPoolExecutor and all others on the plain Executor; only the
		// former can be dequeued in pauseDownLoad.
		if (mConnectTask instanceof M3u8FileDownLoadRequestTaskImpl) {
			mExecutor.execute(mConnectTask);
		} else {
			mExecutorJY.execute(mConnectTask);
		}
	}

	@Override
	public void pauseDownLoad() {
		mConnectTask.pauseTask();
		if (mConnectTask instanceof M3u8FileDownLoadRequestTaskImpl) {
			// ThreadPoolExecutor.remove drops the task only if it is still queued; a task already
			// running stops through the PAUSED state set just above.
			mExecutor.remove(mConnectTask);
		}
	}

	@Override
	public void removeDownload() {
		mConnectTask.removeTask();
	}

	@Override
	public IxleriaDownLoadInfo getDownLoadingInfo() {
		return mRequest.getIxleriaDownLoadInfo();
	}
}
