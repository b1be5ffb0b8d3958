/*
 * Playback operation that clears drawn shapes. Its payload is typed Object, so readers cast it to
 * whatever was stored.
 */
package com.rtmpt.playbackdata;

/**
 * 清除笔迹
 */
public class ClearShapesVo extends OperationVo {
    private static final long serialVersionUID = 1L;
    private Object clearShpaesObj;

    public Object getClearShpaesObj() {
        return clearShpaesObj;
    }

    public void setClearShpaesObj(Object clearShpaesObj) {
        this.clearShpaesObj = clearShpaesObj;
    }
}
