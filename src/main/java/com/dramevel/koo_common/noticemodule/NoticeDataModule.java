/*
 * Plain bean for one notice; all three values, including the time, are strings stored as given.
 */
package com.dramevel.koo_common.noticemodule;

/**
 * 公告：内容、发布时间(秒)与发布人
 */
public class NoticeDataModule {
    private String noticeMsg;
    /**
     * Seconds arrive as a string, so parse them before any arithmetic; the caller must handle a
     * null or non-numeric value.
     */
    private String notifySec;
    private String promulgatorName;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getNotifySec() {
        return notifySec;
    }

    public void setNotifySec(String notifySec) {
        this.notifySec = notifySec;
    }

    public String getPromulgatorName() {
        return promulgatorName;
    }

    public void setPromulgatorName(String promulgatorName) {
        this.promulgatorName = promulgatorName;
    }

}
