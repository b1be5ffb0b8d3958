/*
 * Holds three string values read from JSON with Gson. fromJsonByObj looks for an "obj" key and
 * parses only that value, and otherwise falls back to fromJson on the whole text.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class SoonerParams implements Serializable{
    private String customer;
    private String exStr;
    private String belroriaId;

    /**
     * Any exception from Gson is caught and printed, and null is returned, because params is
     * assigned only when parsing succeeds.
     */
    public static SoonerParams fromJson(String json){
        SoonerParams params = null;
        try {
            params = new Gson().fromJson(json, SoonerParams.class);
            return params;
        } catch (Exception e) {
           e.printStackTrace();
        }

        return params;
    }


    /**
     * 有 "obj" 字段时从该字段解析，否则按整段 JSON 解析
     */
    public static SoonerParams fromJsonByObj(String json){
        SoonerParams params = null;
        try {
            JSONObject object = new JSONObject(json);
            Gson gson = new Gson();
            // When "obj" is absent, the full text goes to fromJson, which has its own catch. Text
            // that is not a JSON object fails at the constructor above and yields null.
            if(object.has("obj")){
                params = gson.fromJson(object.getString("obj"),SoonerParams.class);
            }else{
                params = fromJson(json);
            }
            return params;
        } catch (Exception e) {
           e.printStackTrace();
        }

        return params;
    }

    public String getCustomer() {
        return customer;
    }

    public String getExStr() {
        return exStr;
    }

    public String getBelroriaId() {
        return belroriaId;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public void setBelroriaId(String belroriaId) {
        this.belroriaId = belroriaId;
    }
}
