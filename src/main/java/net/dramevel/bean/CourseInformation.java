/*
 * Models one course listing and builds it from a JSON response: getCourseDetail and
 * getCourseInformation each parse the outer text with org.json, read the nested value under one
 * key ("obj" or "t") as a string, and hand that to Gson, which fills the fields by name through
 * reflection. The rest of the class is getters and setters over that state, plus toString for
 * logging. The int constants name codes for free, quota and pre-order states, but no method here
 * reads them. A parsed instance can be serialized whole, as long as its ItemList, SkuList and
 * Teacher values are serializable too.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field stops previously serialized instances from reading back.
 */
public class CourseInformation implements Serializable {

    /**
     * mobileIconUrl : course_1.jpg
     * playbackEndTime : 2017.12.14 - 2018.01.11
     * price : 299
     * vipPrice : 239
     * saleCount : 303
     * isFree : 0
     * summary : 秋季新课秋季新课
     * restrictCount : 57
     * applicableUsers : 高三考生
     * intro : 专注高分几年，一直注重学生知识的实际应用，从解题思路、模型建构、结构认识、实际运用各方各面展开，解一道题，形成一个系统，即该内容的精髓之所在。秋季新课特色，二轮秘技重点掌握、经典玩法方式再思考、应战高考把握更多
     * isReplay : 1
     * collectCount : 0
     * nextStartTime : 2017.12.14 - 2018.01.11
     * onSale : true
     * name : 2019届期末复习考前秘籍冲刺班（物化生）
     * productId : 1
     * hallName : 化学
     * hallId : 4
     * "showStatus":状态（1 已购买，2 新开售，3 即将开售，4 开售，5 仅面向VIP会员开售，6 已售罄，7 停止销售，8 即将下架，9 SVIP专属免费）
     * showStatus : 1
     * showStatusV2:(null-无，1-限时免费，2-准备中,3-现在购买,4-去学习,5-已售罄）
     * supportDelivery:0;//0:不支持配送，1：支持配送
     */

    private String mobileIconUrl;
    /**
     * This field and playBackEndDate differ only in the case of one letter. playbackEndTime holds
     * display text, as in the sample's 2017.12.14 - 2018.01.11, while playBackEndDate is a long.
     * Gson matches keys case-sensitively, so each field needs its own exact key.
     */
    private String playbackEndTime;
    private long playBackEndDate;
    /**
     * Price fields are Strings; Gson accepts a JSON number here and keeps its text, so the
     * sample's price 299 arrives as "299" and must be parsed before any arithmetic.
     */
    private String price;
    private String vipPrice;
    private int saleCount;
    private int isFree;
    private String summary;
    private int restrictCount;
    private String applicableUsers;
    private String intro;
    private int isReplay;
    private int collectCount;
    private String nextStartTime;
    private boolean onSale;
    private String name;
    /**
     * Text, so the sample's productId 1 arrives as "1"; compare it with equals, not ==.
     */
    private String productId;
    private String hallName;
    private int hallId;
    /**
     * An array rather than a List; Gson builds it from a JSON array, and it stays null when the
     * key is absent.
     */
    private ItemList[] itemList;
    private int showStatus;
    /**
     * An int, so when the key is absent it reads 0; the null case listed in the comment above
     * therefore shows up as 0 here.
     */
    private int showStatusV2;
    private String deliveryProfileDesc;
    private int hasPreview;
    private int supportDelivery;
    /**
     * Gson maps this under the key isShowName. It has two setters, setShowName and setIsShowName,
     * and both write this same field.
     */
    private boolean isShowName;
    private int img_id;
    private List<SkuList> skuList;
    private long advanceEndTime;
    private String advanceEndTimeStr5;
    private String advanceEndTimeStr3;
    private String firstLiveDay;
    private String endLiveDay;
    private int isValiadV1;
    //1,非vip限制，2，vip限制，V1去除，3，V2优惠券，4，领取，5，V1预约，6，V1高级回放
    public static final int NOTFREE = 0;  //是否是免费的
    public static final int FREE = 1;  //是否是免费的
    public static final int NO_COUNT = 2;//没有名额
    /**
     * These constants are static, so neither Gson nor Java serialization carries them with an
     * instance.
     */
    public static final int GO_TO_STUDY = 3;//无需购买，去学习
    public static final int GAIN_OR_BUY = 4;//设置免费产品，领取
    public static final int ADVANCE = 5;//V1预约
    public static final int ADVANCED = 6;//V1高级回放
    public static final int SVIP_FREE_GET = 7;//Svip设置免费，领取
    /**
     * Shares the value 1 with FREE, so a single switch cannot list both as case labels, and a 1
     * alone does not say which meaning applies.
     */
    public static final int NOT_SALE = 1;//未开售

