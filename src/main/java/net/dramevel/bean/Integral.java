/*
 * Holds one record from an integral list with all fields as strings, filled by Gson by field name.
 * getIntegralList expects the body's "obj" member to be the array itself, for example {"obj": [
 * ... ]}. It returns null after printing the stack trace on a JSONException.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Integral {

    private String createTime ;
    private String goodsName;
    private String id;
    /**
     * Kept as a string, so no numeric conversion is applied when Gson reads it.
     */
    private String ts;
    /**
     * A string, so any arithmetic on the total needs an explicit parse first.
     */
    private String integraltotal;

    public String getIntegraltotal() {
        return integraltotal;
    }

    public void setIntegraltotal(String integraltotal) {
        this.integraltotal = integraltotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Unlike the CourseProduct list helpers, there is no second parse here. For an "obj" holding
     * two records, the result is a two-element list.
     */
    public static ArrayList<Integral> getIntegralList(String body) {
        ArrayList<Integral> integralList = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            Gson gson = new Gson();
            integralList = gson.fromJson(jsonObject.getString("obj"), new TypeToken<ArrayList<Integral>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return integralList;
    }

    @Override
    public String toString() {
        return "Integral{" +
                "createTime='" + createTime + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", id='" + id + '\'' +
                ", ts='" + ts + '\'' +
                ", integraltotal='" + integraltotal + '\'' +
                '}';
    }
}
