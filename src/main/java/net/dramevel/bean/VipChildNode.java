package net.dramevel.bean;

import java.io.Serializable;

/**
 * One lesson of a VIP course's syllabus: its knowledge id, the course it belongs to, teachers,
 * the end of its validity, and userPlay ("2": SVIP only).
 */
public class VipChildNode implements Serializable {
    private int knowledgeId;
    private String knowledgeName;
    private int productId;
    private String teacherNames;
    private String validEndTime;
    private String userPlay;

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public int getProductId() {
        return productId;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public String getUserPlay() {
        return userPlay;
    }
}
