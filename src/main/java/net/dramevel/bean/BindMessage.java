/*
 * Holds one third-party account binding (uid and nickname on that domain, token, status and user
 * id) and parses a list of them from a server reply. getBindMessage reads the "obj" member of the
 * reply, and Gson fills the private fields by name, so field names must match the JSON keys.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMessage{

    /**
     * domainUid
     */
    private String domainUid;
    /**
     * domain
     */
    private String domain;
    /**
     * 第三方用户昵称
     */
    private String domainUname;
    /**
     * 令牌
     */
    private String accessToken;
    /**
     * 状态
     */
    private int status;
    /**
     * user_id
     */
    private String user_id;


    public String getDomainUid() {
        return domainUid;
    }

    public void setDomainUid(String domainUid) {
        this.domainUid = domainUid;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomainUname() {
        return domainUname;
    }

    public void setDomainUname(String domainUname) {
        this.domainUname = domainUname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "BindMessage{" +
                "domainUid='" + domainUid + '\'' +
                ", domain='" + domain + '\'' +
                ", domainUname='" + domainUname + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", status=" + status +
                ", user_id='" + user_id + '\'' +
                '}';
    }

    /**
     * Returns null, not an empty list, when the body is not JSON or has no "obj"; the exception is
     * only printed.
     */
    public static ArrayList<BindMessage> getBindMessage(String data) {
        ArrayList<BindMessage> bindMessageList = null;
        try {
            JSONObject object = new JSONObject(data);
            // On Android, getString gives a nested array back as its JSON text, which Gson then
            // parses again.
            String obj = object.getString("obj");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BindMessage objects rather than maps.
            bindMessageList = gson.fromJson(obj,
                    new TypeToken<ArrayList<BindMessage>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindMessageList;
    }
}
