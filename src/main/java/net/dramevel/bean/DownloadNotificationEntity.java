/*
 * A Serializable snapshot of one download's progress, sizes, status and title.
 */
package net.dramevel.bean;

import java.io.Serializable;

public class DownloadNotificationEntity implements Serializable {

    public int progress;
    public int downType;
    public long finishedSize;
    public long allSize;
    public int downStatus;
    public String title;
}
