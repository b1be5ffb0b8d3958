/*
 * Plain record of one downloaded product: its course, product and subject ids, downloaded count
 * and size, start and latest download times, and product type.
 */
package com.ixleria.downLoad.model;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class DownLoadedProduct {
    public long courseId;
    public long productId;
    public long subjectId;
    public int downloadedCount;
    public String spareId = "";
    public boolean isLive;
    public boolean isXuanXiuKe;
    public long downloadedSize;
    public long startDownloadTime;
    public long latestDownloadTime;
    public IxleriaDownLoadProductType downLoadProductType;

}
