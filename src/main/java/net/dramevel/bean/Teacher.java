/*
 * Holds a teacher's name, intro and picture address, and turns an answer's JSON text into a list
 * of teachers. The static parser first reads the answer with org.json to find the list text, then
 * hands that text to Gson to bind.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A teacher of an old-family course.
 */
public class Teacher implements Serializable {

    /**
     * The list in the "obj" of an old-family answer (or in obj.resultList); null when there is none.
     */
    public static ArrayList<Teacher> fromJsonByObjToArrayList(String json) {
        ArrayList<Teacher> list = null;
        try {
            Object obj = new JSONObject(json).get("obj");
            // obj can be an object that wraps the list under resultList, or the list itself. For
            // example, {"obj":[...]} passes the array text straight on, while
            // {"obj":{"resultList":[...]}} passes the inner value.
            String array = obj instanceof JSONObject ? ((JSONObject) obj).getString("resultList") : obj.toString();
            list = new Gson().fromJson(array, new TypeToken<ArrayList<Teacher>>() {
            }.getType());
        } catch (JSONException e) {
            // A missing obj or resultList, or text that is not JSON, ends here and the method
            // returns null. Errors that Gson raises while binding are not caught and reach the
            // caller.
            e.printStackTrace();
        }
        return list;
    }
    private String name;
    private String intro;
    private String picUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
