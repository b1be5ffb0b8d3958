/*
 * Models one knowledge live session and parses a reply's "obj" array into a list of sessions with
 * Gson. Gson fills the private fields by matching JSON keys to their names, so a renamed field is
 * left at its default. playStatus is an int code whose values 1 to 5 are named by the constants
 * below. canPlay, isReplay and the various time texts come with it from the same reply.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识直播
 */
public class TodayLiveInfo {
    private int id;
    private String name;
    private String startTimeStr;
    private String endTimeStr;
    private String teacherNameStr;
    /**
     * canPlay arrives as a boolean and isReplay as an int, so the two flags are read differently.
     */
    private boolean canPlay;
    private int isReplay;
    /**
     * 播放状态
     * 1 直播
     * 2 回放
     * 3 未开始直播
     * 4 已过期
     * 5 无回放
     */
    private int playStatus;
    /**
     * time is a long, wide enough for values past the int range; nowTime and the other time values
     * are kept as text.
     */
    private long time;
    private int consumerType;
    private String mobileIconUrl;
    private String playbackEndTimeStr;
    private String playStatusDesc;
    private String nowTime;
    private String startDate;
    private String startTime;
    private int productId;


    /**
     * These codes follow the playStatus list above. PreviewKnowledge numbers its own statuses
     * differently: live is 2 there and 1 here.
     */
    public static final int PLAY_LIVE = 1;
    public static final int REPLAY = 2;
    public static final int NOT_START_LIVE = 3;
    public static final int OUT_DATE = 4;
    public static final int NO_REPLAY = 5;


    /**
     * Needs a JSON object with an "obj" value holding an array of sessions. Invalid JSON or a
     * missing "obj" is caught as JSONException and gives null, while a Gson error on the array
     * passes to the caller.
     */
    public static ArrayList<TodayLiveInfo> fromJsonToArray(String json) {
        ArrayList<TodayLiveInfo> lives = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The TypeToken subclass carries ArrayList<TodayLiveInfo> past type erasure, so each
            // element becomes a TodayLiveInfo rather than a map.
            lives = new Gson().fromJson(jsonObject.getString("obj"), new TypeToken<ArrayList<TodayLiveInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lives;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public int getId() {
        return id;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public String getName() {
        return name;
    }

    public String getNowTime() {
        return nowTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public String getPlayStatusDesc() {
        return playStatusDesc;
    }

    public String getPlaybackEndTimeStr() {
        return playbackEndTimeStr;
    }

    public int getProductId() {
        return productId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getTeacherNameStr() {
        return teacherNameStr;
    }

    public long getTime() {
        return time;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayStatusDesc(String playStatusDesc) {
        this.playStatusDesc = playStatusDesc;
    }

    public void setPlaybackEndTimeStr(String playbackEndTimeStr) {
        this.playbackEndTimeStr = playbackEndTimeStr;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setTeacherNameStr(String teacherNameStr) {
        this.teacherNameStr = teacherNameStr;
    }

    public void setTime(long time) {
        this.time = time;
    }


    /**
     * Debug text; startTime, productId and time are left out of it.
     */
    @Override
    public String toString() {
        return "TodayLiveInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", startTimeStr='" + startTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", teacherNameStr='" + teacherNameStr + '\'' +
                ", canPlay=" + canPlay +
                ", isReplay=" + isReplay +
                ", playStatus=" + playStatus +
                ", consumerType=" + consumerType +
                ", mobileIconUrl='" + mobileIconUrl + '\'' +
                ", playbackEndTimeStr='" + playbackEndTimeStr + '\'' +
                ", playStatusDesc='" + playStatusDesc + '\'' +
                ", nowTime='" + nowTime + '\'' +
                ", startDate='" + startDate + '\'' +
                '}';
    }
}
