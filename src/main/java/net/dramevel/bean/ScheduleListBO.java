package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons of a course by chapter. A lesson's type tells a live lesson (LIVE) from a test (TEST).
 */
public class ScheduleListBO extends BaseResponseMode {
    public static final int LIVE = 1;
    public static final int TEST = 2;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private List<ChilListBean> chilList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChilListBean> getChilList() {
            return chilList;
        }

        public void setChilList(List<ChilListBean> chilList) {
            this.chilList = chilList;
        }

        public static class ChilListBean implements Serializable {
            private String nodeId;
            private String name;
            private long startTime;
            private long endTime;
            private String teacherNames;
            private boolean canListenReplay;
            private int liveStatus;
            private boolean supportReplay;
            private int examStatus;
            private String consumerType;
            private String serviceId;
            private int type;

            public String getNodeId() {
                return nodeId;
            }

            public void setNodeId(String nodeId) {
                this.nodeId = nodeId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getTeacherNames() {
                return teacherNames;
            }

            public void setTeacherNames(String teacherNames) {
                this.teacherNames = teacherNames;
            }

            public boolean isCanListenReplay() {
                return canListenReplay;
            }

            public void setCanListenReplay(boolean canListenReplay) {
                this.canListenReplay = canListenReplay;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

            public boolean isSupportReplay() {
                return supportReplay;
            }

            public void setSupportReplay(boolean supportReplay) {
                this.supportReplay = supportReplay;
            }

            public int getExamStatus() {
                return examStatus;
            }

            public void setExamStatus(int examStatus) {
                this.examStatus = examStatus;
            }

            public String getConsumerType() {
                return consumerType;
            }

            public void setConsumerType(String consumerType) {
                this.consumerType = consumerType;
            }

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
