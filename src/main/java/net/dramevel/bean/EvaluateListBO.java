package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Maps an answer holding a page of course evaluations. The response fields inherited from
 * BaseResponseMode sit beside data, whose resultList carries one ResultListBean per review. Each
 * review keeps the reviewer name and avatar address, the remark text, the teacher, a score, a
 * creation time and an enableSVIP flag. Callers read getData().getResultList(). Since nothing here
 * sets defaults, data or the list stay null when the answer lacks them.
 */
public class EvaluateListBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the answer omits resultList, so a reader iterating it must check first.
         */
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ResultListBean> resultList) {
            this.resultList = resultList;
        }

        public static class ResultListBean implements Serializable {
            private String userName;
            private String userUrl;
            private String remark;
            private String teacherName;
            /**
             * A double, so fractional scores such as 4.5 keep their decimal part.
             */
            private double score;
            /**
             * Kept as a raw long with no conversion, so turning it into a date is left to the
             * reader.
             */
            private long createTime;
            /**
             * An int rather than a boolean, holding whatever number the answer sends; 0 is what
             * the field holds when the key is absent.
             */
            private int enableSVIP;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserUrl() {
                return userUrl;
            }

            public void setUserUrl(String userUrl) {
                this.userUrl = userUrl;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getEnableSVIP() {
                return enableSVIP;
            }

            public void setEnableSVIP(int enableSVIP) {
                this.enableSVIP = enableSVIP;
            }
        }
    }
}
