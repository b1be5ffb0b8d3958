/*
 * Shows the outcome of a payment. The boolean payResult extra sets the title, message and icon.
 * The vipPayResult extra is checked only for presence: when it is present, VIP info is requested,
 * and on success the VIP panel is shown with a perk grid chosen by the vipType that the confirm
 * screen stored. In every other case the course panel is shown instead.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.adapter.VipResultAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.MyVipShow;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityBuyResult extends ActivityBase {

    TextView resultText;
    ImageView resultIcon;
    TextView completeText;
    LinearLayout vipResultLayout;
    RelativeLayout courseResultLayout;
    GridView vipGrid;
    ImageView vipIcon;
    TextView vipShowText;
    TextView resultTitle;
    /**
     * Read once from the intent in onCreate; it drives both the choice of panel and showResult.
     */
    private boolean payResult;
    private VipResultAdapter vipAdapter;
    /**
     * This same list instance is handed to VipResultAdapter, so it must be filled before the
     * adapter is created.
     */
    private ArrayList<MyVipShow> vipShows = new ArrayList<MyVipShow>();
    BuyResultHandler handler = new BuyResultHandler(this, this);
    public static boolean vipBuying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_result);
        initViews();
        // An absent extra counts as a failed payment.
        payResult = getIntent().getBooleanExtra("payResult", false);
        LogUtil.d(TAG, "mPay_result---" + payResult);
        if (getIntent().getStringExtra("vipPayResult") != null) {
            // Requested whenever the VIP extra is present, whether or not the payment succeeded.
            loadVipInfo();
            if (payResult) {
                courseResultLayout.setVisibility(View.GONE);
                vipResultLayout.setVisibility(View.VISIBLE);
                // vipType is the static field of ActivityBuyVipConfirm, null unless that screen
                // set it in this process. Null and values other than "1" and "2" leave vipShows
                // empty and the grid without items.
                if ("1".equals(ActivityBuyVipConfirm.vipType)) {
                    showVipSuccess();
                } else if ("2".equals(ActivityBuyVipConfirm.vipType)) {
                    showSvipSuccess();
                }
                // Created after the perk list is filled, so the grid shows the 5 VIP or 9 SVIP
                // items at once.
                vipAdapter = new VipResultAdapter(mContext, vipShows);
                vipGrid.setAdapter(vipAdapter);
                // Disabling the grid makes the perk icons display only.
                vipGrid.setEnabled(false);
            } else {
                courseResultLayout.setVisibility(View.VISIBLE);
                vipResultLayout.setVisibility(View.GONE);
            }

        } else {
            courseResultLayout.setVisibility(View.VISIBLE);
            vipResultLayout.setVisibility(View.GONE);
        }
        // Called on every path, so the header always reflects payResult even when the VIP panel is
        // hidden.
        showResult(payResult);

        completeText.setOnClickListener(new ResultClickListener(this));

    }

    private void showResult(boolean success) {
        resultTitle.setText(success ? "订单支付成功" : "订单支付失败");
        resultText.setText(success ? getString(R.string.pay_result_success) : getString(R.string.pay_result_failed));
        resultIcon.setImageResource(success ? R.drawable.icon_pay_success : R.drawable.icon_pay_fail);
    }

    private void initViews() {
        resultText = (TextView)findViewById(R.id.text_pay_result);
        resultIcon = (ImageView)findViewById(R.id.img_pay_result);
        completeText = (TextView)findViewById(R.id.text_pay_complete);
        vipResultLayout = (LinearLayout)findViewById(R.id.linear_vip_result);
        courseResultLayout = (RelativeLayout)findViewById(R.id.relative_course_result);
        vipIcon =(ImageView)findViewById(R.id.img_buy_vip_icon);
        vipGrid = (GridView)findViewById(R.id.grid_vip_result);
        vipIcon =(ImageView)findViewById(R.id.img_buy_vip_icon);
        vipShowText = (TextView)findViewById(R.id.text_vip_show);
        resultTitle = (TextView)findViewById(R.id.text_result);
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries, which leaves exactly five
     * perks.
     */
    private void showVipSuccess() {
        vipIcon.setImageResource(R.drawable.circle_vip);
        vipShowText.setText("优课VIP开通成功");
        vipShows.clear();
        vipShows.add(new MyVipShow(R.drawable.good_play_back, "精彩回放"));
        vipShows.add(new MyVipShow(R.drawable.vip_coupon, "代金券"));
        vipShows.add(new MyVipShow(R.drawable.play_back_time, "回放时长"));
        vipShows.add(new MyVipShow(R.drawable.course_warning, "开课提醒"));
        vipShows.add(new MyVipShow(R.drawable.vip_honour_tag, "荣耀标识"));

    }

    /**
     * Also clears first, and then adds nine perks, four more than the VIP list.
     */
    private void showSvipSuccess() {
        vipIcon.setImageResource(R.drawable.circle_svip);
        vipShowText.setText("优课SVIP开通成功");
        vipShows.clear();
        vipShows.add(new MyVipShow(R.drawable.good_play_back, "精彩回放"));
        vipShows.add(new MyVipShow(R.drawable.vip_coupon, "代金券"));
        vipShows.add(new MyVipShow(R.drawable.play_back_time, "回放时长"));
        vipShows.add(new MyVipShow(R.drawable.course_discount, "购课折扣"));
        vipShows.add(new MyVipShow(R.drawable.belong_course, "专属课程"));
        vipShows.add(new MyVipShow(R.drawable.talking_service, "社群服务"));
        vipShows.add(new MyVipShow(R.drawable.course_warning, "开课提醒"));
        vipShows.add(new MyVipShow(R.drawable.honour_tag, "荣耀标识"));
        vipShows.add(new MyVipShow(R.drawable.birthday_welfare, "生日福利"));

    }

    /**
     * Sends the stored sid and user id, and the reply is handled by VipInfoCallbackResult.
     */
    public void loadVipInfo() {
        HashMap<String, String> paramsMap = new HashMap<>();
        LogUtil.d(TAG, "getUserVipInfo userId---" + mPrefs.getUserId());
        paramsMap.put("sid", mPrefs.getSid());
        paramsMap.put("userId", mPrefs.getUserId());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VIP_INFO, paramsMap, null, new VipInfoCallbackResult(this));
    }
}
