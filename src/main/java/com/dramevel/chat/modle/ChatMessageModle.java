/*
 * Adds display fields to the inherited chat message: a type number, per-segment strings, and
 * recording details held as separate strings.
 */
package com.dramevel.chat.modle;

/**
 * 显示用的聊天消息：发送人、时间等同 ChatWebModle，msgList 为每段的文字/表情，msgType 1 为录音
 */
public class ChatMessageModle extends ChatWebModle {
    private int msgType;
    /**
     * The outer list has one entry per segment, and each inner list holds that segment's strings;
     * nothing here checks the shape or nulls.
     */
    private java.util.List<java.util.List<String>> msgList;
    /**
     * These recording strings are fields of their own, separate from the inherited RecordData;
     * setting one does not update the other.
     */
    private String recordDuration;
    private String recordUrl;
    private String recordId;
    private boolean recorded;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public java.util.List<java.util.List<String>> getMsgList() {
        return msgList;
    }

    public void setMsgList(java.util.List<java.util.List<String>> msgList) {
        this.msgList = msgList;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

}
