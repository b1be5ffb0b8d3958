/*
 * Mutable record of one download as stored and shown: identifiers, status, sizes, path, course
 * fields and a selection flag. It is filled from a storage row through map2Obj or from the
 * course-data constructor; the getters and setters add no checks.
 */
package com.talteto;

import com.minevan.DownRoomParams;

import java.util.Map;

/**
 * 下载实体类
 */
public class DownloadGKEntity {

    /**
     * 下载状态
     */
    private int downStatus;
    /**
     * 下载id
     */
    private String downId;
    /**
     * 用于标示的id
     */
    private String ownId;
    /**
     *  id
     */
    private int id;
    /**
     * classid
     */
    private String classId;
    /**
     * 文件大小
     */
    private long allSize;
    /**
     * 下载完成大小
     */
    private long finishedSize;
    /**
     * 下载存储路径
     */
    private String downPath;

    /**
     * 下载进度状态
     */
    private int progressStatus;

    /**
     * Not set by either constructor or by map2Obj, so it stays null until setParam is called.
     */
    private DownRoomParams param;

    /**
     * Starts false; map2Obj and both constructors leave it unchanged.
     */
    private boolean isPrePare = false;

    /**
     * 附加参数 content
     */
    private String extra;
    /**
     * 通用 直播id
     */
    private int liveId;
    /**
     * 通用 分组id
     */
    private int groupId;
    /**
     * 通用产品id
     */
    private long userProductId;
    /**
     * 通用季节id
     */
    private int seasonId;
    /**
     * 通用产品线id
     */
    private int productLine;

    private String name;

    /**
     * 是否被选中
     */
    private boolean isSelect;

    private int courseType;

    /**
     * 下面这两个字段用于区分科目维度
     */
    private long subjectId;
    /**
     * Like subjectId, it is not filled by map2Obj or by either constructor.
     */
    private long p_subjectId;

    /**
     * Leaves every field at its Java default (0, false or null) for map2Obj or the setters to
     * fill.
     */
    public DownloadGKEntity(){

    }
    /**
     * Sets only the course fields; downId, classId, path and sizes stay null or 0, and downStatus
     * stays 0.
     */
    public DownloadGKEntity(int liveId,String extra , int groupId, long userProductId, int seasonId, int productLine,int courseType,String name){
       this.liveId = liveId;
       this.extra = extra;
       this.groupId = groupId;
       this.userProductId = userProductId;
       this.seasonId = seasonId;
       this.productLine = productLine;
       this.courseType = courseType;
       this.name = name;
    }
    public DownRoomParams getParam() {
        return param;
    }

    public void setParam(DownRoomParams param) {
        this.param = param;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getDownId() {
        return downId;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isPrePare() {
        return isPrePare;
    }

    public void setPrePare(boolean prePare) {
        isPrePare = prePare;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getP_subjectId() {
        return p_subjectId;
    }

    public void setP_subjectId(long p_subjectId) {
        this.p_subjectId = p_subjectId;
    }

    /**
     * Copies one row keyed by column name. param, isPrePare, isSelect, subjectId and p_subjectId
     * are not touched and keep any earlier values.
     */
    public void map2Obj(Map<String,Object> map){
        // Each value goes through String.valueOf. A missing key becomes the text "null": string
        // fields keep that text, and numeric parses throw NumberFormatException, leaving the
        // fields set before the failure already updated.
        this.setId(Integer.parseInt(String.valueOf(map.get("_id"))));
        this.setDownId(String.valueOf(map.get("down_id")));
        // Integer.parseInt accepts a stored 7 or "7", but "7.0" from a floating value, or anything
        // above 2147483647, throws.
        this.setDownStatus(Integer.parseInt(String.valueOf(map.get("down_status"))));
        this.setDownPath(String.valueOf(map.get("path")));
        // Sizes parse as long, so byte counts beyond the int range are kept.
        this.setAllSize(Long.parseLong(String.valueOf(map.get("all_size"))));
        this.setFinishedSize(Long.parseLong(String.valueOf(map.get("finished_size"))));
        this.setProgressStatus(Integer.parseInt(String.valueOf(map.get("progress_status"))));
        this.setOwnId(String.valueOf(map.get("down_own_id")));
        this.setExtra(String.valueOf(map.get("extra")));
        this.setLiveId(Integer.parseInt(String.valueOf(map.get("live_id"))));
        this.setGroupId(Integer.parseInt(String.valueOf(map.get("group_id"))));
        this.setUserProductId(Long.parseLong(String.valueOf(map.get("user_product_id"))));
        this.setSeasonId(Integer.parseInt(String.valueOf(map.get("season_id"))));
        this.setProductLine(Integer.parseInt(String.valueOf(map.get("product_line"))));
        this.setName(String.valueOf(map.get("name")));
        this.setClassId(String.valueOf(map.get("class_id")));
        this.setCourseType(Integer.parseInt(String.valueOf(map.get("course_type"))));
    }
}
