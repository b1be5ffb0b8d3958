/*
 * Reacts to the app's login and logout broadcasts on behalf of ActivityMain.
 */
package net.dramevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录后重新取会员信息；退出登录时，若停在需要登录的页（我的直播、个人中心），回到首页。
 */
public class LoginStatusReceiver extends BroadcastReceiver {

    private final ActivityMain activity;

    public LoginStatusReceiver(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A login fetches the member info again; any action other than login or logout is ignored.
        if ("net.dramevel.login".equals(intent.getAction())) {
            activity.getUserVipInfo();
        } else if ("net.dramevel.logout".equals(intent.getAction())) {
            // On logout, only the my-live and personal tabs are left for the first page; other
            // tabs stay where they are.
            if (activity.currentTab == ActivityMain.TAB_INDEX_MY_LIVE
                    || activity.currentTab == ActivityMain.TAB_INDEX_PERSONAL) {
                activity.jumpTo(ActivityMain.TAB_INDEX_FIRST_PAGER);
            }
        }
    }
}
