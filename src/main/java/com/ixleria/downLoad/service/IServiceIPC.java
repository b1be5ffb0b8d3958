/*
 * Runs inside the download service and turns each IService call into a call on the download
 * manager singletons, passing them the application context. init does not act at once: it packs
 * the configuration into a Bundle and the URL listener into a Message, then posts them to a
 * Handler. The Handler later initialises the manager proxy and registers the listener. Removal
 * calls first cancel tasks through the manager proxy and then delete stored data, either through
 * IxleriaDownloadManager or through the knowledge DAO.
 */
package com.ixleria.downLoad.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadCallBack;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.IxleriaDownloadManagerPorxy;
import com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener;
import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;

import java.util.List;

public class IServiceIPC extends IService {

    private final String TAG = this.getClass().getName();

    private Context mContext;

    public  IServiceIPC(Context context){
        // Only the application context is kept, so the singletons below never receive the Service
        // itself.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs this object;
     * IxleriaDownloadService does that in onCreate, on the main thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The configuration is applied before the listener is registered, so the manager is
            // set up by the time it receives a URL listener.
            if(bundle != null){
                IxleriaDownloadConfiguration config = (IxleriaDownloadConfiguration) bundle.get("config");
                IxleriaDownloadManagerPorxy.getInstance(mContext).init(config);
            }
            IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener = (IxleriaJoinDownLoadUrlListener) msg.obj;
            // Goes back through the client proxy singleton, which forwards to its bound IService,
            // normally this object, and so reaches setJoinDownLoadUrlListener; if the proxy has no
            // IService yet, the listener is dropped.
            IxleriaDownloadServiceProxy.getInstance(mContext).registerJoinDownLoadUrlListener(joinDownLoadUrlListener);;
        }
    };

    @Override
    public void init(IxleriaDownloadConfiguration configuration,IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener) {
         // configuration must be non-null, because it is read here before anything is posted.
         Log.i("config---",configuration.getMaxThreadNum()+"");
        Bundle bundle = new Bundle();
        bundle.putParcelable("config",configuration);
        Message msg = myHandler.obtainMessage();
        msg.obj = joinDownLoadUrlListener;
        msg.setData(bundle);
        // sendMessage returns at once, so calls made right after init on the same thread reach the
        // manager before its init runs; the callback replay in the proxy's onServiceConnected is
        // one such case.
        myHandler.sendMessage(msg);
    }

    @Override
    public void startDownload(IxleriaDownLoadInfo info) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).startDownload(info);
    }

    @Override
    void startDownload(List<IxleriaDownLoadInfo> list) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).startDownload(list);
    }

    @Override
    void upDateDownLoadListState(List<IxleriaDownLoadInfo> list, DownLoadTaskState state) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).upDateDownLoadListState(list,state);
    }

    @Override
    public void pauseDownload(IxleriaDownLoadInfo info) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).pauseDownload(info);
    }

    @Override
    void pauseDownload(List<IxleriaDownLoadInfo> list) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).pauseDownload(list);
    }

    @Override
    public void pauseAll() {
        IxleriaDownloadManagerPorxy.getInstance(mContext).pauseAll();
    }

    @Override
    void removeDownload(IxleriaDownLoadInfo info, IxleriaDownLoadProductType productType) {
        // Stops the task first, then deletes its stored data for the given product type.
        IxleriaDownloadManagerPorxy.getInstance(mContext).removeDownload(info);
        IxleriaDownloadManager.getInstance(mContext).deleteDownload(info,mContext,productType);

    }

    @Override
    void removeDownload(List<IxleriaDownLoadInfo> list,IxleriaDownLoadProductType productType) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).removeDownload(list);
        IxleriaDownloadManager.getInstance(mContext).deleteDownload(list,mContext,productType);
    }

    @Override
    void removeDownloadZiLiao(List<IxleriaDownLoadInfo> list, IxleriaDownLoadProductType productType) {
        // Cancels the running tasks like removeDownload, but removes the stored entries through
        // the knowledge DAO instead of the download manager.
        IxleriaDownloadManagerPorxy.getInstance(mContext).removeDownload(list);
        IxleriaKnowledgeDaoFactory.getDao(null,mContext).removeDownLoadingZiLiaoList(list);
    }

    @Override
    public void registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener listener) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).setJoinDownLoadUrlListener(listener);
    }

    @Override
    void unRegisterJoinDownloadUrlListerer() {
        IxleriaDownloadManagerPorxy.getInstance(mContext).removeJoinDownLoadUrlListener();
    }

    @Override
    public void registerDownLoadCallBack(IxleriaDownLoadCallBack listener) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).addDownLoadCallBack(listener);
    }

    @Override
    void registerDownLoadCallBack(long lectureId, IxleriaDownLoadCallBack listener) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).addDownLoadCallBack(lectureId,listener);
    }

    @Override
    public void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack listener) {
        IxleriaDownloadManagerPorxy.getInstance(mContext).removeDownLoadCallBack(listener);

    }

    @Override
    boolean isDownLoading() {
        // Both status checks ask the manager proxy directly; no state is kept here.
        return IxleriaDownloadManagerPorxy.getInstance(mContext).isDownLoading();
    }

    @Override
    boolean isVideoDownLoading() {
        return IxleriaDownloadManagerPorxy.getInstance(mContext).isVideoDownLoading();
    }
}
