/*
 * Playback page-turn operation holding only the id of the page to show.
 */
package com.rtmpt.playbackdata;

/**
 * 翻页
 */
public class ShowPageOperationVo extends OperationVo {
    private static final long serialVersionUID = 1L;
    private String pageID;

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
}
