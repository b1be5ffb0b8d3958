package net.dramevel.bean;

import java.io.Serializable;

/**
 * One lesson (knowledge point) of a course's syllabus in the old API: its date, start and end times
 * as the syllabus row shows them, previewStatus "1" to "3", consumerType the kind of lesson (live, replay, video).
 */
public class KnowledgeList implements Serializable {
    private long id;
    private String name;
    private int consumerType;
    private String previewStatus;
    private String starDate;
    private String startTime;
    private String endTime;
    private String teacherNameStr;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public String getPreviewStatus() {
        return previewStatus;
    }

    public String getStarDate() {
        return starDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacherNameStr() {
        return teacherNameStr;
    }

    @Override
    public String toString() {
        return "KnowledgeList{id=" + id + ", name=" + name + ", consumerType=" + consumerType + "}";
    }
}
