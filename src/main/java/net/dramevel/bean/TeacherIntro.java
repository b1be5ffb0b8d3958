/*
 * Describes one teacher (name, intro, owner id, picture and an evaluate score) and builds a list
 * of them from a reply. fromJsonByObjToArrayList takes the reply's "obj" value as text and lets
 * Gson parse it into TeacherIntro items.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherIntro implements Serializable {


    private String name;
    private String intro;
    private int    ownerId;// teacherID-老师ID
    private String picUrl;
    private double evaluate;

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

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * This is the only constructor, so the class has no no-argument constructor. Gson then creates
     * instances without running any constructor, and any field missing from the JSON stays 0, 0.0
     * or null. evaluate is not set here and starts at 0.0.
     */
    public TeacherIntro(String name, String intro, int ownerId, String picUrl) {
        super();
        this.name = name;
        this.intro = intro;
        this.ownerId = ownerId;
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return "TeacherIntro{" +
                "name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", ownerId=" + ownerId +
                ", picUrl='" + picUrl + '\'' +
                ", evaluate=" + evaluate +
                '}';
    }

    public double getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(double evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * Returns null on JSONException, for example when "obj" is missing. It also returns null when
     * "obj" is an empty string, because Gson returns null for empty input. Gson syntax errors
     * reach the caller.
     */
    public static ArrayList<TeacherIntro> fromJsonByObjToArrayList(String res) {
        ArrayList<TeacherIntro> teacherIntroList = null;

        try {
            JSONObject jsonContent = new JSONObject(res);

            Gson gson = new Gson();
            teacherIntroList = gson.fromJson(jsonContent.getString("obj"),
                    new TypeToken<ArrayList<TeacherIntro>>() {
                    }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teacherIntroList;
    }
}
