/*
 * When a region is picked, shows its name in the province field and keeps its position in
 * activity.selectedIndex.
 */
package net.dramevel.ui;

import net.dramevel.utils.PickerDialogListener;

/**
 * 地区选择：显示选中的地区，下次从这一项打开。
 */
public class PickerCallback implements PickerDialogListener {

    private final ActivityMyAddress activity;

    public PickerCallback(ActivityMyAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(int id, String name, int position) {
        activity.provinceText.setText(name);
        activity.selectedIndex = position;
    }
}
