/*
 * Holds the bookkeeping shared by the knowledge-point download tasks. The constructor marks the
 * item waiting and notifies the listener, and the subclass run() then drives state changes through
 * setDownLoadState, updateDownloadState and the listener. setDownLoadState only writes the static
 * IxleriaDownloadManager.map, and updateDownloadState copies the map value into the info object
 * and the database, so callers use them in that order.
 */
package com.ixleria.downLoad.downloadtask;

import android.content.Context;
import android.util.Log;

import com.ixleria.downLoad.DownLoadStatusListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;
import com.ixleria.downLoad.utils.FileUtil;
import com.ixleria.downLoad.utils.IxleriaHttpClient;

import java.io.Closeable;
import java.io.IOException;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.OkHttpClient;

/**
 * Shared bookkeeping for one knowledge-point download. The live state is held in
 * IxleriaDownloadManager.map under a key built from the product, course and knowledge ids, not in
 * this object.
 */
public abstract class BaseDownLoadRequestTaskImpl implements HttpRequestTask {
	protected IxleriaDownLoadInfo ixleriaDownLoadInfo;
	protected DownLoadStatusListener downLoadListener;
	protected Downloader.OnDownloaderDestroyedListener onDownloaderDestroyedListener;
	protected IxleriaDownLoadProductType downLoadProductType;
	protected Context mContext;
	/**
	 * Client used by the file subclass for the body request; okHttpClient below comes from
	 * NetworkManager and is not used by the code in this class.
	 */
	protected OkHttpClient okFileHttpClient;
	protected OkHttpClient okHttpClient;
	/**
	 * User id, passed as the first DAO key together with the product, course and knowledge ids.
	 */
	protected String sid;
	public BaseDownLoadRequestTaskImpl(
			IxleriaDownLoadInfo ixleriaDownLoadInfo,
			DownLoadStatusListener downLoadListener,
			Downloader.OnDownloaderDestroyedListener onDownloaderDestroyedListener,
			Context mContext) {
		this.ixleriaDownLoadInfo = ixleriaDownLoadInfo;
		this.downLoadListener = downLoadListener;
		this.onDownloaderDestroyedListener = onDownloaderDestroyedListener;
		this.downLoadProductType = ixleriaDownLoadInfo.getDownLoadProductType();
		this.mContext = mContext;
		okFileHttpClient = IxleriaHttpClient.getOkHttpClient();
		okHttpClient = NetworkManager.getInstance(mContext).getOkHttpClient();
		sid = ixleriaDownLoadInfo.getUser_id();
		//设置该知识点下载状态
		ixleriaDownLoadInfo.setDownload_state(DownLoadTaskState.WAIT.value);
		// Construction itself fires onWaiting, so the listener sees the item as waiting before the
		// task is ever submitted.
		downLoadListener.onWaiting(ixleriaDownLoadInfo, mContext);
	}

	@Override
	public DownLoadTaskState getDownLoadState() {
		String key = getKey(ixleriaDownLoadInfo);
		return IxleriaDownloadManager.map.get(key) != null ? IxleriaDownloadManager.map.get(key) :DownLoadTaskState.WAIT;
	}

	@Override
	public synchronized void pauseTask() {
        setDownLoadState(DownLoadTaskState.PAUSED);
        ixleriaDownLoadInfo.setDownload_state(DownLoadTaskState.PAUSED.value);
        updateDownloadState();
		downLoadListener.onDownloadPaused(ixleriaDownLoadInfo, mContext);
	}

	@Override
	public void removeTask() {
		setDownLoadState(DownLoadTaskState.PAUSED);
		downLoadListener.onDownloadPaused(ixleriaDownLoadInfo, mContext);
	}
	/**
	 * Acts only while the state is STARTED, so the listener hears at most one error per run and
	 * later errors are ignored. It caches the error details, stores ERROR in the map and database,
	 * sets the auto-pause flag, notifies, then releases the Downloader.
	 */
	public synchronized void error (IxleriaDownloadException execption) {
		if (getDownLoadState() == DownLoadTaskState.STARTED) {
			FileUtil.saveCacheErrorInfo(ixleriaDownLoadInfo,execption);
            setDownLoadState(DownLoadTaskState.ERROR);
            updateDownloadState();
			setAutoPauseState();
			downLoadListener.onDownloadError(ixleriaDownLoadInfo, execption, mContext);
			onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
		}
	}

	 protected synchronized void updateDownloadState(){
		 DownLoadTaskState tastState = getDownLoadState();
		 ixleriaDownLoadInfo.setDownload_state(tastState.value);
		 IxleriaKnowledgeDaoFactory.getDao(downLoadProductType,mContext).updateDownLoadKnowledgeState(sid, ixleriaDownLoadInfo.getProduct_id(), ixleriaDownLoadInfo.getCourse_id(), ixleriaDownLoadInfo.getKnowledge_id(), tastState);
	}
	 protected void setAutoPauseState(){
		 IxleriaKnowledgeDaoFactory.getDao(downLoadProductType,mContext).setAutoPauseState(sid, ixleriaDownLoadInfo.getProduct_id(), ixleriaDownLoadInfo.getCourse_id(), ixleriaDownLoadInfo.getKnowledge_id());
	 }

	protected void setDownLoadState(DownLoadTaskState tastState) {
		// The logged stored state may still be the previous one, because the info object changes
		// only when updateDownloadState runs.
		Log.d("setDownLoadState", "\nknowledgeId:" + ixleriaDownLoadInfo.getKnowledge_id() + "\ntastState:"+ getDownloadStr(tastState)+ "\n koolDownState" + ixleriaDownLoadInfo.getDownload_state() +"\ndir:"+ ixleriaDownLoadInfo.getDownload_root_dir());
		String key = getKey(ixleriaDownLoadInfo);
		IxleriaDownloadManager.map.put(key, tastState);
	}

	protected void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    /**
     * Label used only for logging; 0 and any value without its own case both print as WAIT.
     */
    protected String getDownloadStr(DownLoadTaskState tastState){
        String tState = "";
        switch (tastState.value){
            case 0://等待中
                tState = "WAIT";
                break;
            case 1://下载中
                tState = "STARTED";
                break;
            case 2://已暂停
                tState = "PAUSED";
                break;
            case 3://下载失败
                tState = "ERROR";
                break;
            case 10://下载完成
                tState = "COMPLETE";
                break;
            default:
                tState = "WAIT";
                break;
        }
        return tState;
    }
    private String createKey(String tag) {
        if (tag == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        return String.valueOf(tag.hashCode());
    }

	protected String getKey(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
		String key = "";
		// A null info is logged and yields an empty key instead of reaching createKey.
		if(ixleriaDownLoadInfo == null){
			Log.i("key---get","");
		}else {
			// For product 5, course 12 and knowledge 7 the tag is "5_12_7", and the decimal
			// hashCode of that string becomes the map key.
			key = createKey(ixleriaDownLoadInfo.getProduct_id() + "_" + ixleriaDownLoadInfo.getCourse_id() + "_" + ixleriaDownLoadInfo.getKnowledge_id());
		}
		return key;
	}

}
