/*
 * Contract for one class download: GKPlayBackDownload configures it through the setters, attaches
 * a listener and calls prePareDownLoad. The registries find it by getClassId and halt it with
 * stopDownLoad.
 */
package com.minevan;

import android.content.Context;

public interface IGKdownLoad {
    public String getClassId();

    public void setDownRoomParams(DownRoomParams param);

    public void setAllSize(long allSize);

    public void setDoFinished(long curFinished);

    public void setDownFinished(long finished);

    public void setDownMp4RoFlv(int downMp4RoFlv);

    public int prePareDownLoad(Context context,String classId);

    public void addDownLoadLister(GKPlayBackDownloadCallBack back);

    public int stopDownLoad();

    public void updateclassInfo();

    public void setVerUrl(String verUrl);

    public void setWebdownId(String webdownId);

}
