package net.dramevel.bean;

import java.io.Serializable;

/**
 * Maps an answer whose data object holds one numeric studentId, read through
 * getData().getStudentId() next to the inherited BaseResponseMode fields.
 */
public class FreeStudentIdBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * A long, so ids above the int maximum of 2147483647 fit.
         */
        private long studentId;

        public long getStudentId() {
            return studentId;
        }

        public void setStudentId(long studentId) {
            this.studentId = studentId;
        }
    }
}
