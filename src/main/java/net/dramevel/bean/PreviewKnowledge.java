/*
 * Holds one entry of a knowledge live list and turns a server reply into a list of such entries.
 * fromJsonToArrayAuditon unwraps the reply twice, first the "content" value and then its "rows"
 * value, and hands the rows text to Gson. Gson fills the private fields by reflection, and the
 * getters and setters then give plain access to them.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识直播列表
 */
public class PreviewKnowledge {
    /**
     * Gson matches JSON keys to these field names exactly as written, so renaming a field stops
     * that key from being filled and leaves the field at its default.
     */
    private String name;
    private int id;
    private String startDate;
    private String startTime;
    private String endTime;
    private int consumerType;
    private String teacherNameStr;
    private String previewStatus;

    /**
     * 未在直播
     */
    public static final int NOT_LIVING = 1;
    /**
     * 直播中
     */
    public static final int LIVING = 2;
    /**
     * 可回放
     */
    public static final int REPLAY = 3;


    /**
     * Needs an object reply whose "content" holds object text with a "rows" array. A missing key
     * or bad JSON at either level is caught as JSONException and gives null, while an error raised
     * by Gson while reading the rows is not caught here.
     */
    public static ArrayList<PreviewKnowledge> fromJsonToArrayAuditon(String json) {
        ArrayList<PreviewKnowledge> knowledges = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The "content" value is read with getString and parsed anew, so it is handled as JSON
            // text rather than used as an already nested object.
            JSONObject contentObj = new JSONObject(jsonObject.getString("content"));
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PreviewKnowledge items rather than generic maps.
            knowledges = new Gson().fromJson(contentObj.getString("rows"), new TypeToken<ArrayList<PreviewKnowledge>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return knowledges;
    }


    public int getConsumerType() {
        return consumerType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewStatus() {
        return previewStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherNameStr() {
        return teacherNameStr;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherNameStr(String teacherNameStr) {
        this.teacherNameStr = teacherNameStr;
    }


    /**
     * Shows the fields on a single line; previewStatus is not included.
     */
    @Override
    public String toString() {
        return "PreviewKnowledge{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", startDate='" + startDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", comsumerType=" + consumerType +
                ", teacherNameStr='" + teacherNameStr + '\'' +
                '}';
    }
}
