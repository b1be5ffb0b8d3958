/*
 * Holds invitation details: explanatory text, an image URL and an invitation code. getInviteBean
 * reads the body's "obj" member as a single JSON object and maps it with Gson. On a JSONException
 * it prints the stack trace and returns null, so callers must check for null.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteBean {

    private String activity_explain_info;
    private String img_url;

    public String getActivity_explain_info() {
        return activity_explain_info;
    }

    public void setActivity_explain_info(String activity_explain_info) {
        this.activity_explain_info = activity_explain_info;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    /**
     * Declared after its accessors; this has no effect on Gson, which matches the key invitedCode
     * by field name.
     */
    private String invitedCode;

    public static InviteBean getInviteBean(String body) {
        InviteBean inviteBean = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            Gson gson = new Gson();
            // "obj" must be an object here, not an array; each key maps to the field of the same
            // name.
            inviteBean = gson.fromJson(jsonObject.getString("obj"), new TypeToken<InviteBean>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return inviteBean;
    }


    @Override
    public String toString() {
        return "InviteBean{" +
                "activity_explain_info='" + activity_explain_info + '\'' +
                ", img_url='" + img_url + '\'' +
                ", invitedCode='" + invitedCode + '\'' +
                '}';
    }
}
