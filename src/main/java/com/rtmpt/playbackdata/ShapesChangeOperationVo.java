/*
 * Playback operation carrying a change to the shapes on one page: the page id plus an untyped
 * shape payload that readers cast.
 */
package com.rtmpt.playbackdata;

/**
 * 笔迹变化
 */
public class ShapesChangeOperationVo extends OperationVo {
    private static final long serialVersionUID = 1L;
    private String pageID;
    private Object shapesObj;

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public Object getShapesObj() {
        return shapesObj;
    }

    public void setShapesObj(Object shapesObj) {
        this.shapesObj = shapesObj;
    }
}
