/*
 * Pairs one playback operation with the code saying what kind it is.
 */
package com.rtmpt.playbackdata;

import java.io.Serializable;

/**
 * 回放某一秒的一条操作：类型(1翻页 2笔迹 3/4/8流 5激光笔 9清除)和操作内容
 */
public class PlayBackDataVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int dataType;
    /**
     * Declared as the base type, so readers cast it to the concrete subclass. dataType is the only
     * field here that tells them which subclass it is.
     */
    private OperationVo dataObj;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public OperationVo getDataObj() {
        return dataObj;
    }

    public void setDataObj(OperationVo dataObj) {
        this.dataObj = dataObj;
    }
}
