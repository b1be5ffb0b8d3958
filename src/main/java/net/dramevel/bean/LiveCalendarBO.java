/*
 * Typed form of the live calendar response: data carries todayCode and a list of day entries, each
 * with the same fields as LiveCalendar. The payload is read from a "data" key here, while
 * LiveCalendar's static parsers look under "obj".
 */
package net.dramevel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveCalendarBO extends BaseResponseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable like its nested day type, so both can be passed through Java serialization;
     * whether the outer response can be depends on BaseResponseMode.
     */
    public static class DataBean implements Serializable {

        private int todayCode;
        private List<DetailDtoListBean> detailDtoList;

        public int getTodayCode() {
            return todayCode;
        }

        public void setTodayCode(int todayCode) {
            this.todayCode = todayCode;
        }

        public List<DetailDtoListBean> getDetailDtoList() {
            return detailDtoList;
        }

        public void setDetailDtoList(List<DetailDtoListBean> detailDtoList) {
            this.detailDtoList = detailDtoList;
        }

        public static class DetailDtoListBean  implements Serializable{
            /**
             * Gson fills codeX from the JSON key "code"; without the annotation it would look for
             * "codeX" and leave 0.
             */
            @SerializedName("code")
            private int codeX;
            private String currentDate;
            private int exitLive;

            public int getCodeX() {
                return codeX;
            }

            public void setCodeX(int codeX) {
                this.codeX = codeX;
            }

            public String getCurrentDate() {
                return currentDate;
            }

            public void setCurrentDate(String currentDate) {
                this.currentDate = currentDate;
            }

            public int getExitLive() {
                return exitLive;
            }

            public void setExitLive(int exitLive) {
                this.exitLive = exitLive;
            }
        }
    }

}
