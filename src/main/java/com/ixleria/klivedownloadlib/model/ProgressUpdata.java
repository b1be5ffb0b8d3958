package com.ixleria.klivedownloadlib.model;


/**
 * A study record waiting for upload (table PROGRESS_UPDATA); upStatus 0 until the server took it.
 */
public class ProgressUpdata {
    private Long Id;
    private String begints;
    private String endts;
    private String liveId;
    private String sep;
    private String ts;
    private String userId;
    private int upStatus;
    private String knowledgeId;
    private int appPlatform;
    private String percent;

    public ProgressUpdata() {
    }

    public ProgressUpdata(Long Id, String begints, String endts, String liveId, String sep, String ts, String userId, int upStatus, String knowledgeId, int appPlatform, String percent) {
        this.Id = Id;
        this.begints = begints;
        this.endts = endts;
        this.liveId = liveId;
        this.sep = sep;
        this.ts = ts;
        this.userId = userId;
        this.upStatus = upStatus;
        this.knowledgeId = knowledgeId;
        this.appPlatform = appPlatform;
        this.percent = percent;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getBegints() {
        return begints;
    }

    public void setBegints(String begints) {
        this.begints = begints;
    }

    public String getEndts() {
        return endts;
    }

    public void setEndts(String endts) {
        this.endts = endts;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(int appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
