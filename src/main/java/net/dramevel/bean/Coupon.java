/*
 * Holds one coupon as the server sends it, plus the client-side flags isChecked and
 * defaultSelected. Three static parsers take a raw reply: getTotalRows reads the count,
 * fromJsonToArray reads the list under "obj", and selectCouponToArray reads it under content then
 * rows. Each returns its default (0 or null) on a JSONException instead of throwing.
 */
package net.dramevel.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon implements Serializable{

    /**
     * Compared against NOT_USE, USEED and OVERDUE (2, 3 and 5); any other value has no named
     * meaning here.
     */
    private int status;//状态

    private double couponAmount;//优惠券价格;

    private String statusStr; //状态字符串

    private String activeName;//活动名称
    private String cardNo;//卡号

    private String describtion;//描述

    private String effectiveDateStart;//有效期开始时间
    /**
     * Gson fills this from a JSON object whose keys and values both become strings.
     */
    private Map<String,String> limitProductIds;//产品ID限制

    private String limitOrderPrice;//穿件额度
    private long id;//Id

    private String effectiveDateEnd; //有效期的结束时间

    /**
     * The initializer runs because the class has a default constructor, so Gson leaves this false
     * unless the JSON carries an isChecked key.
     */
    private boolean isChecked = false;

    private boolean defaultSelected = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public static final int NOT_USE = 2; //未使用的

    public static final int USEED = 3; //已使用的

    public static final int OVERDUE = 5; //已过期

    /**
     * 0 stands for both an empty result and an unreadable body, so the two cannot be told apart
     * here.
     */
    public static int getTotalRows(String data) {
        int totalRows = 0;
        try {
            JSONObject object = new JSONObject(data);
            totalRows = object.getInt("totalRows");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalRows;
    }

    public static ArrayList<Coupon> fromJsonToArray(String data) {
        ArrayList<Coupon> list = null;
        Log.i("coupon------",data);
        try {
            JSONObject object = new JSONObject(data);
            String obj = object.getString("obj");
            Gson gson = new Gson();
            list = gson.fromJson(obj,
                    new TypeToken<ArrayList<Coupon>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Differs from fromJsonToArray only in where the list sits, for example
     * {"content":{"rows":[...]}}. content may also arrive as a JSON string, since it is read as
     * text and parsed again.
     */
    public static ArrayList<Coupon> selectCouponToArray(String data) {
        ArrayList<Coupon> list = null;
        try {
            JSONObject object = new JSONObject(data);
            String content = object.getString("content");
            JSONObject object1 = new JSONObject(content);
            String obj = object1.getString("rows");
            Gson gson = new Gson();
            list = gson.fromJson(obj,
                    new TypeToken<ArrayList<Coupon>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Includes both client-side flags, so the same server coupon prints differently once it has
     * been selected.
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "status=" + status +
                ", couponAmount=" + couponAmount +
                ", statusStr='" + statusStr + '\'' +
                ", activeName='" + activeName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", describtion='" + describtion + '\'' +
                ", effectiveDateStart='" + effectiveDateStart + '\'' +
                ", limitProductIds=" + limitProductIds +
                ", limitOrderPrice='" + limitOrderPrice + '\'' +
                ", id=" + id +
                ", effectiveDateEnd='" + effectiveDateEnd + '\'' +
                ", isChecked=" + isChecked +
                ", defaultSelected=" + defaultSelected +
                '}';
    }

    public Map<String, String> getLimitProductIds() {
        return limitProductIds;
    }

    public void setLimitProductIds(Map<String, String> limitProductIds) {
        this.limitProductIds = limitProductIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDescribtion() {
        return describtion;
    }

    public void setDescribtion(String describtion) {
        this.describtion = describtion;
    }

    public String getEffectiveDateStart() {
        return effectiveDateStart;
    }

    public void setEffectiveDateStart(String effectiveDateStart) {
        this.effectiveDateStart = effectiveDateStart;
    }

    public String getEffectiveDateEnd() {
        return effectiveDateEnd;
    }

    public void setEffectiveDateEnd(String effectiveDateEnd) {
        this.effectiveDateEnd = effectiveDateEnd;
    }

    public String getLimitOrderPrice() {
        return limitOrderPrice;
    }

    public void setLimitOrderPrice(String limitOrderPrice) {
        this.limitOrderPrice = limitOrderPrice;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
