/*
 * Models the data part of a startup response on top of BaseResponseMode. The data field holds two
 * sections: sets, which carries groups of page URLs and a list of phone countries, and version,
 * which carries update status values. Every nested bean is a static nested class. Gson can build
 * static nested classes without an enclosing instance, which it cannot do for inner classes
 * without extra setup. All nested beans are Serializable, so the data tree under DataBean can go
 * through Java object streams. Any section missing from the JSON is left null.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class InitParam extends BaseResponseMode {

    /**
     * Null if the response has no "data" object, so check it before reading sets or version.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The root of the parsed data. Its two children, sets and version, are filled independently,
     * and either may be null.
     */
    public static class DataBean implements Serializable{

        private SetsBean sets;
        private VersionBean version;

        public SetsBean getSets() {
            return sets;
        }

        public void setSets(SetsBean sets) {
            this.sets = sets;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        /**
         * Holds the update status values. status is an int, while forceUpdateStatus is a String,
         * so code must compare forceUpdateStatus as text.
         */
        public static class VersionBean implements Serializable {

            private int status;
            private String forceUpdateStatus;
            /**
             * Mapped from a JSON key named exactly appId under Gson's default field naming.
             */
            private int appId;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getForceUpdateStatus() {
                return forceUpdateStatus;
            }

            public void setForceUpdateStatus(String forceUpdateStatus) {
                this.forceUpdateStatus = forceUpdateStatus;
            }

            public int getAppId() {
                return appId;
            }

            public void setAppId(int appId) {
                this.appId = appId;
            }
        }

        /**
         * Groups the configuration sections: two objects of URLs and one array of country entries.
         */
        public static class SetsBean implements Serializable {

            private WeexSetBean weexSet;
            private WapSetBean wapSet;
            /**
             * Built from a JSON array. It is null if the key is absent, and empty if the array is
             * empty.
             */
            private List<PhoneCountryBean> phoneCountry;

            public WeexSetBean getWeexSet() {
                return weexSet;
            }

            public void setWeexSet(WeexSetBean weexSet) {
                this.weexSet = weexSet;
            }

            public WapSetBean getWapSet() {
                return wapSet;
            }

            public void setWapSet(WapSetBean wapSet) {
                this.wapSet = wapSet;
            }

            public List<PhoneCountryBean> getPhoneCountry() {
                return phoneCountry;
            }

            public void setPhoneCountry(List<PhoneCountryBean> phoneCountry) {
                this.phoneCountry = phoneCountry;
            }

            /**
             * Holds four URL strings: buy, message, feedback list and feedback type.
             */
            public static class WeexSetBean implements Serializable{

                private String buyUrl;
                private String messageUrl;
                private String userFeedbackListUrl;
                private String feedbackTypeUrl;

                public String getFeedbackTypeUrl() {
                    return feedbackTypeUrl;
                }

                public void setFeedbackTypeUrl(String feedbackTypeUrl) {
                    this.feedbackTypeUrl = feedbackTypeUrl;
                }

                public String getMessageUrl() {
                    return messageUrl;
                }

                public void setMessageUrl(String messageUrl) {
                    this.messageUrl = messageUrl;
                }

                public String getUserFeedbackListUrl() {
                    return userFeedbackListUrl;
                }

                public void setUserFeedbackListUrl(String userFeedbackListUrl) {
                    this.userFeedbackListUrl = userFeedbackListUrl;
                }

                public String getBuyUrl() {
                    return buyUrl;
                }

                public void setBuyUrl(String buyUrl) {
                    this.buyUrl = buyUrl;
                }
            }

            /**
             * Holds fifteen string fields. Fourteen of them end in Url, and productSvipId is an
             * identifier kept as text. With Gson's default naming, each JSON key must match its
             * field name exactly, including case.
             */
            public static class WapSetBean implements Serializable{

                private String protocolUrl;
                private String orderUrl;
                private String kaccountUrl;
                private String freeDataUrl;
                private String askUrl;
                private String cashaccountUrl;
                private String couponUrl;
                private String expressUrl;
                private String svipPrivilegeUrl;
                private String myDepositUrl;
                private String androidRecommendUrl;
                private String evaluationUrl;
                /**
                 * Not a URL: an id kept as a String, so leading zeros or non-digit characters from
                 * the JSON are preserved.
                 */
                private String productSvipId;
                /**
                 * Starts with capitals, so the JSON key must be SVIPPaySucUrl exactly; its
                 * accessors are getSVIPPaySucUrl and setSVIPPaySucUrl.
                 */
                private String SVIPPaySucUrl;
                private String faqUrl;

                public String getEvaluationUrl() {
                    return evaluationUrl;
                }

                public void setEvaluationUrl(String evaluationUrl) {
                    this.evaluationUrl = evaluationUrl;
                }

                public String getAskUrl() {
                    return askUrl;
                }

                public void setAskUrl(String askUrl) {
                    this.askUrl = askUrl;
                }

                public String getKaccountUrl() {
                    return kaccountUrl;
                }

                public void setKaccountUrl(String kaccountUrl) {
                    this.kaccountUrl = kaccountUrl;
                }

                public String getOrderUrl() {
                    return orderUrl;
                }

                public void setOrderUrl(String orderUrl) {
                    this.orderUrl = orderUrl;
                }

                public String getAndroidRecommendUrl() {
                    return androidRecommendUrl;
                }

                public void setAndroidRecommendUrl(String androidRecommendUrl) {
                    this.androidRecommendUrl = androidRecommendUrl;
                }

                public String getProtocolUrl() {
                    return protocolUrl;
                }

                public void setProtocolUrl(String protocolUrl) {
                    this.protocolUrl = protocolUrl;
                }

                public String getMyDepositUrl() {
                    return myDepositUrl;
                }

                public void setMyDepositUrl(String myDepositUrl) {
                    this.myDepositUrl = myDepositUrl;
                }

                public String getSVIPPaySucUrl() {
                    return SVIPPaySucUrl;
                }

                public void setSVIPPaySucUrl(String SVIPPaySucUrl) {
                    this.SVIPPaySucUrl = SVIPPaySucUrl;
                }

                public String getFaqUrl() {
                    return faqUrl;
                }

                public void setFaqUrl(String faqUrl) {
                    this.faqUrl = faqUrl;
                }

                public String getSvipPrivilegeUrl() {
                    return svipPrivilegeUrl;
                }

                public void setSvipPrivilegeUrl(String svipPrivilegeUrl) {
                    this.svipPrivilegeUrl = svipPrivilegeUrl;
                }

                public String getExpressUrl() {
                    return expressUrl;
                }

                public void setExpressUrl(String expressUrl) {
                    this.expressUrl = expressUrl;
                }

                public String getCashaccountUrl() {
                    return cashaccountUrl;
                }

                public void setCashaccountUrl(String cashaccountUrl) {
                    this.cashaccountUrl = cashaccountUrl;
                }

                public String getProductSvipId() {
                    return productSvipId;
                }

                public void setProductSvipId(String productSvipId) {
                    this.productSvipId = productSvipId;
                }

                public String getFreeDataUrl() {
                    return freeDataUrl;
                }

                public void setFreeDataUrl(String freeDataUrl) {
                    this.freeDataUrl = freeDataUrl;
                }

                public String getCouponUrl() {
                    return couponUrl;
                }

                public void setCouponUrl(String couponUrl) {
                    this.couponUrl = couponUrl;
                }

            }

            /**
             * One entry of the phone country list. Its three text fields are a code, a display
             * name and a key, each copied as given by the JSON.
             */
            public static class PhoneCountryBean implements Serializable {

                private String countryCode;
                private String countryName;
                private String countryKey;

                public String getCountryName() {
                    return countryName;
                }

                public void setCountryName(String countryName) {
                    this.countryName = countryName;
                }

                public String getCountryCode() {
                    return countryCode;
                }

                public void setCountryCode(String countryCode) {
                    this.countryCode = countryCode;
                }

                public String getCountryKey() {
                    return countryKey;
                }

                public void setCountryKey(String countryKey) {
                    this.countryKey = countryKey;
                }

            }
        }
    }
}
