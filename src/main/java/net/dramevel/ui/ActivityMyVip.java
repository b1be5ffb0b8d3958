/*
 * Shows the VIP benefits screen. onCreate sets the layout, looks up the container for benefit rows
 * and calls initViews, which posts the session id to the VIP list endpoint with VipLoadCallback.
 * The two fill methods rebuild fixed benefit lists in memory: five entries for the basic tier and
 * nine for the super tier. Each entry holds an icon resource, a title and a description.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.MyVipShow;
import net.ixleria.lib.net.NetworkManager;

public class ActivityMyVip extends ActivityBase {


    LinearLayout vipShowLayout;
    ArrayList<MyVipShow> basicVipList = new ArrayList<>();
    ArrayList<MyVipShow> superVipList = new ArrayList<>();
    /**
     * Created with this activity so the handler can reach the lists and the layout.
     */
    VipHandler handler = new VipHandler(this);

    private void initViews() {
        // initViews only starts the network load; no views are set up here.
        loadVipData();
    }


    private void loadVipData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VIP_LIST, map, null, new VipLoadCallback(this));
    }


    /**
     * Clears before adding, so repeated calls always leave exactly five entries instead of piling
     * up duplicates.
     */
    final void fillBasicVips() {
        basicVipList.clear();
        basicVipList.add(new MyVipShow(R.drawable.good_play_back, "精彩回放专享", "尊享1000小时课程回放"
        ));
        basicVipList.add(new MyVipShow(R.drawable.vip_coupon, "代金券", "赠送1200元星橙课堂代金券，180元远航教育代金券"));
        basicVipList.add(new MyVipShow(R.drawable.play_back_time, "回放时长", "课程回放有效期延长30天"));
        basicVipList.add(new MyVipShow(R.drawable.course_warning, "开课提醒", "微信、手机QQ课前提醒"));
        basicVipList.add(new MyVipShow(R.drawable.vip_honour_tag, "荣耀标识", "VIP学霸荣耀标识"));
    }

    /**
     * Uses the same clear-then-add pattern as fillBasicVips and leaves exactly nine entries.
     */
    final void fillSuperVips() {
        superVipList.clear();
        superVipList.add(new MyVipShow(R.drawable.good_play_back, "精彩回放专享"
                , "尊享2000小时课程回放"));
        superVipList.add(new MyVipShow(R.drawable.vip_coupon, "代金券"
                , "赠送1200元星橙课堂代金券,180元远航教育代金券"));
        superVipList.add(new MyVipShow(R.drawable.play_back_time, "回放时长"
                , "课程回放有效期延长100天"));
        superVipList.add(new MyVipShow(R.drawable.course_discount, "购课折扣"
                , "星橙课堂享9折优惠"));
        superVipList.add(new MyVipShow(R.drawable.belong_course, "专属课程"
                , "远航教育豪华名师阵容每日5分钟英语音频赠送"));
        superVipList.add(new MyVipShow(R.drawable.talking_service, "社群服务"
                , "尊享专属微信群、真人助教贴心服务"));
        superVipList.add(new MyVipShow(R.drawable.course_warning, "开课提醒", "微信、手机QQ、短信课前提醒"));
        superVipList.add(new MyVipShow(R.drawable.honour_tag, "标识", "SVIP学霸荣耀标识"));
        superVipList.add(new MyVipShow(R.drawable.birthday_welfare, "生日福利", "星橙课堂独家定制专属生日礼物"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the container lookup below, or findViewById returns null.
        setContentView(R.layout.activity_my_svip);
        // 获取页面布局
        vipShowLayout = (LinearLayout) this.findViewById(R.id.linear_vip_show);
        initViews();
    }
}
