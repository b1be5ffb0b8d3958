package net.dramevel.bean;

import java.io.Serializable;

/**
 * A lesson of an old-family course syllabus.
 */
public class KnowledgeList implements Serializable {
    private long id;
    private String name;
    private String consumerType;
    private String previewStatus;
    private String starDate;
    private String startTime;
    private String endTime;
    private String teacherNameStr;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public String getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

    public String getStarDate() {
        return starDate;
    }

    public void setStarDate(String starDate) {
        this.starDate = starDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherNameStr() {
        return teacherNameStr;
    }

    public void setTeacherNameStr(String teacherNameStr) {
        this.teacherNameStr = teacherNameStr;
    }
}
