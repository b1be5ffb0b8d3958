/*
 * Receives the seven download callbacks through the Binder Stub and moves each one onto the thread
 * that constructed this object before handing it to a KooDownLoadCallBack. Each incoming call
 * packs its arguments into a Bundle on a Message whose what code names the event, posts it to
 * MHandler, and MHandler later calls notifyCallBack, which switches on that code. The codes and
 * Bundle keys written by the notify methods must match those read in handleMessage and
 * notifyCallBack.
 */
package com.ixleria.downLoad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

/**
 * 回调处理类
 */
public class KooDownLoadCallBackHnadler extends IxleriaDownLoadCallBack.Stub {
    /**
     * May be null; notifyCallBack then drops every event.
     */
    private KooDownLoadCallBack kooDownLoadCallBack;
    private MHandler mHandler;

    public KooDownLoadCallBackHnadler(KooDownLoadCallBack kooDownLoadCallBack){
        this.kooDownLoadCallBack = kooDownLoadCallBack;
        // MHandler binds to the constructing thread's Looper, so one is created if the thread has
        // none; messages are handled only while that Looper is looping.
        if (Looper.myLooper() == null){
            Looper.prepare();
        }
        mHandler = new MHandler(this);
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downloadInfo) throws RemoteException {
        notifyDownLoadCallBackOnWaiting(downloadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downloadInfo) throws RemoteException {
        notifyDownLoadCallBackOnStarted(downloadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) throws RemoteException {
        notifyDownLoadCallBackOnDownloadProgress(downloadInfo);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String testSpeed) throws RemoteException {
        notifyDownLoadCallBackOnDownloadSpeed(downloadInfo, testSpeed);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downloadInfo) throws RemoteException {
        notifyDownLoadCallBackOnDownloadPaused(downloadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) throws RemoteException {
        notifyDownLoadCallBackOnDownloadCompleted(downloadInfo);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception) throws RemoteException {
        notifyDownLoadCallBackDownloadError(downloadInfo, exception);
    }


    /**
     * 通过Handler发送回调到创建该对象的线程
     */
    public void notifyDownLoadCallBackOnWaiting(IxleriaDownLoadInfo downloadInfo){
        // For remote calls this runs on a Binder thread; sendMessage returns at once, so the
        // remote sender's blocking call completes before the listener runs.
        Message msg = mHandler.obtainMessage();
        // Codes 1000 to 1006 map to events in notifyCallBack; speed uses 1006 and error 1005, so
        // both sides must change together when an event is added.
        msg.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void notifyDownLoadCallBackOnStarted(IxleriaDownLoadInfo downloadInfo){
        Message msg = mHandler.obtainMessage();
        msg.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void notifyDownLoadCallBackOnDownloadProgress(IxleriaDownLoadInfo downloadInfo){
        Message msg = mHandler.obtainMessage();
        msg.what = 1002;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void notifyDownLoadCallBackOnDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String testSpeed){
        Message msg = mHandler.obtainMessage();
        msg.what = 1006;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        // Only speed messages carry this key; for every other event getString in handleMessage
        // returns null.
        bundle.putString("speed",testSpeed);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void notifyDownLoadCallBackOnDownloadPaused(IxleriaDownLoadInfo downloadInfo){
        Message msg = mHandler.obtainMessage();
        msg.what = 1003;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void notifyDownLoadCallBackOnDownloadCompleted(IxleriaDownLoadInfo downloadInfo){
        Message msg = mHandler.obtainMessage();
        msg.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void notifyDownLoadCallBackDownloadError(IxleriaDownLoadInfo downloadInfo,IxleriaDownloadException exception){
        Message msg = mHandler.obtainMessage();
        msg.what = 1005;
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_info",downloadInfo);
        // This key is read back verbatim in handleMessage and must stay spelled identically there.
        bundle.putParcelable("exeption",exception);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }



    /**
     * Static and holding only a weak reference, so queued messages do not keep the callback
     * handler reachable; once it has been collected, pending messages are dropped.
     */
    static class MHandler extends Handler {

        private WeakReference<KooDownLoadCallBackHnadler> callBackHnadlerWeakReference;

        public MHandler(KooDownLoadCallBackHnadler callBackHnadler){
            callBackHnadlerWeakReference = new WeakReference<>(callBackHnadler);
        }


        @Override
        public void handleMessage(Message msg) {
            KooDownLoadCallBackHnadler callBackHnadler = callBackHnadlerWeakReference.get();
            if (callBackHnadler != null){
                Bundle bundle = msg.getData();
                // Keys absent for an event read back as null, e.g. a progress message yields null
                // exception and speed, which notifyCallBack ignores for code 1002.
                IxleriaDownLoadInfo downLoadInfo = bundle.getParcelable("download_info");
                IxleriaDownloadException exception = bundle.getParcelable("exeption");
                String speedStr = bundle.getString("speed");
                callBackHnadler.notifyCallBack(msg.what,downLoadInfo,exception,speedStr);
            }
        }
    }

    private void notifyCallBack(int type,IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception,String speedStr){
        if (kooDownLoadCallBack == null)
            return;
        // Unknown codes match no case and are ignored; events reach the listener in the order
        // their messages were queued.
        switch (type){
            case 1000:
                kooDownLoadCallBack.onWaiting(downloadInfo);
                break;
            case 1001:
                kooDownLoadCallBack.onStarted(downloadInfo);
                break;
            case 1002:
                kooDownLoadCallBack.onDownloadProgress(downloadInfo);
                break;
            case 1003:
                kooDownLoadCallBack.onDownloadPaused(downloadInfo);
                break;
            case 1004:
                kooDownLoadCallBack.onDownloadCompleted(downloadInfo);
                break;
            case 1006:
                kooDownLoadCallBack.onDownloadSpeed(downloadInfo,speedStr);
                break;
            case 1005:
                kooDownLoadCallBack.onDownloadError(downloadInfo,exception);
                break;
        }

    }

}
