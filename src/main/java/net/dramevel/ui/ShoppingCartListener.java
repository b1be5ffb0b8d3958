/*
 * Dialog button handler that calls deleteSelected on ActivityShoppingCart when its button is
 * clicked; the which argument is not checked.
 */
package net.dramevel.ui;

import android.content.DialogInterface;

/**
 * 清空购物车对话框的“确定”：删掉购物车里的全部课程。
 */
public class ShoppingCartListener implements DialogInterface.OnClickListener {

    private final ActivityShoppingCart activity;

    public ShoppingCartListener(ActivityShoppingCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelected();
    }
}
