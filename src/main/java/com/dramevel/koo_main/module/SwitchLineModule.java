/*
 * Extends the server entry with a list index and a line name, so each line also carries ip, port
 * and getAddress.
 */
package com.dramevel.koo_main.module;

/**
 * 切换线路列表的一项
 */
public class SwitchLineModule extends AddrModule {
    private int index;
    private String lineName;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

}
