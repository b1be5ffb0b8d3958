/*
 * Plain bean for one row of thread_info, with a getter and setter per field and no logic.
 */
package com.minevan.download.entites;

/**
 * The byte range one download thread of a file covers (table thread_info; id is the class's task id).
 */
public class ThreadInfo {
    private int id;
    private String url;
    /**
     * start and end bound the thread's range; finished is the value updateThread and
     * updateThreadByUrl overwrite.
     */
    private long start;
    private long end;
    private long finished;

    public ThreadInfo() {
    }

    /**
     * Argument order matches how ThreadDAOImpl.query reads thread_id, url, start, end and
     * finished, and how insertThread writes them back.
     */
    public ThreadInfo(int id, String url, long start, long end, long finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }
}
