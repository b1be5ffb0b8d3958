package net.dramevel.ui;

import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;

/**
 * 保存地址的结果。
 */
public class SaveAddressCallback extends OldCallback {

    public SaveAddressCallback(ActivityMyAddress activity) {
        super(activity, activity.handler, AddressHandler.MSG_FAILED);
    }

    @Override
    public void interpret(String json) {
        Response response = JsonUtil.getResponseBean(json);
        if (response.getCode() != 0) {
            fail(response.getMessage());
            return;
        }
        handler.sendEmptyMessage(AddressHandler.MSG_SAVED);
    }
}
