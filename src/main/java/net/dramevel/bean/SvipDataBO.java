/*
 * Response wrapper that adds a data payload, holding a VIP type and a validity date, to
 * BaseResponseMode. The int constants name the levels 0 to 4, but vipType is stored as a String,
 * and nothing in this class converts between the two.
 */
package net.dramevel.bean;

import java.io.Serializable;

public class SvipDataBO extends BaseResponseMode {


    private DataBean data;

    public static final int VIP_NOT = 0;
    public static final int VIP = 1;
    public static final int SVIP = 2;
    public static final int VIP_SVIP = 3;
    public static final int FREEZE_SVIP = 4;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String vipType;
        private String vipValidDate;

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getVipValidDate() {
            return vipValidDate;
        }

        public void setVipValidDate(String vipValidDate) {
            this.vipValidDate = vipValidDate;
        }
    }


}
