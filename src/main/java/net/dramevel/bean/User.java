/*
 * Holds a user's profile as text fields on top of the session id and user id it inherits, and
 * builds a user from JSON in two ways. fromJsonByObj takes the obj member out of a whole answer
 * before binding it, while fromJson binds a whole JSON object directly. Both bind with a default
 * Gson, so the JSON keys must match the field names as written, including the underscored ones
 * such as nick_name. Gson also fills the inherited sid and userId when those keys are present.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user of the old screens (from their "obj" answers) and the sign-in form: the session id and
 * user id of a sign-in answer, and the profile.
 */
public class User extends UserInfoBean.DataBean {

    /**
     * The user in the "obj" of an old-family answer; null when the answer has none.
     */
    public static User fromJsonByObj(String json) {
        // Starts as null, so a parse failure below falls through to return null.
        User user = null;
        try {
            JSONObject object = new JSONObject(json);
            // A missing obj key makes getString throw JSONException, which is caught below.
            user = new Gson().fromJson(object.getString("obj"), User.class);
        } catch (JSONException e) {
            // Only org.json errors are caught here; a Gson binding error still reaches the caller.
            e.printStackTrace();
        }
        return user;
    }

    private String userName;
    private String password;
    private String nick_name;
    /**
     * real_name and realname are separate fields. Gson fills whichever key the JSON uses, and
     * nothing in this class copies one into the other.
     */
    private String real_name;
    private String realname;
    private String sex;
    private String birthday;
    private String email;
    private String mobile_number;
    private String province;
    private String city;
    private String district;
    private String region1;
    private String address;
    /**
     * The four head image fields are independent, and nothing in this class chooses between them.
     */
    private String headImage1;
    private String headImage2;
    private String headImage3;
    private String headImage4;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRegion1() {
        return region1;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadImage1() {
        return headImage1;
    }

    public void setHeadImage1(String headImage1) {
        this.headImage1 = headImage1;
    }

    public String getHeadImage2() {
        return headImage2;
    }

    public void setHeadImage2(String headImage2) {
        this.headImage2 = headImage2;
    }

    public String getHeadImage3() {
        return headImage3;
    }

    public void setHeadImage3(String headImage3) {
        this.headImage3 = headImage3;
    }

    public String getHeadImage4() {
        return headImage4;
    }

    public void setHeadImage4(String headImage4) {
        this.headImage4 = headImage4;
    }

    /**
     * The user written as one JSON object (as PreferencesCommons keeps it); null for empty text.
     */
    public static User fromJson(String json) {
        // Unlike fromJsonByObj, nothing is caught here, so text that is not a valid user object
        // makes Gson throw.
        return new Gson().fromJson(json, User.class);
    }
}
