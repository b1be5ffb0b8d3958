package net.dramevel.bean;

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

    /** A chapter and its lessons, as in the course detail (MyCourseDetailBO). */
    public static class DataBean extends MyCourseDetailBO.DataBean.ScheduleBean {
    }
}
