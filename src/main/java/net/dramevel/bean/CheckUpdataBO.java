/*
 * Maps the version-check answer: besides the envelope, one data object whose two status codes tell
 * the caller whether to offer an update and whether to force it, plus the version text, notes and
 * download address.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * The latest version: status 2 means an update is offered, forceUpdateStatus 2 makes it forced.
 */
public class CheckUpdataBO extends BaseResponseMode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * For example, status 2 with forceUpdateStatus 2 asks for a forced update, while status 2
         * with forceUpdateStatus 1 offers an optional one. A missing field reads 0, which is not
         * 2, so an absent status means no update is offered.
         */
        private int status;
        private int forceUpdateStatus;
        private String version;
        private String description;
        private String downloadPath;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getForceUpdateStatus() {
            return forceUpdateStatus;
        }

        public void setForceUpdateStatus(int forceUpdateStatus) {
            this.forceUpdateStatus = forceUpdateStatus;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }
    }
}
