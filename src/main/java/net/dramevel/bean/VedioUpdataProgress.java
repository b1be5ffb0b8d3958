/*
 * Carries one playback-progress update: user, table and live ids, session, pause position,
 * platform and the isLiving mode. It has only a no-argument constructor and plain getters and
 * setters, with no checks on any value.
 */
package net.dramevel.bean;

public class VedioUpdataProgress {

    private String userId;
    private String table_id;
    private String liveId;
    private String sep;
    private String percent;//暂停播放的位置ms
    private int    appPlatform;
    /**
     * Any int is stored as given; nothing here limits it to the two values listed.
     */
    private int  isLiving;//0表示异步 ，1表示同步

    public int getIsLiving() {
        return isLiving;
    }
    public void setIsLiving(int isLiving) {
        this.isLiving = isLiving;
    }

    /**
     * Every field starts null or 0 until its setter is called.
     */
    public  VedioUpdataProgress(){

    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public int getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(int appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
