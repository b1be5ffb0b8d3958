/*
 * Parses an order-confirmation reply with Gson and holds its success flag, message text and an
 * array of OrderSubmit entries.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirm implements Serializable {

    /**
     * obj : {
     * campaignType : 2
     * campaignId : 100
     * orderId : JH_0716_1002
     * price :13.06
     * productList : [
     * {
     * mobileIconUrl :
     * name : 生物化学5
     * price : 1.01
     * productId : 9
     * }
     * ]
     * toPage : /orderConfirm.html?type=1
     * }
     * messageInfo : "order_status"
     * success : false
     */

    private boolean success;
    private String messageInfo;
    /**
     * Gson fills this from a JSON array under the obj key, so the key must hold an array for this
     * type.
     */
    private OrderSubmit[] obj;

    @Override
    public String toString() {
        return "OrderConfirm{" +
                "success=" + success +
                ", messageInfo='" + messageInfo + '\'' +
                ", obj=" + Arrays.toString(obj) +
                '}';
    }

    /**
     * Reads the outer text as a JSON object, takes the value under "obj", and maps that value onto
     * a new OrderConfirm. As a result, success, messageInfo and obj are read from keys inside
     * "obj" rather than from the outer reply. A missing "obj" or unparsable outer text is printed
     * and yields null.
     */
    public static OrderConfirm fromJsonToObj(String json) {
        OrderConfirm obj = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String mjson = jsonObject.getString("obj");
            Gson gson = new Gson();
            obj = gson.fromJson(mjson,
                    new TypeToken<OrderConfirm>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public OrderSubmit[] getObj() {
        return obj;
    }

    public void setObj(OrderSubmit[] obj) {
        this.obj = obj;
    }

}
