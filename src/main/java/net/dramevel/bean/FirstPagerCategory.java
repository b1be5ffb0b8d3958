/*
 * Holds one home-page category with its name, icon address and two level values. The static method
 * parses these from the "obj" value of an answer, the same way the other list beans do. toString
 * prints the name and levels for logging.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A home category of the old home page; level1/level2 are its search categories.
 */
public class FirstPagerCategory implements Serializable {

    /**
     * The list in the "obj" of an old-family answer (or in obj.resultList); null when there is none.
     */
    public static ArrayList<FirstPagerCategory> fromJsonByObjToArrayList(String json) {
        // Null until Gson returns, so a JSONException from a missing key or malformed text is
        // printed and null comes back.
        ArrayList<FirstPagerCategory> list = null;
        try {
            Object obj = new JSONObject(json).get("obj");
            // When obj is an object the list comes from its "resultList" value; otherwise obj
            // itself is re-serialized. For example, {"obj":[{"name":"A","level1":"x"}]} gives one
            // category named A with level1 x.
            String array = obj instanceof JSONObject ? ((JSONObject) obj).getString("resultList") : obj.toString();
            list = new Gson().fromJson(array, new TypeToken<ArrayList<FirstPagerCategory>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toString() {
        // Leaves iconUrl out, so log lines show only the name and the two level values.
        return "FirstPagerCategory{name=" + name + ", level1=" + level1 + ", level2=" + level2 + "}";
    }
    private String level1;
    private String level2;
    private String name;
    private String iconUrl;

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String geticonUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
