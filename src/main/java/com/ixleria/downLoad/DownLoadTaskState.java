package com.ixleria.downLoad;

/**
 * State of one download task; value is what the download_state column holds.
 */
public enum DownLoadTaskState {
    WAIT(0), STARTED(1), PAUSED(2), ERROR(3), COMPLETE(10);

    public int value;

    DownLoadTaskState(int value) {
        this.value = value;
    }
}
