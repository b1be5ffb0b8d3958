/*
 * Holds the parameters needed to start playback and reads them from JSON with Gson, either from a
 * bare object or from one wrapped under "obj".
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayParams implements Serializable {

    private String customer;    //课程类型  live,  liveback
    private String providerId;  // 类型为系统直播时的id
    private String exStr;
    private String p;
    private String exparam;
    /**
     * An int field, so when absent it stays 0, which is not one of the listed codes.
     */
    private int providerType;//系统类型  此系统有三类，自带系统传1，外面传2 ，客户再定义也传2  ，录播=3

    public String getExparam() {
        return exparam;
    }

    public void setExparam(String exparam) {
        this.exparam = exparam;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Lower-case accessor names do not affect parsing here, because Gson sets fields directly by
     * name.
     */
    public int getproviderType() {
        return providerType;
    }

    public void setproviderType(int providerType) {
        this.providerType = providerType;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getExStr() {
        return exStr;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * Joins customer, exStr, p and providerId with labels but no separators; exparam and
     * providerType are left out.
     */
    @Override
    public String toString() {
        return "customer: " + customer +
                "exStr: " + exStr + "p: " + p + "providerId: " + providerId;
    }

    /**
     * Catches every Exception, so invalid JSON or a type mismatch yields null instead of throwing.
     */
    public static PlayParams fromJson(String json) {
        PlayParams obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, PlayParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * For example, {"obj":{"customer":"live"}} is read from the inner object, while
     * {"customer":"live"} has no obj key and goes through fromJson. Any failure, including outer
     * text that is not an object, is printed and returns null.
     */
    public static PlayParams fromJsonByObj(String json) {
        PlayParams obj = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Gson gson = new Gson();
            if (jsonObject.has("obj")) {
                String result = jsonObject.getString("obj");
                obj = gson.fromJson(result, PlayParams.class);
            } else {
                obj = fromJson(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
