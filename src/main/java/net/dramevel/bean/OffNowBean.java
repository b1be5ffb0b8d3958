/*
 * Tracks one downloaded or downloading lesson for the offline list: its identity and labels, byte
 * counts, speed, an int progress, a status code from the OFF_STATUS_* set, and a selection flag.
 * It is Serializable, so it can be handed around whole, and Comparable, so a list of them sorts by
 * numeric knowledgeId.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * Ordering comes only from knowledgeId; two beans for different classes with the same knowledgeId
 * compare as equal.
 */
public class OffNowBean implements Serializable, Comparable<OffNowBean> {
    /**
     * classId : d583e239f6ac4781982b90f75746750c
     * knowledgeId : 43
     * hallId : d31105c992a248588e0ede9b0fb0053f
     * hallName : 老大开心收尾
     * classTitle : 第一章 怎么说呢？
     * time: 219.5M
     */
    private String classId;
    private String imgUrl;
    private String knowledgeId;
    private String hallId;
    private String hallName;
    private String classTitle;
    private String sid;
    private String teacherName;
    /**
     * Size label as text, such as "219.5M" in the sample. It is not a number and cannot be summed
     * without parsing.
     */
    private String time;

    /**
     * downSize and allSize are doubles, and progress is a separate int. No code here computes
     * progress from them, so whoever updates one must update the other.
     */
    private double downSize;
    private double allSize;
    private float speed;
    private int progress;
    /**
     * Holds one of the OFF_STATUS_* values 0 to 6. Because 0 is both the default and
     * OFF_STATUS_DOWNLOADING, a fresh bean reads as downloading until status is set.
     */
    private int status;

    /**
     * Selection flag exposed as isCheck/setCheck, so the bean property name is check.
     */
    private boolean isCheck;
    private String consumerType;

    /**
     * setStatus leaves err_message untouched, so an old message stays until it is replaced.
     */
    private String err_message;
    private String p;
    /**
     * A String rather than a numeric timestamp; ordering by it requires parsing.
     */
    private String downloadTime;

    public static final int OFF_STATUS_DOWNLOADING = 0;    //正在下载
    public static final int OFF_STATUS_PAUSE = 1;          //暂停
    public static final int OFF_STATUS_WAITING = 2;        //等待下载
    public static final int OFF_STATUS_COMPLETE = 3;       //完成
    public static final int OFF_STATUS_CONFIG = 4;          //合并文件
    public static final int OFF_STATUS_HANDLER = 5;          //处理文件
    public static final int OFF_STATUS_FAIL = 6;

    /**
     * Lists all nineteen fields in declaration order, which makes two beans easy to compare in
     * logs.
     */
    @Override
    public String toString() {
        return "OffNowBean{" +
                "classId='" + classId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", hallId='" + hallId + '\'' +
                ", hallName='" + hallName + '\'' +
                ", classTitle='" + classTitle + '\'' +
                ", sid='" + sid + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", time='" + time + '\'' +
                ", downSize=" + downSize +
                ", allSize=" + allSize +
                ", speed=" + speed +
                ", progress=" + progress +
                ", status=" + status +
                ", isCheck=" + isCheck +
                ", consumerType='" + consumerType + '\'' +
                ", err_message='" + err_message + '\'' +
                ", p='" + p + '\'' +
                ", downloadTime='" + downloadTime + '\'' +
                '}';
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getErr_message() {
        return err_message;
    }

    public void setErr_message(String err_message) {
        this.err_message = err_message;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getDownSize() {
        return downSize;
    }

    public void setDownSize(double downSize) {
        this.downSize = downSize;
    }

    public double getAllSize() {
        return allSize;
    }

    public void setAllSize(double allSize) {
        this.allSize = allSize;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getHallId() {
        return hallId;
    }

    public void setHallId(String hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Sorts by knowledgeId read as an int, so "43" comes before "105" even though "105" sorts
     * first as text. Integer.compare avoids the overflow a plain subtraction could hit. A null or
     * non-numeric knowledgeId on either bean makes Integer.parseInt throw NumberFormatException,
     * which aborts the sort.
     */
    @Override
    public int compareTo(OffNowBean o) {
        int thisKnowId = Integer.parseInt(this.getKnowledgeId());   //这个是按知识点来排序的
        int compareKnowId = Integer.parseInt(o.getKnowledgeId());
        return Integer.compare(thisKnowId, compareKnowId);
    }
}
