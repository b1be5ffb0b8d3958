/*
 * Describes a payment response whose data part holds a message, a code and an object of WeChat
 * payment parameters plus order numbers and a next URL. Gson fills the nested DataBean and ObjBean
 * from JSON keys that match their field names, while the fields inherited from BaseResponseMode
 * come from that class. Values are only read back through plain getters; nothing here builds or
 * checks the payment parameters.
 */
package net.dramevel.bean;

import com.google.gson.annotations.SerializedName;

public class WxPayParams extends BaseResponseMode {

    /**
     * Filled from the top-level key data; stays null if the response has none.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String message;
        private ObjBean obj;
        /**
         * The JSON key code fills codeX; keep the annotation if the field is renamed, or Gson will
         * look for a key named after the field.
         */
        @SerializedName("code")
        private String codeX;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ObjBean getObj() {
            return obj;
        }

        public void setObj(ObjBean obj) {
            this.obj = obj;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        /**
         * Flat holder of String fields; Gson writes the private fields directly by name, so the
         * setters are not needed for parsing.
         */
        public static class ObjBean {

            private String weixin_partnerid;//	商户号
            private String weixin_noncestr;
            private String tradeNo;
            private String paycenterNo;
            private String orderNo;
            private String userId;
            /**
             * Kept as a String, so Gson accepts the timestamp whether the server sends it quoted
             * or as a bare number, and it is passed on unchanged.
             */
            private String weixin_timestamp;
            private String weixin_appid;
            /**
             * Keys must keep the weixin_ prefix and underscores exactly, since Gson maps field
             * names without renaming.
             */
            private String weixin_sign;
            private String weixin_prepayid;
            private String weixin_package;
            private String nextUrl;

            public String getWeixin_partnerid() {
                return weixin_partnerid;
            }

            public void setWeixin_partnerid(String weixin_partnerid) {
                this.weixin_partnerid = weixin_partnerid;
            }

            public String getNextUrl() {
                return nextUrl;
            }

            public void setNextUrl(String nextUrl) {
                this.nextUrl = nextUrl;
            }

            public String getWeixin_package() {
                return weixin_package;
            }

            public void setWeixin_package(String weixin_package) {
                this.weixin_package = weixin_package;
            }

            public String getPaycenterNo() {
                return paycenterNo;
            }

            public void setPaycenterNo(String paycenterNo) {
                this.paycenterNo = paycenterNo;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getWeixin_appid() {
                return weixin_appid;
            }

            public void setWeixin_appid(String weixin_appid) {
                this.weixin_appid = weixin_appid;
            }

            public String getWeixin_sign() {
                return weixin_sign;
            }

            public void setWeixin_sign(String weixin_sign) {
                this.weixin_sign = weixin_sign;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

            public String getWeixin_prepayid() {
                return weixin_prepayid;
            }

            public void setWeixin_prepayid(String weixin_prepayid) {
                this.weixin_prepayid = weixin_prepayid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getWeixin_timestamp() {
                return weixin_timestamp;
            }

            public void setWeixin_timestamp(String weixin_timestamp) {
                this.weixin_timestamp = weixin_timestamp;
            }

            public String getWeixin_noncestr() {
                return weixin_noncestr;
            }

            public void setWeixin_noncestr(String weixin_noncestr) {
                this.weixin_noncestr = weixin_noncestr;
            }
        }
    }
}
