/*
 * Holds one bottom button's string and icon resource ids for its normal, selected and disabled
 * looks, plus its selected and enabled flags, from which an adapter picks what to draw.
 */
package com.lanmelia.bottombtngridview;

/**
 * 底部按钮
 */
public class BottomBtnEntity {

    private int id;

    private int btnId;
    private int iconId;

    private int btnSelectId;
    private int iconSelectId;

    /**
     * Stays 0 unless setIconEnableId is called; it is the icon drawn while the button is disabled.
     */
    private int iconEnableId;

    private boolean isSelect = false;
    /**
     * New buttons start enabled and not selected.
     */
    private boolean isEnable = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBtnId() {
        return btnId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
        // Also sets the selected text to the same id, so setBtnSelectId must come after this call
        // to keep a different one.
        this.btnSelectId = btnId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
        // Same fallback for the selected icon; call setIconSelectId afterwards to override it.
        this.iconSelectId = iconId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getBtnSelectId() {
        return btnSelectId;
    }

    public void setBtnSelectId(int btnSelectId) {
        this.btnSelectId = btnSelectId;
    }

    public int getIconSelectId() {
        return iconSelectId;
    }

    public void setIconSelectId(int iconSelectId) {
        this.iconSelectId = iconSelectId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void isEnable(boolean is) {
        this.isEnable = is;
    }

    public void setIconEnableId(int i) {
        iconEnableId = i;
    }

    public int getIconEnableId() {
        return iconEnableId;
    }


}
