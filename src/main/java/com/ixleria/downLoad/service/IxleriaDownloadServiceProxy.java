/*
 * Client-side proxy for the download service: it starts and binds IxleriaDownloadService, then
 * keeps the returned binder as its IService and forwards each call to it. Before the connection
 * exists, most operations do nothing and the status checks return false; only callback
 * registrations are queued, in two pending lists. onServiceConnected first passes the stored
 * configuration and URL listener to init, then replays the queued callbacks and clears the lists.
 * init, which triggers binding, therefore has to run before any forwarded call can take effect.
 */
package com.ixleria.downLoad.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadCallBack;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IxleriaDownloadServiceProxy extends IIxleriaDownloadServiceProxy {

    private Context mContext;
    private IService iService;
    private       IxleriaDownloadConfiguration configuration;
    private       IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener;

    /**
     * Shared instance. getInstance creates it on the first call with that call's context, and
     * later calls get the same instance whatever context they pass.
     */
    private static IxleriaDownloadServiceProxy instance;
    /**
     * Callbacks registered while no IService is bound; onServiceConnected replays and then clears
     * them.
     */
    private final List<IxleriaDownLoadCallBack> pendingCallBacks = new ArrayList<>();
    /**
     * Lecture-scoped callbacks waiting for the connection, each stored as (lectureId, callback).
     */
    private final List<Pair<Long, IxleriaDownLoadCallBack>> pendingLectureCallBacks = new ArrayList<>();

    public IxleriaDownloadServiceProxy(Context context){
        this.mContext = context;
    }

    public static IxleriaDownloadServiceProxy getInstance(Context context){
        if(instance == null){
            synchronized(IxleriaDownloadServiceProxy.class){
                instance = new IxleriaDownloadServiceProxy(context);
            }
        }
        return instance;
    }

    @Override
    public void bindService() {
        // Starting before binding keeps the service running after unBindService until it is
        // stopped; BIND_AUTO_CREATE creates the service if it does not exist.
        mContext.startService(new Intent(mContext,IxleriaDownloadService.class));
        mContext.bindService(new Intent(mContext,IxleriaDownloadService.class),
                this,Context.BIND_AUTO_CREATE);
    }

    @Override
    public void init(IxleriaDownloadConfiguration configuration,IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener) {
        // Both values are held until onServiceConnected, which passes them to the service's init.
        this.configuration = configuration;
        this.joinDownLoadUrlListener = joinDownLoadUrlListener;
        bindService();
    }

    @Override
    public void unBindService() {
        mContext.unbindService(this);
    }

    @Override
    public void startDownload(IxleriaDownLoadInfo info) {
        // Without a bound service the call is dropped, not queued; the same holds for every
        // forwarding method below except the callback ones.
        if(iService != null ){
            iService.startDownload(info);
        }
    }

    @Override
    public void startDownload(List<IxleriaDownLoadInfo> list) {
        if(iService != null ){
            iService.startDownload(list);
        }
    }

    @Override
    public void upDateDownLoadListState(List<IxleriaDownLoadInfo> list, DownLoadTaskState state) {
        if(iService != null ){
            iService.upDateDownLoadListState(list,state);
        }
    }

    @Override
    public void pauseDownload(IxleriaDownLoadInfo info) {
        if(iService != null ){
            iService.pauseDownload(info);
        }
    }

    @Override
    public void pauseDownload(List<IxleriaDownLoadInfo> list) {
        if(iService != null ){
            iService.pauseDownload(list);
        }
    }

    @Override
    public void pauseAll() {
        if(iService != null ){
            iService.pauseAll();
        }
    }

    @Override
    public void removeDownload(IxleriaDownLoadInfo info, IxleriaDownLoadProductType productType) {
        if(iService != null ){
            iService.removeDownload(info,productType);
        }
    }

    @Override
    public void removeDownload(List<IxleriaDownLoadInfo> list, IxleriaDownLoadProductType productType) {
        if(iService != null ){
            iService.removeDownload(list,productType);
        }
    }

    @Override
    public void removeDownloadZiLiao(List<IxleriaDownLoadInfo> list, IxleriaDownLoadProductType productType) {
        if(iService != null ){
            iService.removeDownloadZiLiao(list,productType);
        }
    }

    @Override
    public void registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener listener) {
        if(iService != null ){
            iService.registerJoinDownLoadUrlListener(listener);
        }
    }

    @Override
    public void unRegisterJoinDownloadUrlListerer() {
        if(iService != null ){
            iService.unRegisterJoinDownloadUrlListerer();
        }
    }

    @Override
    public void registerDownLoadCallBack(IxleriaDownLoadCallBack listener) {
        if(iService != null ){
            iService.registerDownLoadCallBack(listener);
        } else {
            // Queued so that a callback registered before connecting still takes effect once
            // onServiceConnected replays the list.
            pendingCallBacks.add(listener);
        }
    }

    @Override
    public void registerDownLoadCallBack(long lectureId,IxleriaDownLoadCallBack listener) {
        if(iService != null ){
            iService.registerDownLoadCallBack(lectureId,listener);
        } else {
            pendingLectureCallBacks.add(new Pair<>(lectureId, listener));
        }
    }

    @Override
    public void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack listener) {
        if(iService != null ){
            iService.unRegisterDownLoadCallBack(listener);
        } else {
            // List.remove drops only the first equal entry, so a callback queued twice stays once:
            // [A, A] becomes [A].
            pendingCallBacks.remove(listener);
            // Lecture entries are matched by identity, and every entry for this listener is
            // removed, whatever its lecture id.
            Iterator<Pair<Long, IxleriaDownLoadCallBack>> it = pendingLectureCallBacks.iterator();
            while (it.hasNext()) {
                if (it.next().second == listener) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public boolean isDownLoading() {
        // Reports false until the service is connected.
        if(iService == null){
            return false;
        }
        return this.iService.isDownLoading();
    }

    @Override
    public boolean isVideoDownLoading() {
        if(iService == null){
            return false;
        }
        return this.iService.isVideoDownLoading();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        Log.i("-DownloadService","onServiceConnected--");

        // Only a Binder is cast to IService; for any other IBinder iService stays unset, so calls
        // keep being dropped or queued.
        if (service instanceof Binder) {
            iService = (IService) service;
            // init runs before the replay, so the configuration message is posted first;
            // IServiceIPC.init describes when it actually takes effect.
            iService.init(configuration,joinDownLoadUrlListener);
            // Callbacks registered before the service was bound.
            for (IxleriaDownLoadCallBack callBack : pendingCallBacks) {
                iService.registerDownLoadCallBack(callBack);
            }
            // Clearing stops a later reconnect from registering the same callbacks twice.
            pendingCallBacks.clear();
            for (Pair<Long, IxleriaDownLoadCallBack> pending : pendingLectureCallBacks) {
                iService.registerDownLoadCallBack(pending.first, pending.second);
            }
            pendingLectureCallBacks.clear();

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        // Only logs; iService keeps the last binder it was given.
        Log.i("-DownloadService","onServiceDisconnected--");
    }
}
