package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Maps an answer listing live lessons: data is a list with one DataBean per lesson, next to the
 * fields inherited from BaseResponseMode. Each entry has its id, name and teacher, start and end
 * times, and a liveStatus number. It also has the consumerType, productId and liveGroupId that tie
 * the lesson to its kind, course and group.
 */
public class LivePreviewBO extends BaseResponseMode {
    /**
     * Null when the answer omits data, so a reader must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Ids here are strings while other beans here hold long ids, so comparing across them
         * needs a conversion first.
         */
        private String id;
        private String name;
        private String teacherName;
        /**
         * Start and end are raw longs with no ordering check, so nothing here guarantees endTime
         * follows startTime.
         */
        private long startTime;
        private long endTime;
        /**
         * A plain number stored as sent; no mapping from value to state is made in this class.
         */
        private int liveStatus;
        /**
         * Text here, unlike the int consumerType of KnowledgeList, so equality checks must use the
         * string form.
         */
        private String consumerType;
        private String productId;
        private String liveGroupId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getConsumerType() {
            return consumerType;
        }

        public void setConsumerType(String consumerType) {
            this.consumerType = consumerType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getLiveGroupId() {
            return liveGroupId;
        }

        public void setLiveGroupId(String liveGroupId) {
            this.liveGroupId = liveGroupId;
        }
    }
}
