/*
 * Describes one lesson of a course schedule as sent by the server: names, start and end times kept
 * as text, teacher, product ids, preview and replay flags, play and download state and the
 * server's current time. getKnowledgeBeanList is the entry point: it cuts the "obj" member out of
 * a response with org.json and hands that text to Gson, which fills these fields by matching JSON
 * keys to field names. The status constants are declared for callers; no method in this class
 * reads them. All other members are plain accessors plus a toString that prints every field.
 */
package net.dramevel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：套课表实体类
 */
public class KnowledgeBean {
    //直播状态 1：直播中 2：回看中 3：预约中  4：已过期
    public static final int STATUE_BACK = 2;
    /**
     * These codes form one set shared with IxleriaModel.status: 1 live now, 2 replay, 3 booked, 4
     * expired. STATUE_BACK is code 2.
     */
    public static  final int STATUS_LIVING=1;
    public static  final int STATUS_NOT_BEGIN=3;
    public static  final int STATUS_OUT_DATE=4;

    private String name;//套课名称

    private int id;
    private String productName;//产品名称 课程名称
    private String mobileIconUrl;//图片
    /**
     * Kept as text like the other time fields; nothing in this class parses or compares these
     * dates.
     */
    private String startDate;
    private String startTimeStr;//直播开始时间

    private String endTimeStr;//直播结束时间
    private String teacherNameStr;//老师

    private int isAllowSpeak;

    private int productId;//产品id

    private int productItemId;//!!!播放录像需要

    private int isPreview;

    private int previewStatus;
    /**
     * A String here, unlike LiveBean.consumerType, which is an int; the two are not
     * interchangeable.
     */
    private String consumerType;//消费类型   预习：preview 正式: regular

    private int playStatus;   //录播三个互斥状态
    private String playStatusDesc;//录播播放状态

    private int isReplay;//录播是否可以回看
    private String playbackEndTimeStr;//回放结束时间

    /**
     * Stored as sent; nothing in this class derives it from playStatus or isReplay.
     */
    private boolean canPlay;//能否播放

    //录像下载状态  1=可下载  2=已下载
    private int downloadState;

    private int haveListen;//试听 回放课

    private int testPaperFlag;//考试标志 考试课程特有
    /**
     * Text, not a number; comparing it with the other time fields is left to callers.
     */
    private String nowTime;//服务器当前时间


    /**
     * Prints every instance field in declaration order, constants excluded. String fields are
     * wrapped in single quotes, so a null string shows as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "KnowledgeBean{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", productName='" + productName + '\'' +
                ", mobileIconUrl='" + mobileIconUrl + '\'' +
                ", startDate='" + startDate + '\'' +
                ", startTimeStr='" + startTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", teacherNameStr='" + teacherNameStr + '\'' +
                ", isAllowSpeak=" + isAllowSpeak +
                ", productId=" + productId +
                ", productItemId=" + productItemId +
                ", isPreview=" + isPreview +
                ", previewStatus=" + previewStatus +
                ", consumerType='" + consumerType + '\'' +
                ", playStatus=" + playStatus +
                ", playStatusDesc='" + playStatusDesc + '\'' +
                ", isReplay=" + isReplay +
                ", playbackEndTimeStr='" + playbackEndTimeStr + '\'' +
                ", canPlay=" + canPlay +
                ", downloadState=" + downloadState +
                ", haveListen=" + haveListen +
                ", testPaperFlag=" + testPaperFlag +
                ", nowTime='" + nowTime + '\'' +
                '}';
    }



    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getTeacherNameStr() {
        return teacherNameStr;
    }

    public void setTeacherNameStr(String teacherNameStr) {
        this.teacherNameStr = teacherNameStr;
    }

    public int getIsAllowSpeak() {
        return isAllowSpeak;
    }

    public void setIsAllowSpeak(int isAllowSpeak) {
        this.isAllowSpeak = isAllowSpeak;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductItemId() {
        return productItemId;
    }

    public void setProductItemId(int productItemId) {
        this.productItemId = productItemId;
    }

    public int getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(int isPreview) {
        this.isPreview = isPreview;
    }

    public int getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(int previewStatus) {
        this.previewStatus = previewStatus;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getPlayStatusDesc() {
        return playStatusDesc;
    }

    public void setPlayStatusDesc(String playStatusDesc) {
        this.playStatusDesc = playStatusDesc;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public String getPlaybackEndTimeStr() {
        return playbackEndTimeStr;
    }

    public void setPlaybackEndTimeStr(String playbackEndTimeStr) {
        this.playbackEndTimeStr = playbackEndTimeStr;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getHaveListen() {
        return haveListen;
    }

    public void setHaveListen(int haveListen) {
        this.haveListen = haveListen;
    }

    public int getTestPaperFlag() {
        return testPaperFlag;
    }

    public void setTestPaperFlag(int testPaperFlag) {
        this.testPaperFlag = testPaperFlag;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }


    /**
     * Reads the "obj" member of the response text as a list of beans. Returns null, not an empty
     * list, when json is not JSON or has no "obj".
     */
    public static ArrayList<KnowledgeBean> getKnowledgeBeanList(String json) {
        // Starts as null so that any JSONException below leaves null as the result.
        ArrayList<KnowledgeBean> knowledgeBeans = null;
        try {
            // json must be the text of a JSON object; an array or any other value at the top level
            // fails here with a JSONException.
            JSONObject jo = new JSONObject(json);
            Gson gson = new Gson();
            // The obj value is fetched as text and parsed a second time by Gson. Keys with no
            // matching field are skipped, and fields absent from the JSON keep Java defaults: 0,
            // false or null. A JsonSyntaxException from Gson is a RuntimeException, not a
            // JSONException, so it is not caught here and reaches the caller.
            knowledgeBeans = gson.fromJson(jo.getString("obj"), new TypeToken<ArrayList<KnowledgeBean>>() {
            }.getType());
        } catch (JSONException e) {
            // The error is only printed; the caller sees nothing but the null result.
            e.printStackTrace();
        }
        return knowledgeBeans;
    }

}
