/*
 * Orders download entities by the time each download started, with the latest first.
 */
package net.dramevel.bean;

import android.text.TextUtils;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.Comparator;

/**
 * 已下载排序
 */
public class AlreadySort implements Comparator<KLiveDownloadEntity> {
    @Override
    public int compare(KLiveDownloadEntity entity, KLiveDownloadEntity entity1) {

        boolean startTimeMissing = TextUtils.isEmpty(entity.getStartDownLoadTime() + "") || TextUtils.isEmpty(entity1.getStartDownLoadTime() + "");
        if (startTimeMissing)
            return 0;

        //注意修改这里的逻辑，现在是从大到小 降序排序
        if (entity.getStartDownLoadTime() == entity1.getStartDownLoadTime())
            return 0;

        // A larger start time sorts earlier: with 200 and 100 the method returns -1, so the entity
        // started at 200 comes first.
        return entity.getStartDownLoadTime() > entity1.getStartDownLoadTime() ? -1 : 1;
    }
}
