/*
 * Bean for class login values; every field is a String stored as given, and userType is the only
 * one that starts non-null.
 */
package com.dramevel.koo_main.module;

/**
 * 教室登录信息，由 RoomParams.p 解析
 */
public class ClassModule {
    private String classId;
    private String classKey;
    private String encryKey;
    /**
     * The timestamp is held as a string; nothing here parses it or checks its format or unit.
     */
    private String timeStamp;
    private String userName;
    /**
     * Defaults to "0", so getUserType returns "0" rather than null until setUserType is called.
     */
    private String userType = "0";
    private String webId;
    private String webType;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassKey() {
        return classKey;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public String getEncryKey() {
        return encryKey;
    }

    public void setEncryKey(String encryKey) {
        this.encryKey = encryKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Accepts null, which replaces the "0" default.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

}
