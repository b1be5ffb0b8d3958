/*
 * Holds one course's product detail as a plain data object: CourseInfoBO extends BaseResponseMode
 * and carries a single DataBean payload, which in turn nests lists of recommended products and
 * special tags. Every member is a field with a matching getter and setter, with no validation or
 * derived values, so whatever is set is returned unchanged. The int constants name purchase-state
 * codes, but no method in this class reads them; callers compare a status value against them
 * themselves. DataBean and both nested beans implement Serializable, so a whole payload can be
 * written out as one object graph, provided the List objects it holds are serializable too.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class CourseInfoBO extends BaseResponseMode {

    /**
     * 产品状态（1 立即购买，2 SVIP学习，3 去学习，4 已满员(停止购买)，5 未开售，6 免费学习，7 免费领取（Svip科目））
     */
    public static final int BUY_NOW = 1;
    /**
     * Together with BUY_NOW above, the seven codes take the values 1 through 7 once each, so all
     * of them can be case labels in one switch; a new code needs a value not yet used.
     */
    public static final int SVIP_FREE = 2;
    public static final int GO_TO_STUDY = 3;
    public static final int ISFULL = 4;
    public static final int UNSALE = 5;
    public static final int FREE = 6;
    public static final int Svip = 7;

    /**
     * The whole payload; it stays null until setData is called or a parser fills it, so a chain
     * like getData().getStatus() needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Field names follow the keys of the sample record below letter for letter. Several fields
     * have no key in the sample: pictureUrl, productName, promotionDiscountType, teacherNames and
     * productRecommendDetailList. No serialVersionUID is declared, so the JVM computes one from
     * the class shape, and adding or removing a field stops previously serialized instances from
     * reading back.
     */
    public static class DataBean implements Serializable{
        /**
         * atFull : 0
         * auditionCwIds : 95630,193429
         * auditionStatus : 1
         * buyNumber : 202103
         * classHours : 5节课，持续更新
         * currentPrice : 9629.81
         * descriptionPhone : 一线名师直播讲授，上完可回看，对于无法按时上直播课的同学，可提前购买，按自己的学习进度安排学习。
         * discountPrice : 0
         * economizePrice : 0
         * expirationDate : 1699630449000
         * isValiadV1 : 1
         * liveEndDate : 1598976000000
         * liveStartDate : 1598976000000
         * productId : 60245
         * productType : 12
         * purchaseStatus : 0
         * restrictNumber : 0
         * salesPromotion :
         * salesPromotionDate : 0
         * sellingPointIntro : 零基础自学,一对一批改,海量题库
         * specialList : [{"specialContent":"NEW","specialId":1},{"specialContent":"VIP","specialId":3}]
         * specialService : 一对一批改 | 直播讲授
         * status : 2
         * svipPrice : 3249.81
         * svipStatus : 2
         */

        private int atFull;
        /**
         * Kept as one comma-separated string, as in the sample's 95630,193429; nothing here splits
         * it, so callers must split on commas and parse each part.
         */
        private String auditionCwIds;
        private int auditionStatus;
        private int buyNumber;
        private String classHours;
        /**
         * Prices are doubles, so a value like the sample's 9629.81 is stored as the nearest binary
         * fraction; round or format before display or equality checks.
         */
        private double currentPrice;
        private String descriptionPhone;
        private double discountPrice;
        private double economizePrice;
        /**
         * The dates are longs; the sample values have 13 digits, which exceeds the int maximum of
         * 2147483647, so narrowing them to int would corrupt them.
         */
        private long expirationDate;
        private int isValiadV1;
        private long liveEndDate;
        private long liveStartDate;
        private String pictureUrl;
        /**
         * Held as text although the sample shows the number 60245, while
         * ProductRecommendDetailListBean below keeps its productId as an int; comparing the two
         * needs a conversion such as String.valueOf.
         */
        private String productId;
        private String productName;
        private int productType;
        private int promotionDiscountType;
        private int purchaseStatus;
        private int restrictNumber;
        private String salesPromotion;
        private long salesPromotionDate;
        private String sellingPointIntro;
        private String specialService;
        private int status;
        private double svipPrice;
        private int svipStatus;
        private String teacherNames;
        /**
         * Either list may be null when not set; the getters return the held reference itself, not
         * a copy, so a caller's changes to a returned list show up in this bean.
         */
        private List<ProductRecommendDetailListBean> productRecommendDetailList;
        private List<SpecialListBean> specialList;

        public int getPromotionDiscountType() {
            return promotionDiscountType;
        }

        public void setPromotionDiscountType(int promotionDiscountType) {
            this.promotionDiscountType = promotionDiscountType;
        }

        public int getIsValiadV1() {
            return isValiadV1;
        }

        public void setIsValiadV1(int isValiadV1) {
            this.isValiadV1 = isValiadV1;
        }

        public int getAtFull() {
            return atFull;
        }

        public void setAtFull(int atFull) {
            this.atFull = atFull;
        }

        public String getAuditionCwIds() {
            return auditionCwIds;
        }

        public void setAuditionCwIds(String auditionCwIds) {
            this.auditionCwIds = auditionCwIds;
        }

        public int getAuditionStatus() {
            return auditionStatus;
        }

        public void setAuditionStatus(int auditionStatus) {
            this.auditionStatus = auditionStatus;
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

        public String getDescriptionPhone() {
            return descriptionPhone;
        }

        public void setDescriptionPhone(String descriptionPhone) {
            this.descriptionPhone = descriptionPhone;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getEconomizePrice() {
            return economizePrice;
        }

        public void setEconomizePrice(double economizePrice) {
            this.economizePrice = economizePrice;
        }

        public long getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(long expirationDate) {
            this.expirationDate = expirationDate;
        }

        public long getLiveEndDate() {
            return liveEndDate;
        }

        public void setLiveEndDate(long liveEndDate) {
            this.liveEndDate = liveEndDate;
        }

        public long getLiveStartDate() {
            return liveStartDate;
        }

        public void setLiveStartDate(long liveStartDate) {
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

        public int getPurchaseStatus() {
            return purchaseStatus;
        }

        public void setPurchaseStatus(int purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public int getRestrictNumber() {
            return restrictNumber;
        }

        public void setRestrictNumber(int restrictNumber) {
            this.restrictNumber = restrictNumber;
        }

        public String getSalesPromotion() {
            return salesPromotion;
        }

        public void setSalesPromotion(String salesPromotion) {
            this.salesPromotion = salesPromotion;
        }

        public long getSalesPromotionDate() {
            return salesPromotionDate;
        }

        public void setSalesPromotionDate(long salesPromotionDate) {
            this.salesPromotionDate = salesPromotionDate;
        }

        public String getSellingPointIntro() {
            return sellingPointIntro;
        }

        public void setSellingPointIntro(String sellingPointIntro) {
            this.sellingPointIntro = sellingPointIntro;
        }

        public String getSpecialService() {
            return specialService;
        }

        public void setSpecialService(String specialService) {
            this.specialService = specialService;
        }

        public int getStatus() {
            // Plain int with no range check; codes other than those the constants name pass
            // through unchanged.
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getSvipPrice() {
            return svipPrice;
        }

        public void setSvipPrice(double svipPrice) {
            this.svipPrice = svipPrice;
        }

        public int getSvipStatus() {
            return svipStatus;
        }

        public void setSvipStatus(int svipStatus) {
            this.svipStatus = svipStatus;
        }

        public String getTeacherNames() {
            return teacherNames;
        }

        public void setTeacherNames(String teacherNames) {
            this.teacherNames = teacherNames;
        }

        public List<ProductRecommendDetailListBean> getProductRecommendDetailList() {
            return productRecommendDetailList;
        }

        public void setProductRecommendDetailList(List<ProductRecommendDetailListBean> productRecommendDetailList) {
            this.productRecommendDetailList = productRecommendDetailList;
        }

        public List<SpecialListBean> getSpecialList() {
            return specialList;
        }

        /**
         * Stores the caller's list itself, so later edits to that list also change this bean's
         * tags.
         */
        public void setSpecialList(List<SpecialListBean> specialList) {
            this.specialList = specialList;
        }

        /**
         * The sample below shows only productId and productLine; productInfoUrl, productWapInfoUrl
         * and showName have no sample value and stay null when never set.
         */
        public static class ProductRecommendDetailListBean implements Serializable{
            /**
             * productId : 30151
             * productLine : 0
             */

            private int productId;
            private String productInfoUrl;
            private int productLine;
            private String productWapInfoUrl;
            private String showName;

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getProductInfoUrl() {
                return productInfoUrl;
            }

            public void setProductInfoUrl(String productInfoUrl) {
                this.productInfoUrl = productInfoUrl;
            }

            public int getProductLine() {
                return productLine;
            }

            public void setProductLine(int productLine) {
                this.productLine = productLine;
            }

            public String getProductWapInfoUrl() {
                return productWapInfoUrl;
            }

            public void setProductWapInfoUrl(String productWapInfoUrl) {
                this.productWapInfoUrl = productWapInfoUrl;
            }

            public String getShowName() {
                return showName;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }
        }

        /**
         * Pairs a tag id with its display text; the sample lists NEW with id 1 and VIP with id 3,
         * so ids need not be consecutive.
         */
        public static class SpecialListBean implements Serializable{
            /**
             * specialContent : NEW
             * specialId : 1
             */

            private String specialContent;
            private int specialId;

            public String getSpecialContent() {
                return specialContent;
            }

            public void setSpecialContent(String specialContent) {
                this.specialContent = specialContent;
            }

            public int getSpecialId() {
                return specialId;
            }

            public void setSpecialId(int specialId) {
                // Any int is accepted; nothing here keeps ids unique within specialList.
                this.specialId = specialId;
            }
        }
    }
}
