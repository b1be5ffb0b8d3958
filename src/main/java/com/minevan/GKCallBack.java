package com.minevan;

public interface GKCallBack {

    /**
     * MineVan passes classId as downId and a percentage from 0 to 100 as finished, held at 95
     * until data handling ends.
     */
    void downLoadUpdate(String downId, long finished);

    void downLoadFinish(String downId);

    void downError(String downId, int serice);

    public void downInfo(String downId, long info);

    /**
     * 获取下载文件大小
     * @param downId
     * @param allSize
     * @param finishedSize
     */
    public void downSize(String downId, Double allSize, Double finishedSize);

    /**
     * 获取下载状态
     * @param downId
     * @param status
     */
    public void downStatus(String downId, long status);

    /**
     * 需要获取班级信息
     */
    public void needClassInfo(String downId);

    /**
     * 下载速度
     */
    public void downSpeed(String downId,int speed);
}
