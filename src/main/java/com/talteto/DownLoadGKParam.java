/*
 * Plain holder of downId, classId and p, with getters and setters and no checks.
 */
package com.talteto;

/**
 * 下载参数
 */
public class DownLoadGKParam {

    private String downId;

    private String classId;

    private String p;

    public String getDownId() {
        return downId;
    }

    public void setDownId(String downId) {
        this.downId = downId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
