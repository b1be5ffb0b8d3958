/*
 * Holds one product entry of an account: ids, activation day and time, end date both as a number
 * and as text, icon URLs, a sign flag and URL, the nearest live session and a status code. Each
 * member is a plain getter or setter with no checks, so any value, null or out of range, is stored
 * as given. It is marked Serializable, so it can be passed where Java serialization is used,
 * provided its NearestLiveModel value is serializable too.
 */
package net.dramevel.bean;

import java.io.Serializable;

public class IxleriaModel implements Serializable {
    private long accountId;
    private int activeDay;
    private long activeTime;
    private boolean appEnabled;
    private String appIconFileUrl;
    private int courseType; //0一对一，1模板录播，2K9直播，3高端直播，4模板直播 产品类型包含了结构+授课方式
    /**
     * endDate and endDateString are set separately; nothing here derives one from the other, so
     * updating one leaves the other stale.
     */
    private long endDate;
    private String endDateString;
    private String iconFileUrl;
    private String name;
    /**
     * Null until setNearestLive is called; getNearestLive hands back the stored reference, so
     * callers must handle null.
     */
    private NearestLiveModel nearestLive;
    /**
     * needSign and signUrl are independent fields; setting the flag does not supply a URL.
     */
    private boolean needSign;
    /**
     * A long here, while KnowledgeBean keeps productId as an int.
     */
    private long productId;
    private String signUrl;
    private int status;  // 直播状态 1：直播中 2：回看中 3：预约中 4：已过期
    private int versionId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getActiveDay() {
        return activeDay;
    }

    public void setActiveDay(int activeDay) {
        this.activeDay = activeDay;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public boolean isAppEnabled() {
        return appEnabled;
    }

    public void setAppEnabled(boolean appEnabled) {
        this.appEnabled = appEnabled;
    }

    public String getAppIconFileUrl() {
        return appIconFileUrl;
    }

    public void setAppIconFileUrl(String appIconFileUrl) {
        this.appIconFileUrl = appIconFileUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public NearestLiveModel getNearestLive() {
        return nearestLive;
    }

    public void setNearestLive(NearestLiveModel nearestLive) {
        this.nearestLive = nearestLive;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
