/*
 * A plain holder for a download group's name, child count and download kind.
 */
package net.dramevel.bean;

public class DownLoadingGroup {
    public String groupName;
    public int childCount;
    public DownLoadType downLoadType;
}
