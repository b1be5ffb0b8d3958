/*
 * Cut segment read from cut.xml: an id, plus a start time and an end time bounding the span that
 * playback skips.
 */
package com.rtmpt.playbackdata;

import java.io.Serializable;

/**
 * 剪切片段(cut.xml 的 cut 节点)：该时间段在回放中跳过
 */
public class MediaCutVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cutId;
    /**
     * Both times default to 0 until they are set.
     */
    private long startTime;
    private long endTime;

    public String getCutId() {
        return cutId;
    }

    public void setCutId(String cutId) {
        this.cutId = cutId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
