/*
 * Bean for the current user: the ids and name are strings, while userType and accountType are ints
 * that read 0 until set. The setters store values as given, with no checks.
 */
package com.dramevel.koo_main.module;

/**
 * 当前用户信息
 */
public class UserProfile {
    private String userId;
    private String webId;
    private String name;
    /**
     * Unlike ClassModule, where user type is a String defaulting to "0", here it is an int.
     */
    private int userType;
    private int accountType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

}
