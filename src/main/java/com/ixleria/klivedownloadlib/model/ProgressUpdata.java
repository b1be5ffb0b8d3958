/*
 * Holds one study-progress record for the PROGRESS_UPDATA table: the inherited live report fields
 * (begin, end and report times, live, sep, user and knowledge ids) plus its own row id, upload
 * status, platform code and percent text. Inherited values pass through the parent's setters,
 * while its own fields are stored directly.
 */
package com.ixleria.klivedownloadlib.model;

import net.dramevel.bean.LiveUpdataProgress;

/**
 * A study record waiting for upload (table PROGRESS_UPDATA): the live progress report with its row id;
 * upStatus 0 until the server took it.
 */
public class ProgressUpdata extends LiveUpdataProgress {
    private Long Id;
    private int upStatus;
    private int appPlatform;
    private String percent;

    public ProgressUpdata() {
    }

    /**
     * Parameter order mixes inherited and own fields, so callers must match it position by
     * position; no value is checked or converted on the way in.
     */
    public ProgressUpdata(Long Id, String begints, String endts, String liveId, String sep, String ts, String userId, int upStatus, String knowledgeId, int appPlatform, String percent) {
        this.Id = Id;
        setBegints(begints);
        setEndts(endts);
        setLiveId(liveId);
        setSep(sep);
        setTs(ts);
        setUserId(userId);
        this.upStatus = upStatus;
        setKnowledgeId(knowledgeId);
        this.appPlatform = appPlatform;
        this.percent = percent;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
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
