/*
 * Shows the user's membership privileges on the main thread. MSG_LOADED carries a VipInfo,
 * possibly null, whose type picks the super or basic list; the activity fills that list and this
 * handler turns each entry into a row in vipShowLayout. MSG_FAILED carries text shown as a toast.
 */
package net.dramevel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.MyVipShow;
import net.dramevel.bean.VipInfo;

/**
 * 我的会员：SVIP（"2"、"3"）显示九项特权，其余显示 VIP 的五项。
 */
public class VipHandler extends Handler {

    static final int MSG_LOADED = 1;
    static final int MSG_FAILED = 2;

    private final ActivityMyVip activity;

    public VipHandler(ActivityMyVip activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOADED:
                VipInfo info = (VipInfo) msg.obj;
                // A null VipInfo, a null type or any type other than "2" or "3" falls through to
                // the basic list.
                String type = info == null ? null : info.getVipType();
                ArrayList<MyVipShow> shows;
                if ("2".equals(type) || "3".equals(type)) {
                    activity.fillSuperVips();
                    shows = activity.superVipList;
                } else {
                    activity.fillBasicVips();
                    shows = activity.basicVipList;
                }
                // Old rows are removed first so a second load replaces the list instead of
                // appending to it.
                activity.vipShowLayout.removeAllViews();
                for (MyVipShow show : shows) {
                    // Inflated with the container as parent but not attached, so the row gets the
                    // container's layout parameters and is added explicitly below.
                    View row = LayoutInflater.from(activity).inflate(R.layout.item_buy_vip_show, activity.vipShowLayout, false);
                    ((ImageView) row.findViewById(R.id.img_vip_icon)).setImageResource(show.getImgId());
                    ((TextView) row.findViewById(R.id.text_vip_title)).setText(show.getTitle());
                    // Each row hides the VIP column and shows only content_two in the SVIP column.
                    row.findViewById(R.id.img_icon_vip).setVisibility(View.GONE);
                    row.findViewById(R.id.text_vip).setVisibility(View.GONE);
                    ((TextView) row.findViewById(R.id.text_svip)).setText(show.getContent_two());
                    activity.vipShowLayout.addView(row);
                }
                break;
            case MSG_FAILED:
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
