package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Maps one page of courses in a single category. data holds a totalRows count beside resultList,
 * one entry per course. Each entry has product id and name, picture address, teacher names, class
 * hours, a discounted price, a buyer count, a sales flag and live start and end dates. Everything
 * is a plain field filled from the answer and returned unchanged, with nothing computed or
 * checked.
 */
public class OneTypeCategoryListBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int that reads as 0 when the answer omits it, the same as an answer that reports no
         * rows.
         */
        private int totalRows;
        /**
         * Null when the answer omits it, so an empty page and a missing list differ; callers must
         * check for null before reading its size.
         */
        private List<ResultListBean> resultList;

        public int getTotalRows() {
            return totalRows;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ResultListBean> resultList) {
            this.resultList = resultList;
        }

        public static class ResultListBean implements Serializable {
            /**
             * Text here, while CoursePromotion keeps productId as a long, so matching the two
             * needs a conversion.
             */
            private String productId;
            private String productName;
            private String pictureUrl;
            /**
             * Kept as one string rather than a list, so it is shown or compared as a whole.
             */
            private String teachreNames;
            private int classHours;
            /**
             * A double, so arithmetic on prices can carry binary rounding error; for example, 19.9
             * times 3 gives 59.699999999999996.
             */
            private double discountPrice;
            /**
             * A long, so counts above the int maximum of 2147483647 fit.
             */
            private long buyNumber;
            /**
             * Stored as sent, with no mapping here from the number to a sales state.
             */
            private int salesFlag;
            /**
             * Both dates are raw longs that read as 0 when the answer omits them, so a reader must
             * not format 0 as a real date.
             */
            private long liveStartDate;
            private long liveEndDate;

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

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getTeachreNames() {
                return teachreNames;
            }

            public void setTeachreNames(String teachreNames) {
                this.teachreNames = teachreNames;
            }

            public int getClassHours() {
                return classHours;
            }

            public void setClassHours(int classHours) {
                this.classHours = classHours;
            }

            public double getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                this.discountPrice = discountPrice;
            }

            public long getBuyNumber() {
                return buyNumber;
            }

            public void setBuyNumber(long buyNumber) {
                this.buyNumber = buyNumber;
            }

            public int getSalesFlag() {
                return salesFlag;
            }

            public void setSalesFlag(int salesFlag) {
                this.salesFlag = salesFlag;
            }

            public long getLiveStartDate() {
                return liveStartDate;
            }

            public void setLiveStartDate(long liveStartDate) {
                this.liveStartDate = liveStartDate;
            }

            public long getLiveEndDate() {
                return liveEndDate;
            }

            public void setLiveEndDate(long liveEndDate) {
                this.liveEndDate = liveEndDate;
            }
        }
    }
}
