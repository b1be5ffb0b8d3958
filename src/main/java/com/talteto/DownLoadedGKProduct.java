/*
 * Public-field record of a product's identifiers and its downloaded count.
 */
package com.talteto;

public class DownLoadedGKProduct {
    public int productLine;
    public int seasonId;
    public int courseType;
    public long userProductId;
    public long subjectId;
    public int downloadedCount;
}
