/*
 * Turns the address-save response into AddressHandler messages: failures use the MSG_FAILED given
 * to OldCallback, and success sends MSG_SAVED.
 */
package net.dramevel.ui;

/**
 * 保存地址的结果。
 */
public class SaveAddressCallback extends OldCallback {

    public SaveAddressCallback(ActivityMyAddress activity) {
        super(activity, activity.handler, AddressHandler.MSG_FAILED);
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        handler.sendEmptyMessage(AddressHandler.MSG_SAVED);
    }
}
