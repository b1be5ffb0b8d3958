/*
 * Holds the pointer position as two unparsed strings; both are null until set, which differs from
 * the empty string used to hide it.
 */
package com.example.whiteboard.module;

/**
 * 激光笔当前位置(白板坐标，空串表示不显示)
 */
public class LaserPenLocation {
    private String laserPenX;
    private String laserPenY;

    public String getLaserPenX() {
        return laserPenX;
    }

    public void setLaserPenX(String laserPenX) {
        this.laserPenX = laserPenX;
    }

    public String getLaserPenY() {
        return laserPenY;
    }

    public void setLaserPenY(String laserPenY) {
        this.laserPenY = laserPenY;
    }
}
