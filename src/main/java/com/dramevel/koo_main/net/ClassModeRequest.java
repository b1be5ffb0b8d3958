/*
 * Asks the server whether the current room uses big-class mode and reports the answer through a
 * three-way listener. The GET goes through the HttpRequest overload that decodes the response, and
 * the response's "code" field selects which callback runs.
 */
package com.dramevel.koo_main.net;

import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;

public class ClassModeRequest {

    //普通课堂模式 0
    public final static String normalClassType = "0";
    //大班课堂模式 1
    private final static String bigClasstype = "1";
    /**
     * Static and rewritten on every call, so it holds only the most recent request's URL.
     */
    private static String classModelUrl = "";

    // 请求课堂模式
    public static void requestClassModel(String classID, final OnClassModeRequestListener classModeRequestListener) {
        // The base address comes from the vmsurl configuration entry, and the room id comes from
        // AppManager's ParamModule.
        classModelUrl = GK.getConfiguration(ConfigType.vmsurl.name()) + "/GetRoomMode?id=" + AppManager.getParamModule().getClassid();
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // String.valueOf turns any value into text, including a missing code. Only "1"
                // selects big-class mode; any other value, including "null", selects normal mode.
                String code_str = String.valueOf(object.get("code"));
                if (classModeRequestListener != null) {
                    if (bigClasstype.equals(code_str)) {
                        classModeRequestListener.bigclassModel();
                    } else {
                        classModeRequestListener.normalClassModel();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (classModeRequestListener != null) {
                    classModeRequestListener.error();
                }
            }
        });

        // Passing the int argument selects the overload that decodes the body before onSuccess
        // runs.
        httpRequest.requestGet(classModelUrl, 81);
    }

    /**
     * 返回结果
     */
    public interface OnClassModeRequestListener {
        void bigclassModel();

        void normalClassModel();

        void error();
    }
}
