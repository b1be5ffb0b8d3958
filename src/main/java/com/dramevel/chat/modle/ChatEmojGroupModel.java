/*
 * Plain bean for one emoji group with no checks, so groupText and groupEmojList stay null and
 * groupId stays 0 until their setters run.
 */
package com.dramevel.chat.modle;

/**
 * 表情分组：标签图标、名称与表情列表
 */
public class ChatEmojGroupModel {
    private int groupId;
    private String groupText;
    /**
     * The list is stored by reference, so later changes the caller makes to it show up in this
     * group.
     */
    private java.util.List<EmojModle> groupEmojList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupText() {
        return groupText;
    }

    public void setGroupText(String groupText) {
        this.groupText = groupText;
    }

    public java.util.List<EmojModle> getGroupEmojList() {
        return groupEmojList;
    }

    public void setGroupEmojList(java.util.List<EmojModle> groupEmojList) {
        this.groupEmojList = groupEmojList;
    }

}
