/*
 * Compares VIP and SVIP perks in a list. A header with separate VIP and SVIP buy buttons sits
 * above nine perk rows, and a footer sits below them. Perks that only SVIP has use the
 * three-argument MyVipShow constructor, while shared perks pass one description line for each
 * tier.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.BuyVipShowAdapter;
import net.dramevel.bean.MyVipShow;

public class ActivityBuyVipShow extends ActivityBase {
    ListView vipListView;
    private BuyVipShowAdapter adapter;
    private ArrayList<MyVipShow> vipItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip_show);
        vipListView = (ListView)findViewById(R.id.list_vip_show);
        // Inflated with a null parent, so the header's root layout_ attributes do not apply.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_buy_vip_header, null);
        ImageView vipButton = (ImageView)headerView.findViewById(R.id.img_buy_vip);
        ImageView svipButton = (ImageView)headerView.findViewById(R.id.img_buy_svip);
        vipButton.setOnClickListener(new BuyVipClickListener(this));
        svipButton.setOnClickListener(new BuySvipClickListener(this));
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_buy_vip_footer, null);
        fillVipItems();
        // fillVipItems always adds nine items, so this condition always holds and the adapter is
        // created.
        if (vipItems != null && vipItems.size() != 0) {
            adapter = new BuyVipShowAdapter(mContext, vipItems);
        }


        // Headers and footers are added before setAdapter, which older Android releases require
        // for ListView.
        vipListView.addHeaderView(headerView);
        vipListView.addFooterView(footerView);

        vipListView.setAdapter(adapter);
    }

    private void fillVipItems() {
        vipItems.clear();
        // The four-argument form carries a VIP line and an SVIP line, for example
        // "VIP：尊享1000小时课程回放" and "SVIP：尊享2000小时课程回放".
        vipItems.add(new MyVipShow(R.drawable.good_play_back, "精彩回放", "VIP：尊享1000小时课程回放", "SVIP：尊享2000小时课程回放"));
        vipItems.add(new MyVipShow(R.drawable.vip_coupon, "代金券", "VIP：赠送1200元优课网代金券，180元启航在线代金券", "SVIP：赠送1200元优课网代金券，180元启航在线代金券"));
        vipItems.add(new MyVipShow(R.drawable.play_back_time, "回放时长", "VIP：课程回放有效期延长至30天", "SVIP：课程回放有效期延长至100天"));
        // The three-argument form carries only an SVIP line, for perks that VIP does not include.
        vipItems.add(new MyVipShow(R.drawable.course_discount, "购课折扣", "SVIP：优课网购课享9折优惠"));
        vipItems.add(new MyVipShow(R.drawable.belong_course, "专属课程", "SVIP：启航豪华名师阵容打造专属课程不定期尊享！"));
        vipItems.add(new MyVipShow(R.drawable.talking_service, "社群服务", "SVIP：尊享专属微信群，真人助教贴心服务"));
        vipItems.add(new MyVipShow(R.drawable.course_warning, "开课提醒", "VIP：微信、手机QQ课前提醒", "SVIP：微信、手机QQ、短信课前提醒"));
        vipItems.add(new MyVipShow(R.drawable.honour_tag, "荣耀标识", "VIP：VIP学霸荣耀标识", "SVIP：SVIP学霸荣耀标识"));
        vipItems.add(new MyVipShow(R.drawable.birthday_welfare, "生日福利", "SVIP：优课网独家定制专属生日礼物"));
    }
}
