/*
 * Reuses the real-name user-info fetch for the sex screen, storing the parsed user info on
 * ActivityReviseSex.
 */
package net.dramevel.ui;

import net.dramevel.bean.UserInfo;

/**
 * 取用户信息，勾选当前性别。
 */
public class FetchSexCallback extends FetchRealNameCallback {

    private final ActivityReviseSex activity;

    public FetchSexCallback(ActivityReviseSex activity) {
        super(activity, activity.callback);
        this.activity = activity;
    }

    /**
     * Called by the inherited interpret before MSG_USER_INFO is sent.
     */
    @Override
    void keep(UserInfo userInfo) {
        activity.userInfo = userInfo;
    }
}
