/*
 * Plain mutable record of one replay download: identifiers, storage path, status, progress and
 * sizes, the course context it belongs to, selection state and start time. The full constructor
 * sets all twenty-one fields. The short one sets thirteen identity and course fields and leaves
 * status, progress, sizes, class, selection, subject and start time at Java defaults (0, false,
 * null). The no-argument one leaves every field at its default.
 */
package com.ixleria.klivedownloadlib.model;


/**
 * One replay download (table KLIVE_DOWNLOAD_ENTITY); downStatus as in KLiveDownloadParam.
 */
public class KLiveDownloadEntity {
    /**
     * Numeric id, distinct from the string downId; both argument constructors set it.
     */
    private long id;
    private String downId;
    private String downPath;
    /**
     * Any int is accepted; nothing here checks it against the status codes.
     */
    private int downStatus;
    /**
     * Stored on its own; nothing here derives it from finishedSize and allSize, so the caller
     * keeps the three consistent.
     */
    private int progress;
    private long allSize;
    private long finishedSize;
    private String title;
    private String knowledgeId;
    private String consumerType;
    private String classId;
    private String ownerId;
    /**
     * Accessed as getIsSelected and setIsSelected rather than isSelected().
     */
    private boolean isSelected;
    private int groupId;
    private long userProductId;
    private int seasonId;
    private int productLine;
    private int courseType;
    /**
     * subjectId is a long and, like classId, only the full constructor sets it.
     */
    private long subjectId;
    /**
     * Zero after the short constructor, which does not take it.
     */
    private long startDownLoadTime;
    private String sep;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public KLiveDownloadEntity() {
    }

    /**
     * Parameters follow the field declaration order, from id through sep.
     */
    public KLiveDownloadEntity(long id, String downId, String downPath, int downStatus, int progress, long allSize, long finishedSize, String title, String knowledgeId, String consumerType, String classId, String ownerId, boolean isSelected, int groupId, long userProductId, int seasonId, int productLine, int courseType, long subjectId, long startDownLoadTime, String sep) {
        this.id = id;
        this.downId = downId;
        this.downPath = downPath;
        this.downStatus = downStatus;
        this.progress = progress;
        this.allSize = allSize;
        this.finishedSize = finishedSize;
        this.title = title;
        this.knowledgeId = knowledgeId;
        this.consumerType = consumerType;
        this.classId = classId;
        this.ownerId = ownerId;
        this.isSelected = isSelected;
        this.groupId = groupId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.courseType = courseType;
        this.subjectId = subjectId;
        this.startDownLoadTime = startDownLoadTime;
        this.sep = sep;
    }

    /**
     * Argument order differs from the full constructor: ownerId comes second, before downId. All
     * these Strings are interchangeable to the compiler, so a swapped pair compiles silently.
     */
    public KLiveDownloadEntity(long id, String ownerId, String downId, String downPath, String title, String knowledgeId, String consumerType, int groupId, long userProductId, int seasonId, int productLine, int courseType, String sep) {
        this.id = id;
        this.ownerId = ownerId;
        this.downId = downId;
        this.downPath = downPath;
        this.title = title;
        this.knowledgeId = knowledgeId;
        this.consumerType = consumerType;
        this.groupId = groupId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.courseType = courseType;
        this.sep = sep;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownId() {
        return downId;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public int getDownStatus() {
        return downStatus;
    }

    /**
     * Plain assignment; no check and no change to progress.
     */
    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getAllSize() {
        return allSize;
    }

    /**
     * Sizes are longs, so values past the int range fit; nothing here checks finishedSize against
     * allSize.
     */
    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * userProductId is a long while groupId and seasonId are ints; callers passing ids from text
     * must parse to the matching width.
     */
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

    public long getStartDownLoadTime() {
        return startDownLoadTime;
    }

    /**
     * Stored as given; nothing here converts or checks its unit.
     */
    public void setStartDownLoadTime(long startDownLoadTime) {
        this.startDownLoadTime = startDownLoadTime;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }
}
