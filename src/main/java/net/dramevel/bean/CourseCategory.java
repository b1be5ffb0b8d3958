/*
 * Holds one course category and its nested sub-categories. The static parser picks the array text
 * out of an answer's "obj" value and hands it to Gson, which fills the four private fields
 * directly. The getters and setters only read and write those fields.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course category of the old course finder with its sub-categories.
 */
public class CourseCategory implements Serializable {

    /**
     * The list in the "obj" of an old-family answer (or in obj.resultList); null when there is none.
     */
    public static ArrayList<CourseCategory> fromJsonByObjToArrayList(String json) {
        // Stays null until Gson returns, so a JSONException from a missing "obj" or "resultList",
        // or from text that is not JSON, is printed and null comes back.
        ArrayList<CourseCategory> list = null;
        try {
            Object obj = new JSONObject(json).get("obj");
            // A JSONObject in "obj" gives its "resultList" value, and anything else is turned back
            // into its JSON text. For example, {"obj":[{"id":1,"name":"A"}]} yields the text
            // [{"id":1,"name":"A"}], which parses to one category named A.
            String array = obj instanceof JSONObject ? ((JSONObject) obj).getString("resultList") : obj.toString();
            list = new Gson().fromJson(array, new TypeToken<ArrayList<CourseCategory>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    private int id;
    private int parentId;
    private String name;
    /**
     * Same type as the element, so a category tree of any depth is filled by one Gson call.
     */
    private ArrayList<CourseCategory> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CourseCategory> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CourseCategory> children) {
        this.children = children;
    }
}
