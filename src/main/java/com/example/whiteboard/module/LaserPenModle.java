/*
 * Holds one laser pen message as five raw strings, each null until set; x and y stay text, so
 * callers parse them before placing the pointer, and cursor and info are only carried along.
 */
package com.example.whiteboard.module;

/**
 * 激光笔消息：type "0" 为移动到 x,y，其它为清除
 */
public class LaserPenModle {
    private String type;
    private String x;
    private String y;
    private String cursor;
    private String info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
