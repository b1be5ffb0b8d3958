/*
 * Reads the saved region and street address and posts them to AddressHandler with MSG_LOADED as a
 * two-element String array; a non-zero code goes to MSG_FAILED.
 */
package net.dramevel.ui;

import org.json.JSONObject;

/**
 * 取回的地址：obj 中的 region 与 address，交给 AddressHandler。
 */
public class ProvinceCallback extends OldCallback {

    public ProvinceCallback(ActivityMyAddress activity) {
        super(activity, activity.handler, AddressHandler.MSG_FAILED);
    }

    @Override
    public void interpret(String json) {
        if (succeeded(json) == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json).optJSONObject("obj");
            // With no obj object, both parts are empty strings. optString also gives an empty
            // string for a missing key, so the array never holds null.
            String region = obj == null ? "" : obj.optString("region");
            String address = obj == null ? "" : obj.optString("address");
            handler.obtainMessage(AddressHandler.MSG_LOADED, new String[]{region, address}).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
