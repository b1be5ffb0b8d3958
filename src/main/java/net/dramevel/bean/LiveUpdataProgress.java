/*
 * Carries one progress record for a live session as plain string properties: a knowledge id, user
 * id, live id, a sep label and three timestamps, each with a getter and setter.
 */
package net.dramevel.bean;

public class LiveUpdataProgress {

    /**
     * knowledgeId : 89
     * userId : 104
     * begints : 1481623100370
     * endts : 1481624106687
     * liveId : 11036
     * sep : station
     * ts : 1481624116798
     */
    private String knowledgeId;
    private String userId;
    /**
     * Timestamps are kept as strings, so parse them with Long.parseLong before doing arithmetic.
     * In the sample, endts minus begints is 1481624106687 − 1481623100370 = 1006317, and ts falls
     * 10111 after endts.
     */
    private String begints;
    private String endts;
    private String liveId;
    private String sep;
    private String ts;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
