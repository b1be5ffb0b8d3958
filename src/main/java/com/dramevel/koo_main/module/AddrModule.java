/*
 * Bean for one server entry with getters and setters, plus getAddress, which joins ip and port.
 * Numeric fields default to 0 and select to false.
 */
package com.dramevel.koo_main.module;

/**
 * 服务器地址(代理/媒体/聊天列表的一项)，fastjson 解析 serverlist
 */
public class AddrModule {
    private String ip;
    private int port;
    private int isp;
    private int id;
    private int speed;
    private boolean select;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * ip:port
     */
    public String getAddress() {
        // No validation is done: a null ip becomes the text null and an unset port becomes 0,
        // giving "null:0" for a fresh object.
        return ip + ":" + port;
    }

}
