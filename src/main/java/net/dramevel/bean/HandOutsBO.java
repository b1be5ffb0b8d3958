/*
 * Maps a course's handout answer: data is a list of named groups, and each group's children are
 * single files with id, type, name, download address, source type and size. Each child also
 * carries a selected flag, the FromD download state, root directory, product id and name, and a
 * progress value, all held on the same object as the parsed fields. When a child is built through
 * its no-argument constructor, downloadStateFromD starts at -1, whether or not the JSON names it.
 */
package net.dramevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Handouts of a course, with the local download state the screen adds ("FromD").
 */
public class HandOutsBO extends BaseResponseMode {
    /**
     * A list rather than a single object, with one entry per handout group.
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
        /**
         * Null when a group's JSON lacks children, so code walking the groups must check each one
         * before iterating.
         */
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean implements Serializable {
            private long id;
            /**
             * Kept as a long, like id, so the values compare directly with other long ids.
             */
            private long bizType;
            private String name;
            private String downloadUrl;
            /**
             * Stored as given, with no mapping here from the number to a kind of source.
             */
            private int sourceType;
            /**
             * A long, so sizes above the int maximum of 2147483647 fit without overflow.
             */
            private long fileSize;
            /**
             * A plain boolean starting false, not tied here to any of the download fields, so
             * setting it changes nothing else.
             */
            private boolean selected;
            /**
             * Starts at -1 rather than the 0 that other int fields start at. A comparison with -1
             * therefore picks out a child whose state was never set, provided the object came
             * through its constructor.
             */
            private int downloadStateFromD = -1;
            private String downloadRootDirFromD;
            /**
             * Held apart from the file id, so one child can point back to the course product it
             * was downloaded under.
             */
            private long productIdFromD;
            private String nameFromD;
            private int downloadProgress;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getBizType() {
                return bizType;
            }

            public void setBizType(long bizType) {
                this.bizType = bizType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public int getSourceType() {
                return sourceType;
            }

            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getDownloadStateFromD() {
                return downloadStateFromD;
            }

            public void setDownloadStateFromD(int downloadStateFromD) {
                this.downloadStateFromD = downloadStateFromD;
            }

            public String getDownloadRootDirFromD() {
                return downloadRootDirFromD;
            }

            public void setDownloadRootDirFromD(String downloadRootDirFromD) {
                this.downloadRootDirFromD = downloadRootDirFromD;
            }

            public long getProductIdFromD() {
                return productIdFromD;
            }

            public void setProductIdFromD(long productIdFromD) {
                this.productIdFromD = productIdFromD;
            }

            public String getNameFromD() {
                return nameFromD;
            }

            public void setNameFromD(String nameFromD) {
                this.nameFromD = nameFromD;
            }

            public void setDownloadProgress(int downloadProgress) {
                this.downloadProgress = downloadProgress;
            }
        }
    }
}