    public void setShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public String getDeliveryProfileDesc() {
        return deliveryProfileDesc;
    }

    public void setDeliveryProfileDesc(String deliveryProfileDesc) {
        this.deliveryProfileDesc = deliveryProfileDesc;
    }

    public int getHasPreview() {
        return hasPreview;
    }

    public void setHasPreview(int hasPreview) {
        this.hasPreview = hasPreview;
    }

    public String getFirstLiveDay() {
        return firstLiveDay;
    }

    public void setFirstLiveDay(String firstLiveDay) {
        this.firstLiveDay = firstLiveDay;
    }

    public String getEndLiveDay() {
        return endLiveDay;
    }

    public void setEndLiveDay(String endLiveDay) {
        this.endLiveDay = endLiveDay;
    }

    public List<SkuList> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuList> skuList) {
        this.skuList = skuList;
    }

    public long getAdvanceEndTime() {
        return advanceEndTime;
    }

    public void setAdvanceEndTime(long advanceEndTime) {
        this.advanceEndTime = advanceEndTime;
    }

    public String getAdvanceEndTimeStr5() {
        return advanceEndTimeStr5;
    }

    public void setAdvanceEndTimeStr5(String advanceEndTimeStr5) {
        this.advanceEndTimeStr5 = advanceEndTimeStr5;
    }

    public String getAdvanceEndTimeStr3() {
        return advanceEndTimeStr3;
    }

    public void setAdvanceEndTimeStr3(String advanceEndTimeStr3) {
        this.advanceEndTimeStr3 = advanceEndTimeStr3;
    }

    public int getSupportDelivery() {
        return supportDelivery;
    }

    public void setSupportDelivery(int supportDelivery) {
        this.supportDelivery = supportDelivery;
    }

    public int getShowStatusV2() {
        return showStatusV2;
    }

    public void setShowStatusV2(int showStatusV2) {
        this.showStatusV2 = showStatusV2;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getPlaybackEndTime() {
        return playbackEndTime;
    }

    public void setPlaybackEndTime(String playbackEndTime) {
        this.playbackEndTime = playbackEndTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getRestrictCount() {
        return restrictCount;
    }

    public void setRestrictCount(int restrictCount) {
        this.restrictCount = restrictCount;
    }

    public String getApplicableUsers() {
        return applicableUsers;
    }

    public void setApplicableUsers(String applicableUsers) {
        this.applicableUsers = applicableUsers;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public int getHallId() {
        return hallId;
    }

    public void setHallId(int hallId) {
        this.hallId = hallId;
    }

    public ItemList[] getItemList() {
        return itemList;
    }

    public void setItemList(ItemList[] itemList) {
        this.itemList = itemList;
    }

    /**
     * Parses courseStr as a JSON object, reads the value under "obj" with getString and lets Gson
     * map it into a new instance. Errors Gson raises while mapping are unchecked and are not
     * caught here, so they reach the caller.
     */
    public static CourseInformation getCourseDetail(String courseStr) {
        CourseInformation courseDetail;
        try {
            JSONObject jsonObject = new JSONObject(courseStr);
            courseDetail = new Gson().fromJson(jsonObject.getString("obj"), CourseInformation.class);
        } catch (JSONException e) {
            // A malformed courseStr or a missing "obj" key lands here; the exception is only
            // printed and null is returned, so callers must check the result.
            e.printStackTrace();
            return null;
        }
        return courseDetail;
    }

    /**
     * Same steps as getCourseDetail, but reads the key "t". The two factories differ only in that
     * key, so any change to parsing or error handling must be made in both.
     */
    public static CourseInformation getCourseInformation(String courseStr) {
        CourseInformation courseDetail;
        try {
            JSONObject jsonObject = new JSONObject(courseStr);
            courseDetail = new Gson().fromJson(jsonObject.getString("t"), CourseInformation.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return courseDetail;
    }

    public String getMobileIconUrl() {
        return mobileIconUrl;
    }

    public void setMobileIconUrl(String mobileIconUrl) {
        this.mobileIconUrl = mobileIconUrl;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public boolean isTsProductIcon() {
        return tsProductIcon;
    }

    public void setTsProductIcon(boolean tsProductIcon) {
        this.tsProductIcon = tsProductIcon;
    }

    private boolean tsProductIcon;

    public boolean isShowName() {
        return isShowName;
    }

    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public int getIsValiadV1() {
        return isValiadV1;
    }

    public void setIsValiadV1(int isValiadV1) {
        this.isValiadV1 = isValiadV1;
    }//是否校验V1

    /**
     * Has no key in the sample above; Gson sets it only when a vipUserChosen key is present, and
     * otherwise it stays false.
     */
    private boolean vipUserChosen;

    public boolean isVipUserChosen() {
        return vipUserChosen;
    }

    public void setVipUserChosen(boolean vipUserChosen) {
        this.vipUserChosen = vipUserChosen;
    }

    public long getPlayBackEndDate() {
        return playBackEndDate;
    }

    public void setPlayBackEndDate(long playBackEndDate) {
        this.playBackEndDate = playBackEndDate;
    }

    /**
     * Builds a one-line dump of most fields. itemList goes through Arrays.toString, which prints
     * "null" for a null array and otherwise each element's own toString. playBackEndDate,
     * deliveryProfileDesc, hasPreview, tsProductIcon, vipUserChosen and teacherDto are left out,
     * so a field appears in logs only once it is added here by hand.
     */
    @Override
    public String toString() {
        return "CourseInformation{" +
                "mobileIconUrl='" + mobileIconUrl + '\'' +
                ", playbackEndTime='" + playbackEndTime + '\'' +
                ", price='" + price + '\'' +
                ", vipPrice='" + vipPrice + '\'' +
                ", saleCount=" + saleCount +
                ", isFree=" + isFree +
                ", summary='" + summary + '\'' +
                ", restrictCount=" + restrictCount +
                ", applicableUsers='" + applicableUsers + '\'' +
                ", intro='" + intro + '\'' +
                ", isReplay=" + isReplay +
                ", collectCount=" + collectCount +
                ", nextStartTime='" + nextStartTime + '\'' +
                ", onSale=" + onSale +
                ", name='" + name + '\'' +
                ", productId=" + productId +
                ", hallName='" + hallName + '\'' +
                ", hallId=" + hallId +
                ", itemList=" + Arrays.toString(itemList) +
                ", showStatus=" + showStatus +
                ", showStatusV2=" + showStatusV2 +
                ", supportDelivery=" + supportDelivery +
                ", isShowName=" + isShowName +
                ", img_id=" + img_id +
                ", skuList=" + skuList +
                ", advanceEndTime=" + advanceEndTime +
                ", advanceEndTimeStr5='" + advanceEndTimeStr5 + '\'' +
                ", advanceEndTimeStr3='" + advanceEndTimeStr3 + '\'' +
                ", firstLiveDay='" + firstLiveDay + '\'' +
                ", endLiveDay='" + endLiveDay + '\'' +
                ", isValiadV1=" + isValiadV1 +
                '}';
    }

    /** The course's teacher, as the older course page shows it. */
    private Teacher teacherDto;

    /**
     * The class has no setter for teacherDto, so within it only Gson's reflective parsing in the
     * two factories, or Java deserialization, gives the field a value; otherwise it is null.
     */
    public Teacher getTeacherDto() {
        return teacherDto;
    }
}
