/*
 * Playback laser-pen operation. The pointer data is held as an untyped Object that readers must
 * cast.
 */
package com.rtmpt.playbackdata;

/**
 * 激光笔
 */
public class LaserPenOperationVo extends OperationVo {
    private static final long serialVersionUID = 1L;
    private Object laserPenInfo;

    public Object getLaserPenInfo() {
        return laserPenInfo;
    }

    public void setLaserPenInfo(Object laserPenInfo) {
        this.laserPenInfo = laserPenInfo;
    }
}
