/*
 * Builds a user profile from a JSON reply: getCourseList takes the value under "obj", and Gson
 * maps its keys onto fields of the same name, underscores included. The bean then exposes those
 * values through accessors and a toString that lists every field.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUserInfo {

    /**
     * binding_email : null
     * binding_mobile :
     * headImage :
     * real_name :
     * sex : 0
     * sid :
     * userName :
     * user_bindQQName : null
     * user_id : 100
     */

    private String binding_email;
    private String binding_mobile;
    private String headImage;
    private String real_name;
    /**
     * sex and user_id are ints, so a missing key leaves 0, which cannot be told apart from a real
     * 0.
     */
    private int sex;
    private String sid;
    private String userName;
    /**
     * The sample shows null for user_bindQQName and binding_email, so these strings may be null
     * after parsing, not only empty.
     */
    private String user_bindQQName;
    private int user_id;

    /**
     * Despite the name, this returns a PhoneUserInfo. A missing "obj" key or non-JSON text is
     * printed and gives null; errors thrown by Gson on a malformed inner value are not caught
     * here.
     */
    public static PhoneUserInfo getCourseList(String json) {
        PhoneUserInfo obj = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String mjson = jsonObject.getString("obj");
            Gson gson = new Gson();
            obj = gson.fromJson(mjson, new TypeToken<PhoneUserInfo>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Each string is wrapped in single quotes, so a null prints as 'null' and cannot be told apart
     * from the text "null".
     */
    @Override
    public String toString() {
        return "PhoneUserInfo{" +
                "binding_email='" + binding_email + '\'' +
                ", binding_mobile='" + binding_mobile + '\'' +
                ", headImage='" + headImage + '\'' +
                ", real_name='" + real_name + '\'' +
                ", sex=" + sex +
                ", sid='" + sid + '\'' +
                ", userName='" + userName + '\'' +
                ", user_bindQQName='" + user_bindQQName + '\'' +
                ", user_id=" + user_id +
                '}';
    }

    public String getBinding_email() {
        return binding_email;
    }

    public void setBinding_email(String binding_email) {
        this.binding_email = binding_email;
    }

    public String getBinding_mobile() {
        return binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_bindQQName() {
        return user_bindQQName;
    }

    public void setUser_bindQQName(String user_bindQQName) {
        this.user_bindQQName = user_bindQQName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


}
