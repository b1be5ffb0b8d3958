/*
 * Defines the download operations shared by the in-service implementation and the client proxy.
 * Because it is a Binder, the same object can be returned from a Service's onBind. The calls
 * start, pause, update or remove download entries singly or in lists, register listeners, and
 * report whether anything is downloading. The abstract members are package-private, so code
 * outside this package cannot call them through an IService reference.
 */
package com.ixleria.downLoad.service;

import android.os.Binder;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadCallBack;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener;

import java.util.List;

public abstract class IService extends Binder {

    /**
     * Takes the configuration and the URL listener together; the client proxy calls it right after
     * the service connects.
     */
    abstract void init(IxleriaDownloadConfiguration configuration,IxleriaJoinDownLoadUrlListener joinDownLoadUrlListener);

    abstract void startDownload(IxleriaDownLoadInfo info);

    abstract void startDownload(List<IxleriaDownLoadInfo> list);

    abstract void upDateDownLoadListState(List<IxleriaDownLoadInfo> list, DownLoadTaskState downLoadTaskState);

    abstract void pauseDownload(IxleriaDownLoadInfo info);

    abstract void pauseDownload(List<IxleriaDownLoadInfo> list);

    abstract void pauseAll();

    abstract void removeDownload(IxleriaDownLoadInfo info,IxleriaDownLoadProductType productType);

    abstract void removeDownload(List<IxleriaDownLoadInfo> list,IxleriaDownLoadProductType productType);

    /**
     * A removal variant whose stored entries are deleted by a path separate from removeDownload.
     */
    abstract void removeDownloadZiLiao(List<IxleriaDownLoadInfo> list,IxleriaDownLoadProductType productType);

    abstract void registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener listener);

    abstract void unRegisterJoinDownloadUrlListerer();

    abstract void registerDownLoadCallBack(IxleriaDownLoadCallBack listener);

    /**
     * Ties a callback to one lecture id, unlike the overload above.
     */
    abstract void registerDownLoadCallBack(long lectureId,IxleriaDownLoadCallBack listener);

    abstract void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack listener);

    abstract boolean isDownLoading();

    abstract boolean isVideoDownLoading();
}
