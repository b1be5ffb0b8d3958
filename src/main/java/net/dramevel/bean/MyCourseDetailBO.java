/*
 * Models the course-detail response. data holds one course with its delivery and handout settings,
 * its time bounds, a weChatConfig block and a schedule of chapters. Each chapter lists its lessons
 * in chilList, so the nesting runs DataBean → ScheduleBean → ChilListBean. Every nested bean
 * implements Serializable, so the tree under a DataBean is built only from Serializable types.
 * Three class-level codes sit beside the data for comparison against status values.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class MyCourseDetailBO extends BaseResponseMode {


    //互动直播可以直接跳转进入聊天
    public static int LIVING = 1;
    //互动直播已经下过期但是录播没过期
    public static int UNLIVING = 2;
    //互动直播过期

    public static int NOLIVING = 3;


    /**
     * Null until set. Every course field lives inside this one object, so check it before reading
     * anything.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One course as returned in the detail response. Numeric fields default to 0 and booleans to
     * false until set, so a 0 in liveStatus, handoutType or datumExpressType means no value was
     * set, not any of the listed codes.
     */
    public static class DataBean implements Serializable {
        private String liveId;
        private String liveGroupId;
        private String consumerType;
        /**
         * Course-wide progress count, kept apart from the per-lesson totalProcess in ChilListBean;
         * nothing here derives one from the other.
         */
        private int totalProcess;
        private int datumExpressType; //1代表实物发货 2代表服务类
        private int chooseExpresStatus; //1为可以 2为不可以
        /**
         * expirationDate, endDate and startDate are plain long values with no ordering enforced
         * here; a value that was never set reads as 0.
         */
        private long expirationDate;
        private long endDate;
        /**
         * The lesson-level liveStatus in ChilListBean lists only codes 1 and 2, while this
         * course-level one adds 3, so the two cannot be read with the same table.
         */
        private int liveStatus;  //1直播课程中  2回放中     3回放过时
        private int handoutType; //1 展示电子讲义 2展示实物讲义
        private long startDate;
        private String productName;
        private String productId;


        /**
         * firstTip : false
         * image : e075045af3214d409be77c4f87319a5c.jpg
         * markWords : Hello JeSUS
         * number : 123456789
         */

        private WeChatConfigBean weChatConfig;//微信二维码

        /**
         * Two-level outline in which each ScheduleBean is a chapter whose chilList holds its
         * lessons. Order is whatever the list holds; nothing here sorts it.
         */
        private List<ScheduleBean> schedule; //课程进度信息


        public int getTotalProcess() {
            return totalProcess;
        }

        public void setTotalProcess(int totalProcess) {
            this.totalProcess = totalProcess;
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

        public int getChooseExpresStatus() {
            return chooseExpresStatus;
        }

        public void setChooseExpresStatus(int chooseExpresStatus) {
            this.chooseExpresStatus = chooseExpresStatus;
        }

        public String getConsumerType() {
            return consumerType;
        }

        public void setConsumerType(String consumerType) {
            this.consumerType = consumerType;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public int getDatumExpressType() {
            return datumExpressType;
        }

        public void setDatumExpressType(int datumExpressType) {
            this.datumExpressType = datumExpressType;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public long getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(long expirationDate) {
            this.expirationDate = expirationDate;
        }

        public int getHandoutType() {
            return handoutType;
        }

        public void setHandoutType(int handoutType) {
            this.handoutType = handoutType;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public WeChatConfigBean getWeChatConfig() {
            return weChatConfig;
        }

        public void setWeChatConfig(WeChatConfigBean weChatConfig) {
            this.weChatConfig = weChatConfig;
        }


        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean.
         */
        public List<ScheduleBean> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<ScheduleBean> schedule) {
            this.schedule = schedule;
        }

        /**
         * Settings for the weChatConfig block. In the sample, image is a bare file name with an
         * extension, not a full address.
         */
        public static class WeChatConfigBean implements Serializable{
            private boolean firstTip;
            private String image;
            private String markWords;
            /**
             * Kept as a String so leading zeros or non-digit characters survive; the sample holds
             * nine digits.
             */
            private String number;


            public boolean isFirstTip() {
                return firstTip;
            }

            public void setFirstTip(boolean firstTip) {
                this.firstTip = firstTip;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getMarkWords() {
                return markWords;
            }

            public void setMarkWords(String markWords) {
                this.markWords = markWords;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }

        /**
         * A chapter: id and name label it, and chilList holds its lessons in list order.
         */
        public static class ScheduleBean implements Serializable {


            private int id;
            private String name; //第一章
            /**
             * The field is public and is also exposed through getChilList and setChilList. All
             * three reach the same list, so a write by either route is seen by the other.
             */
            public List<ChilListBean> chilList;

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

            /**
             * A single lesson inside a chapter, carrying its timing, teachers, live and replay
             * flags, exam state and content type.
             */
            public static class ChilListBean  implements Serializable {
                /**
                 * nodeId : sdgssdgsdg
                 * name : 第1次课：全面进入营养学时代
                 * startTime : 1511936400000
                 * endTime : 1511938200000
                 * teacherIds : 104312,ds2100,ds2001
                 * liveType : 2
                 * liveStatus : 1
                 * supportReplay : true
                 * examStatus : 0
                 * status : 0
                 */

                private String nodeId;
                private String name;
                /**
                 * startTime and endTime are longs. In the sample, endTime − startTime =
                 * 1511938200000 − 1511936400000 = 1800000, which is half an hour in milliseconds.
                 */
                private long startTime;
                private long endTime;
                private String teacherNames;
                /**
                 * Several ids are packed into one comma-separated string, as the sample shows, so
                 * split on commas to get them. teacherNames is a separate string, and nothing here
                 * ties its entries to these ids by position.
                 */
                private String teacherIds;
                /**
                 * canListenReplay and supportReplay are separate flags, both false until set;
                 * nothing here makes one imply the other.
                 */
                private boolean canListenReplay;//true:可以直接播放 false:不可以直接播放
                private int liveType; //直播课配置 0表示无直播 1表示系统直播 2表示机器人直播
                /**
                 * Only 1 and 2 are listed here, unlike the course-level liveStatus; a 0 means the
                 * value was never set.
                 */
                private int liveStatus;//1直播中 2直播结束
                private boolean supportReplay; //是否支持收看回放 true:支持 false:不支持
                private int examStatus;//  0没有考试信息，不展示考试 1有未结束的考试，考试开始 2有进行中的考试，考试进行 3考试结束
                private int status; //0代表固定默认  1 老师点名
                /**
                 * Lesson-level consumerType, independent of the one on DataBean; nothing here
                 * keeps the two in step.
                 */
                private String consumerType;
                private String serviceId;
                /**
                 * Any value other than 5 and 6, including an unset 0, falls in the live case of
                 * the listed codes, so a missing type reads as live.
                 */
                private int type;   //5：音频 6：视频 其它：直播
                private int totalProcess;

                public int getTotalProcess() {
                    return totalProcess;
                }

                public void setTotalProcess(int totalProcess) {
                    this.totalProcess = totalProcess;
                }


                public String getConsumerType() {
                    return consumerType;
                }

                public void setConsumerType(String consumerType) {
                    this.consumerType = consumerType;
                }

                public boolean isCanListenReplay() {
                    return canListenReplay;
                }

                public void setCanListenReplay(boolean canListenReplay) {
                    this.canListenReplay = canListenReplay;
                }

                public long getEndTime() {
                    return endTime;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public int getExamStatus() {
                    return examStatus;
                }

                public void setExamStatus(int examStatus) {
                    this.examStatus = examStatus;
                }

                public int getLiveStatus() {
                    return liveStatus;
                }

                public void setLiveStatus(int liveStatus) {
                    this.liveStatus = liveStatus;
                }

                public int getLiveType() {
                    return liveType;
                }

                public void setLiveType(int liveType) {
                    this.liveType = liveType;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getNodeId() {
                    return nodeId;
                }

                public void setNodeId(String nodeId) {
                    this.nodeId = nodeId;
                }

                public String getServiceId() {
                    return serviceId;
                }

                public void setServiceId(String serviceId) {
                    this.serviceId = serviceId;
                }

                public long getStartTime() {
                    return startTime;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public boolean isSupportReplay() {
                    return supportReplay;
                }

                public void setSupportReplay(boolean supportReplay) {
                    this.supportReplay = supportReplay;
                }

                public String getTeacherIds() {
                    return teacherIds;
                }

                public void setTeacherIds(String teacherIds) {
                    this.teacherIds = teacherIds;
                }

                public String getTeacherNames() {
                    return teacherNames;
                }

                public void setTeacherNames(String teacherNames) {
                    this.teacherNames = teacherNames;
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
}
