package net.dramevel.bean;

import java.util.List;

public class AuditionListBO extends BaseResponseMode {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** A chapter and its audition lessons, as in the course detail (MyCourseDetailBO). */
    public static class DataBean extends MyCourseDetailBO.DataBean.ScheduleBean {
    }
}
