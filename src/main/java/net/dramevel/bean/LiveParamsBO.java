/*
 * Maps the answer that gives what is needed to open one live or replay room: a numeric
 * providerType, a providerId and customer value, and further text fields. All values are strings
 * except the type. They are only stored and returned, with no check or conversion, so opening a
 * room from them depends on the answer filling each one.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * The room parameters of one live or replay lesson.
 */
public class LiveParamsBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int, so a missing providerType reads as 0 after parsing, the same as an explicit 0.
         */
        private int providerType;
        /**
         * Kept as text even if the answer sends digits, so it is compared or passed on as a
         * string.
         */
        private String providerId;
        private String customer;
        private String p;
        private String exStr;
        private String sep;

        public int getProviderType() {
            return providerType;
        }

        public void setProviderType(int providerType) {
            this.providerType = providerType;
        }

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getExStr() {
            return exStr;
        }

        public void setExStr(String exStr) {
            this.exStr = exStr;
        }

        public String getSep() {
            return sep;
        }

        public void setSep(String sep) {
            this.sep = sep;
        }
    }
}
