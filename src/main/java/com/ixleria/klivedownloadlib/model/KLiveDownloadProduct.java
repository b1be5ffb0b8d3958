package com.ixleria.klivedownloadlib.model;

/**
 * Replay downloads of one product (course), summed up for the offline centre.
 */
public class KLiveDownloadProduct {
    public long userProductId;
    public int seasonId;
    public int productLine;
    public int courseType;
    public int downloadedCount;
    public long subjectId;
    public long finishedSize;
    public int courseId;
}
