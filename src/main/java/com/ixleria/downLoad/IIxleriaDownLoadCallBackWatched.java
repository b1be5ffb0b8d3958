package com.ixleria.downLoad;

/**
 * Two-method contract for attaching and detaching a IxleriaDownLoadCallBack.
 */
public interface IIxleriaDownLoadCallBackWatched {
    public void registerDownLoadCallBack(IxleriaDownLoadCallBack downLoadCallBack);

    public void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack downLoadCallBack);
}
