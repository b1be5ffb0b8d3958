/*
 * Mutable bean carrying one chat message's sender details, time, type and body. The recording part
 * is an immutable RecordData that stays null unless setRecordData is called.
 */
package com.dramevel.chat.modle;

/**
 * 收到/发出的聊天消息：msg 为 TextFlow xml，录音消息带 RecordData
 */
public class ChatWebModle {
    private String name;
    private int accountType;
    private int msgSource;
    /**
     * Time is a raw long with no unit fixed here, so compare it only with times that come from the
     * same source.
     */
    private long time;
    private int type;
    private String msg;
    private RecordData recordData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RecordData getRecordData() {
        return recordData;
    }

    public void setRecordData(RecordData recordData) {
        this.recordData = recordData;
    }

    /**
     * 录音：时长(秒)、id 与地址
     */
    public static class RecordData {
        /**
         * All three fields are final and set only by the constructor, so to change a recording,
         * build a new RecordData and pass it to setRecordData.
         */
        private final String duration;
        private final String id;
        private final String url;

        public RecordData(String duration, String id, String url) {
            this.duration = duration;
            this.id = id;
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

}
