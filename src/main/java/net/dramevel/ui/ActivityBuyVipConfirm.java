/*
 * Confirmation screen for buying a membership. The static vipType, where "1" means VIP and "2"
 * means SVIP, chooses the header text, icons and perk lines, and reports the choice as buyFlag to
 * the server. The perk lines are then inflated one row each into the right-hand layout, and the
 * submit button is wired. submitOrder posts the order with sid and with isUpGrade, vipId and
 * oldVipId only when they are non-null; none of those three is assigned in this class.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.ixleria.lib.net.NetworkManager;

public class ActivityBuyVipConfirm extends ActivityBase {
    /**
     * Static, so the value lasts for the whole process, and ActivityBuyResult also reads it to
     * pick its perk grid.
     */
    public static String vipType;
    LinearLayout rightLayout;
    TextView contentText;
    ImageView icon;
    ImageView vipIcon;
    TextView timeText;
    TextView contentTime;
    TextView priceText;
    ImageView vipIconSmall;
    TextView titleText;
    TextView vipTotalPriceText;
    TextView totalPriceText;
    Button submitButton;
    private ArrayList<String> showTexts = new ArrayList<>();
    String isUpGrade;
    String vipId;
    String oldVipId;
    BuyConfirmHandler handler = new BuyConfirmHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_confirm);
        initViews();
        // For any other value, including null, nothing is reported, showTexts stays empty, and
        // addShowTexts adds no rows but still wires the submit button.
        if ("2".equals(vipType)) {
            reportBuyFlag("2");
            contentText.setText("优课SVIP尊享特权");
            icon.setImageResource(R.drawable.circle_svip);
            vipIcon.setImageResource(R.drawable.buy_icon_svip);
            fillSvipTexts();
        } else if ("1".equals(vipType)) {
            reportBuyFlag("1");
            contentText.setText("优课VIP尊享特权");
            icon.setImageResource(R.drawable.circle_vip);
            vipIcon.setImageResource(R.drawable.buy_icon_vip);
            fillVipTexts();
        }
        addShowTexts();
    }

    private void initViews() {
        rightLayout = (LinearLayout)findViewById(R.id.linear_show_vip_right);
        contentText = (TextView)findViewById(R.id.text_buy_vip_content);
        icon = (ImageView)findViewById(R.id.img_buy_vip_icon);
        vipIcon = (ImageView)findViewById(R.id.img_buy_icon_vip);
        timeText = (TextView)findViewById(R.id.text_vip_time);
        contentTime = (TextView)findViewById(R.id.text_content_time);
        priceText = (TextView)findViewById(R.id.text_vip_price);
        vipIconSmall = (ImageView)findViewById(R.id.img_vip_icon);
        timeText = (TextView)findViewById(R.id.text_vip_title);
        vipTotalPriceText = (TextView)findViewById(R.id.text_vip_total_price);
        totalPriceText = (TextView)findViewById(R.id.text_total_price);
        submitButton = (Button)findViewById(R.id.btn_submit_order);
        titleText = (TextView)findViewById(R.id.text_vip_title);
    }

    /**
     * The sid is left out when it is null, while buyFlag is always sent.
     */
    private void reportBuyFlag(String buyFlag) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (mPrefs.getSid() != null) {
            paramsMap.put("sid", mPrefs.getSid());
        }
        paramsMap.put("buyFlag", buyFlag);
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.BUY_FLAG, paramsMap, null, new BuyFlagCallback(this));
    }

    private void fillVipTexts() {
        // Clearing keeps a repeated fill from doubling the rows inflated later.
        showTexts.clear();
        showTexts.add("1、尊享1000小时课程回放");
        showTexts.add("2、赠送1200元优课网代金券，180元启航在线代金券");
        showTexts.add("3、课程回放有效期延长30天");
        showTexts.add("4、微信、手机QQ课程提醒");
        showTexts.add("5、VIP学霸荣耀标识");
    }

    private void fillSvipTexts() {
        showTexts.clear();
        showTexts.add("1、尊享2000小时课程回放");
        showTexts.add("2、赠送1200元优课网代金券，180元启航在线代金券");
        showTexts.add("3、课程回放有效期延长100天");
        showTexts.add("4、优课网购课享9折优惠");
        showTexts.add("5、启航豪华名师阵容每日5分钟英语音频推送");
        showTexts.add("6、尊享专属微信群，真人助教贴心服务");
        showTexts.add("7、微信、手机QQ、短信课前提醒");
        showTexts.add("8、SVIP学霸荣耀标识");
        showTexts.add("9、优课网独家定制专属生日礼物");
    }

    private void addShowTexts() {
        for (int i = 0; i < showTexts.size(); i++) {
            // Each row is inflated with a null parent, so the layout_ attributes on its root are
            // ignored when it is added to rightLayout.
            View showView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_vip_show_text, null);
            TextView showText = (TextView)showView.findViewById(R.id.text_vip_buy_show);
            showText.setText(showTexts.get(i));
            showText.setTextColor(getResources().getColor(R.color.font_sale_count));

            rightLayout.addView(showView);
        }
        // Set inside addShowTexts, so the button is wired only after the perk rows are added.
        submitButton.setOnClickListener(new SubmitClickListener(this));

    }

    final void submitOrder() {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (isUpGrade != null) {
            paramsMap.put("isUpGrade", isUpGrade);
        }
        if (vipId != null) {
            paramsMap.put("vipId", vipId);
        }
        // This checks mPrefs itself, not the sid, so a null sid is still put into the map.
        if (mPrefs != null) {
            paramsMap.put("sid", mPrefs.getSid());
        }
        if (oldVipId != null) {
            paramsMap.put("oldVipId", oldVipId);
        }
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.ORDER, paramsMap, null, new OrderCallback(this));
    }
}
