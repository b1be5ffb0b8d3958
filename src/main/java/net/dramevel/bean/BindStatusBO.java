/*
 * Maps an answer whose data is a list of entries that each carry only a domain string, under the
 * shared errorCode envelope. data stays null when the answer leaves it out.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class BindStatusBO extends BaseResponseMode {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String domain;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }
}
