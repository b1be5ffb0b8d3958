/*
 * Reads an offline-download quote from a JSON reply: getOffLine pulls the text under "obj" and has
 * Gson map it onto the four fields by name.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineBean {
    // 	离线所需要学习币
    // 	ifcanDirectDownload（String类型）  /离线课程是否可以直接下载“ifcanDirectDownload”节点 1-直接下载 ；2-积分下载 ；3-不可下载
    // 	“offLineNeedIntegral”节点可以购买的总数

    /**
     * knowledgeId : 105
     * ifcanDirectDownload : 1
     * offLineNeedIntegral : 0
     * userTotalIntegration : 0
     */
    private int knowledgeId;
    /**
     * Kept as a String, so download-mode checks must compare text such as "1", not ints.
     */
    private String ifcanDirectDownload;
    /**
     * offLineNeedIntegral and userTotalIntegration are strings too, so compare amounts only after
     * parsing them.
     */
    private String offLineNeedIntegral;
    private String userTotalIntegration;
    /**
     * Returns null when the outer text is not a JSON object or lacks "obj", since that
     * JSONException is printed and swallowed. A malformed inner value raises Gson's own runtime
     * exception, which is not caught here and reaches the caller.
     */
    public static OffLineBean getOffLine(String json) {
        OffLineBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String mjson = jsonObject.getString("obj");
            Gson gson = new Gson();
            bean = gson.fromJson(mjson, new TypeToken<OffLineBean>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getIfcanDirectDownload() {
        return ifcanDirectDownload;
    }

    public void setIfcanDirectDownload(String ifcanDirectDownload) {
        this.ifcanDirectDownload = ifcanDirectDownload;
    }

    public String getOffLineNeedIntegral() {
        return offLineNeedIntegral;
    }

    public void setOffLineNeedIntegral(String offLineNeedIntegral) {
        this.offLineNeedIntegral = offLineNeedIntegral;
    }

    public String getUserTotalIntegration() {
        return userTotalIntegration;
    }

    public void setUserTotalIntegration(String userTotalIntegration) {
        this.userTotalIntegration = userTotalIntegration;
    }
}
