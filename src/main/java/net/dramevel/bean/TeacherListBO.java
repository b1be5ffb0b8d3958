/*
 * Response type that adds a list of teachers to what BaseResponseMode carries; each teacher has a
 * name, a minphoto and a description as text.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherListBO extends BaseResponseMode {
    /**
     * data is null until it is set, and getData returns the stored list itself, so check it for
     * null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String minphoto;
        private String description;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMinphoto() {
            return minphoto;
        }

        public void setMinphoto(String minphoto) {
            this.minphoto = minphoto;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
