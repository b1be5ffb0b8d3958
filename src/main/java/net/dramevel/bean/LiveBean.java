/*
 * Represents one live or replay entry in a list, mixing server fields (times, teacher, status,
 * replay support, ids) with view state the app changes itself (checked, expanded, downloaded,
 * download progress). getId is the only accessor with logic: for lType 2 it chooses between id and
 * subLiveId by replayType, otherwise it returns id. Several fields have two accessor pairs, such
 * as isChecked and getIsChecked or getlType and getLType; both pairs read and write the same
 * field. downLoadState, downloadProcess and isExpanded are also public, so they can be changed
 * without their setters.
 */
package net.dramevel.bean;

import java.util.List;

public class LiveBean {
    private int consumerType;//消费类型 ：0-正式消费，1-试学，2-回放。
    private long endTime;//直播结束时间
    private boolean free;//false课程已消费，true课程未消费
    /* 课堂记录需要以id取数据*/
    private int id;//consumerType=2回放：课程ID，consumerType=0或1：直播ID
    private String name;//名称
    private long startTime;//直播开始时间
    private int status;//状态
    private boolean supportReplay;//只有true才能回放
    private String teacherName;//老师名字
    private boolean isChecked;//是否被选中
    private boolean isDownload;//是否已下载
    /**
     * Starts at -1, not 0, and neither constructor touches it, so it reads -1 until
     * setDownLoadState or a direct write changes it.
     */
    public int downLoadState=-1;//下载完成状态
    public int downloadProcess;//下载进度
    private int lType;//类型 2：回放
    private List<LiveItem> liveItems;//课堂回放
    /**
     * The no-argument constructor keeps true; the full constructor replaces it with its isExpanded
     * argument.
     */
    public boolean isExpanded=true;
    // 直播推流类型：1-rtmp:// 2-shishi(拉流) 3- aliyun-live
    private int pushFlowType;
    /**
     * Read by getId only when lType is 2; values 0 and 1 are the two cases it handles.
     */
    private int replayType;//0 整个直播 1 某个回放
    private int subLiveId;               //回放子项Id
    private int groupId;
    private long userProductId;
    private int courseType; //0一对一，1模板录播，2K9直播，3高端直播，4模板直播 产品类型包含了结构+授课方式
    private String userId;
    //学习进度
    private String studyProgress = "";

    private String sep;

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public LiveBean() {
    }

    /**
     * Sets every field except liveItems, downLoadState and downloadProcess, which stay null, -1
     * and 0. The argument order differs from the field order, for example isExpanded follows
     * pushFlowType and studyProgress comes before userProductId, and many neighbours share a type,
     * so a swapped argument still compiles.
     */
    public LiveBean(int consumerType, long endTime, boolean free, int id, String name, long startTime, int status, boolean supportReplay, String teacherName, boolean isChecked, boolean isDownload, int lType, int pushFlowType, boolean isExpanded, int replayType, int subLiveId, int groupId, String studyProgress, long userProductId, int courseType, String userId, String sep) {
        this.consumerType = consumerType;
        this.endTime = endTime;
        this.free = free;
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.status = status;
        this.supportReplay = supportReplay;
        this.teacherName = teacherName;
        this.isChecked = isChecked;
        this.isDownload = isDownload;
        this.lType = lType;
        this.pushFlowType = pushFlowType;
        this.isExpanded = isExpanded;
        this.replayType = replayType;
        this.subLiveId = subLiveId;
        this.groupId = groupId;
        this.studyProgress = studyProgress;
        this.userProductId = userProductId;
        this.courseType = courseType;
        this.userId = userId;
        this.sep = sep;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * Example: lType 2, replayType 1, id 10, subLiveId 7 gives 7; lType 2 with replayType 0, or
     * with any replayType other than 0 and 1, gives 10; any lType other than 2 gives 10 whatever
     * replayType is.
     */
    public int getId() {
        int loadId=id;
        if(getlType() == 2){
            switch (getReplayType()){
                case 0:
                    loadId=id;
                    break;
                case 1:
                    loadId=getSubLiveId();
                    break;
            }
        }
        return loadId;
    }

    /**
     * Writes the raw id only; when lType is 2 and replayType is 1, getId still returns subLiveId
     * afterwards.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public List<LiveItem> getLiveItems() {
        return liveItems;
    }

    public void setLiveItems(List<LiveItem> liveItems) {
        this.liveItems = liveItems;
    }

    public int getPushFlowType() {
        return pushFlowType;
    }

    public void setPushFlowType(int pushFlowType) {
        this.pushFlowType = pushFlowType;
    }

    public int getReplayType() {
        return replayType;
    }

    public void setReplayType(int replayType) {
        this.replayType = replayType;
    }

    public int getSubLiveId() {
        return subLiveId;
    }

    public void setSubLiveId(int subLiveId) {
        this.subLiveId = subLiveId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(String studyProgress) {
        this.studyProgress = studyProgress;
    }

    /**
     * Same value as isFree; getSupportReplay, getIsChecked, getIsDownload and getLType likewise
     * duplicate isSupportReplay, isChecked, isDownload and getlType.
     */
    public boolean getFree() {
        return free;
    }

    public boolean getSupportReplay() {
        return supportReplay;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * Writes the same field as setChecked; setIsDownload and setLType mirror setDownload and
     * setlType the same way.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public int getLType() {
        return lType;
    }

    public void setLType(int lType) {
        this.lType = lType;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }
}
