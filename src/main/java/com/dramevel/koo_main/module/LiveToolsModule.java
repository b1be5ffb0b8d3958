/*
 * Bean for one tool bar button: an id, five further int ids for button and icon variants, and two
 * flags. Nothing here links the flags to the ids.
 */
package com.dramevel.koo_main.module;

/**
 * 直播工具栏按钮
 */
public class LiveToolsModule {
    private int id;
    /**
     * Each setter stores its value as given, and no id is checked against the others.
     */
    private int btnId;
    private int btnSelectId;
    private int iconId;
    private int iconSelectId;
    private int iconEnableId;
    /**
     * Both flags start false and are independent, so a button can be marked selected while not
     * enabled.
     */
    private boolean enable;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public int getBtnSelectId() {
        return btnSelectId;
    }

    public void setBtnSelectId(int btnSelectId) {
        this.btnSelectId = btnSelectId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getIconSelectId() {
        return iconSelectId;
    }

    public void setIconSelectId(int iconSelectId) {
        this.iconSelectId = iconSelectId;
    }

    public int getIconEnableId() {
        return iconEnableId;
    }

    public void setIconEnableId(int iconEnableId) {
        this.iconEnableId = iconEnableId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
