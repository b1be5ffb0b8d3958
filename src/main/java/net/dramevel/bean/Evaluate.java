/*
 * Holds one user evaluation, filled by Gson by field name from JSON. getEvaluateArray expects
 * {"obj": {"resultList": [ ... ]}}. It parses "obj" a second time and maps resultList to a list,
 * or returns null after printing the stack trace if a JSONException occurs. A second group of
 * fields, teacherId through evaluateList, has getters but no setters. Because those fields are
 * private, only code in this class or reflection-based filling such as Gson can set them. Unlike
 * CourseProduct, this class is not Serializable.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Evaluate {


    /**
     * A double, so fractional scores from the JSON, such as 4.5, are kept.
     */
    private double averageEvaluate;
    private String content;

    private String createDateTime;

    private String evaluaterPicUrl;
    private String evaluaterUserName;

    private String evaluaterTeacherName;
    private int userLevel;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getAverageEvaluate() {
        return averageEvaluate;
    }

    public void setAverageEvaluate(double averageEvaluate) {
        this.averageEvaluate = averageEvaluate;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getEvaluaterPicUrl() {
        return evaluaterPicUrl;
    }

    public void setEvaluaterPicUrl(String evaluaterPicUrl) {
        this.evaluaterPicUrl = evaluaterPicUrl;
    }

    public String getEvaluaterUserName() {
        return evaluaterUserName;
    }

    public void setEvaluaterUserName(String evaluaterUserName) {
        this.evaluaterUserName = evaluaterUserName;
    }

    public String getEvaluaterTeacherName() {
        return evaluaterTeacherName;
    }

    public void setEvaluaterTeacherName(String evaluaterTeacherName) {
        this.evaluaterTeacherName = evaluaterTeacherName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * For a resultList with three entries this returns a three-element list. An empty JSON array
     * gives an empty list, not null.
     */
    public static ArrayList<Evaluate> getEvaluateArray(String body) {
        ArrayList<Evaluate> evaluates = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject obj = new JSONObject(jsonObject.getString("obj"));
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic type, so the elements are built as Evaluate
            // objects rather than maps.
            evaluates = gson.fromJson(obj.getString("resultList"), new TypeToken<ArrayList<Evaluate>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return evaluates;
    }

    /**
     * Prints only the per-evaluation fields and leaves out the teacher group fields below.
     */
    @Override
    public String toString() {
        return "Evaluate{" +
                "averageEvaluate=" + averageEvaluate +
                ", createDateTime='" + createDateTime + '\'' +
                ", evaluaterPicUrl='" + evaluaterPicUrl + '\'' +
                ", evaluaterUserName='" + evaluaterUserName + '\'' +
                ", evaluaterTeacherName='" + evaluaterTeacherName + '\'' +
                ", userLevel=" + userLevel +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * The older course page groups evaluations per teacher: the teacher, the average score as
     * text, and the first page of that teacher's evaluations.
     */
    private int teacherId;
    private String teacherName;
    private String evaluate;
    /**
     * An array, so Gson maps a JSON array straight into EvaluateContent elements; it stays null if
     * the key is absent.
     */
    private EvaluateContent[] evaluateList;

    /**
     * The teacher group accessors are read-only; a maintainer who needs to set these values in
     * code has to add setters.
     */
    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public EvaluateContent[] getEvaluateList() {
        return evaluateList;
    }
}
