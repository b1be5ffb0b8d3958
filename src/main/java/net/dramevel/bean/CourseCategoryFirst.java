/*
 * Describes a top-level course category with its id, name, a sequence number kept as text, and its
 * second-level categories. fromJsonByObjToArrayList parses a list of these from the "obj" member
 * of a reply, and Gson fills sCategoryList from the nested array in the same pass.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCategoryFirst {


    private String name; //一级名称
    private int id;
    /**
     * Held as a String, so comparing it as text puts "10" before "9".
     */
    private String sequenceNo;
    private CourseCategorySecond[] sCategoryList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public CourseCategorySecond[] getsCategoryList() {
        return sCategoryList;
    }

    public void setsCategoryList(CourseCategorySecond[] sCategoryList) {
        this.sCategoryList = sCategoryList;
    }

    @Override
    public String toString() {
        return "CourseCategoryFirst{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", sequenceNo='" + sequenceNo + '\'' +
                ", sCategoryList=" + Arrays.toString(sCategoryList) +
                '}';
    }

    /**
     * Returns null, not an empty list, when the body cannot be read or has no "obj"; the exception
     * is only printed.
     */
    public static ArrayList<CourseCategoryFirst> fromJsonByObjToArrayList(String data) {
        ArrayList<CourseCategoryFirst> list = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String obj = jsonObject.getString("obj");
            list = gson.fromJson(obj,
                    new TypeToken<ArrayList<CourseCategoryFirst>>() {
                    }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
