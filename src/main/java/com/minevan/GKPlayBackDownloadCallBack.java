/*
 * Events a running download reports to its owner: progress, errors, completion, speed, sizes,
 * status and fragment info, plus a restart hook and a storage query. GKPlayBackDownload implements
 * it and registers itself on each IGKdownLoad through addDownLoadLister.
 */
package com.minevan;

import android.content.Context;

import java.util.Map;

public interface GKPlayBackDownloadCallBack {

    //通知外面已经下载的进度
    public void downLoadUpdate(String id,String classId, int finished);
    //这个主要来通知外面出错了
    public void downError(String id,String classId,int errcode);
    public void restartDownLoad(Context mContext, DownRoomParams param);

    /**
     * 下载课件用于查询连接口的方法回调
     * @param mContext 上下文信息
     * @return Map对象
     *         大小的键：TotalSize
     *         大小的键：getSDFreeSize
     */
    public Map<String,String> getMemeryInfo(Context mContext) ;

    /**
     * 下载完成
     */
    void downLoadFinish(String classId);

    /**
     * 下载速度
     * @param speed
     */
    void downSpeed(String id,int speed);
    void downSize(String id,Double downSize,Double allSize);
    void downStatus(String id,int statusType);
    void downInfo(String id,String classId,long fragments);
}
