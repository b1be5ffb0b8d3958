/*
 * Models the course-list response: data is a list of DataBean rows, each describing one product
 * with its price, sales counts, live window, teachers and progress. The class adds two public int
 * codes, OVERTIME (100) and SUCCESS (1), and plain accessors; nothing here parses or validates the
 * data.
 */
package net.dramevel.bean;

import java.util.List;

public class MyCourseListBO  extends BaseResponseMode{

    /**
     * Shared codes 100 and 1; none of this class's own methods reads them.
     */
    public static int OVERTIME = 100;
    public static int SUCCESS = 1;

    /**
     * Null until set. An empty list and a null list are different states, so check both before
     * indexing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One product row with no nested types. Every field is a primitive or a String, so unset
     * numbers read 0 and unset strings read null.
     */
    public static class DataBean {
        /**
         * buyNumber : 0
         * classHours : 好多课时
         * currentPrice : 0.01
         * liveEndDate : 2017/02/25 15:13
         * liveStartDate : 2016/12/21 14:00
         * productId : uuServicehht
         * productName : 呵呵呵哈哈哈
         * productType : 5
         * salesFlag : 1
         * status : 1
         * overTime: 1487996289997
         */

        private int buyNumber;
        private String classHours;
        private double currentPrice;
        /**
         * liveStartDate and liveEndDate are preformatted text in the sample's year/month/day
         * hour:minute layout, while overTime is a long. Comparing them means parsing the strings
         * first.
         */
        private String liveEndDate;
        private String liveStartDate;
        private String pictureUrl;
        private String productId;
        private String productName;
        private int productType;
        private int salesFlag;
        private int status;
        private long overTime;
        /**
         * teachreNames and teachreIds keep that spelling in both fields and accessors, so any
         * mapping that follows field or accessor names uses it as written.
         */
        private String teachreNames;
        private String teachreIds;
        /**
         * Progress count for the product, a plain int with no range check here.
         */
        private int totalProcess;


        public int getTotalProcess() {
            return totalProcess;
        }

        public void setTotalProcess(int totalProcess) {
            this.totalProcess = totalProcess;
        }

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }

        public int getBuyNumber() {
            return buyNumber;
        }

        public void setBuyNumber(int buyNumber) {
            this.buyNumber = buyNumber;
        }

        public String getClassHours() {
            return classHours;
        }

        public void setClassHours(String classHours) {
            this.classHours = classHours;
        }

        public double getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(double currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getLiveEndDate() {
            return liveEndDate;
        }

        public void setLiveEndDate(String liveEndDate) {
            this.liveEndDate = liveEndDate;
        }

        public String getLiveStartDate() {
            return liveStartDate;
        }

        public void setLiveStartDate(String liveStartDate) {
            this.liveStartDate = liveStartDate;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getSalesFlag() {
            return salesFlag;
        }

        public void setSalesFlag(int salesFlag) {
            this.salesFlag = salesFlag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeachreIds() {
            return teachreIds;
        }

        public void setTeachreIds(String teachreIds) {
            this.teachreIds = teachreIds;
        }

        public String getTeachreNames() {
            return teachreNames;
        }

        public void setTeachreNames(String teachreNames) {
            this.teachreNames = teachreNames;
        }
    }
}
