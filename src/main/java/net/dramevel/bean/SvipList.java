/*
 * Describes one membership card level and the user's status on it, and builds the list of all
 * levels from a reply. getVipList reads the "content" text and parses it, then reads the "data"
 * text and parses it, then maps "allLevelList" into SvipList items with Gson.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SvipList {

    private int cardLevel;
    private String name;
    private String userVipStatus;
    private String userVipEndDate;
    private String mobileIconUrl;

    /**
     * Returns null if any JSONException occurs, or if allLevelList is an empty string, since Gson
     * returns null for empty input. Unlike Profile.getProfileList, it does not replace a null
     * result with an empty list.
     */
    public static ArrayList<SvipList> getVipList(String json){
        ArrayList<SvipList> vipLists=null;
        String quizContent=null;

        try {
            JSONObject jsonContent=new JSONObject(json);
            quizContent= jsonContent.getString("content");

            JSONObject jsonObject = new JSONObject(quizContent);
            String quizData = jsonObject.getString("data");
            JSONObject jsonData = new JSONObject(quizData);


            Gson gson=new Gson();
            // Gson fills fields by name, so the item keys must be cardLevel, name, userVipStatus,
            // userVipEndDate and mobileIconUrl. Keys with other names are ignored, and fields
            // whose keys are missing keep their default values.
            vipLists=gson.fromJson(jsonData.getString("allLevelList"), new TypeToken<ArrayList<SvipList>>(){}.getType());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vipLists;
    }

    @Override
    public String toString() {
        return "SvipList{" +
                "name='" + name + '\'' +
                ", userVipStatus='" + userVipStatus + '\'' +
                ", userVipEndDate='" + userVipEndDate + '\'' +
                ", mobileIconUrl='" + mobileIconUrl + '\'' +
                ", cardLevel=" + cardLevel +
                '}';
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserVipStatus() {
        return userVipStatus;
    }

    public void setUserVipStatus(String userVipStatus) {
        this.userVipStatus = userVipStatus;
    }

    public String getUserVipEndDate() {
        return userVipEndDate;
    }

    public void setUserVipEndDate(String userVipEndDate) {
        this.userVipEndDate = userVipEndDate;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }
}
