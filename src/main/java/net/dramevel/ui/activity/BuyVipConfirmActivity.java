/*
 * Shows a confirmation screen for buying a VIP card. onCreate posts the card style (1 or 2) to the
 * vip/card endpoint, and the parsed VipCard comes back to BuyVipConfirmHandler as message 2, which
 * fills the title, price, duration, icon and totals and stores the card and its discount price.
 * Only style 2 shows the invite row. That row opens ActivityInviteCount for request 1001: a
 * returned count is taken off the stored discount price, and a returned code triggers a new card
 * request carrying it. Submitting posts the card fields and any invite code to vip/order, and the
 * status of the first returned order picks PayActivity or PayResultActivity.
 */
package net.dramevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.VipCard;
import net.dramevel.bean.VipOrder;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.AppToast;
import unnamed.ImageLoaderManager;

public class BuyVipConfirmActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_vip_icon)
    ImageView mImage_vip_icon;
    @BindView(R.id.text_vip_title)
    TextView mText_vip_title;
    @BindView(R.id.text_vip_price)
    TextView mText_vip_price;
    @BindView(R.id.text_content_time)
    TextView mText_content_time;
    @BindView(R.id.linear_get_invite_count)
    RelativeLayout mLinear_get_invite_count;
    @BindView(R.id.text_total_price)
    TextView mText_total_price;
    @BindView(R.id.text_submit_order)
    TextView mText_submit_order;
    @BindView(R.id.text_vip_total_price)
    TextView mText_vip_total_price;
    @BindView(R.id.text_invite)
    TextView mText_invite;
    @BindView(R.id.text_invite_count)
    TextView mText_invite_count;

    /**
     * Set only in onCreate, to 1 or 2 from the intent. Any other extra value leaves it 0 and sends
     * no card request. It is sent again as the buyFlag when an invite code comes back.
     */
    private int cardStyle = 0;

    /**
     * Null until a message 2 delivers a parsed card. The submit click checks it, and
     * buildSubmitParams reads every order field from it.
     */
    private VipCard vipCard;
    /**
     * The discount price from the last card reply. onActivityResult subtracts the invite discount
     * from this value.
     */
    private double discountPrice = 0;

    // 邀请码
    private String inviteCode;

    /**
     * Created at field initialisation with this activity, so it exists before onCreate sends the
     * first request.
     */
    private BuyVipConfirmHandler handler = new BuyVipConfirmHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip_confirm);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent.
        int card_style = getIntent().getIntExtra("vip_card_style", 0);
        DebugLog.debug("card_style---" + card_style);
        // Style 1 hides the invite row and style 2 shows it. Each branch requests the card with
        // its own style as the buyFlag.
        if (card_style == 1) {
            cardStyle = 1;
            buildBuyParams("1", null);
            mLinear_get_invite_count.setVisibility(View.GONE);
        } else if (card_style == 2) {
            cardStyle = 2;
            buildBuyParams("2", null);
            mLinear_get_invite_count.setVisibility(View.VISIBLE);
        }
        subscribeEvents();
    }

    private void subscribeEvents() {
        mText_submit_order.setOnClickListener(this);
        mLinear_get_invite_count.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Always two decimals, e.g. 179.5 becomes "179.50".
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // 1001 is the request code used when onClick opens the invite screen.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String count = data.getStringExtra("count");
            inviteCode = data.getStringExtra("inviteCode");
            if (null != count) {
                mText_invite.setText("已使用邀请码");
                mText_invite_count.setText("(已优惠" + count + "元）");
                // Example: discountPrice 199 and count "20" give 179, shown as "179.00". A count
                // that is not numeric makes Double.parseDouble throw NumberFormatException.
                double currPrice = discountPrice - Double.parseDouble(count);
                mText_vip_total_price.setText(getString(R.string.competitive_price) + " " + decimalFormat.format(currPrice));
                mText_total_price.setText(decimalFormat.format(currPrice));
            }
            // The new request uses the same buyFlag plus the code. Its reply goes through message
            // 2 again, which overwrites discountPrice and calls showPrice, so the server's totals
            // replace the ones just written above.
            if (null != inviteCode) {
                buildBuyParams(String.valueOf(cardStyle), inviteCode);
            }

            Log.d("ActivityVip", "count--" + count);
        }

    }

    /**
     * Handles the replies by msg.what: 2 is the card, 1 is the order list, 1000 is a message toast
     * and 1001 is a forced re-login. Every case goes through the activity field, which is read
     * from the weak reference once, in the constructor.
     */
    static class BuyVipConfirmHandler extends Handler {
        private BuyVipConfirmActivity activity;
        private WeakReference<BuyVipConfirmActivity> activityRef;

        BuyVipConfirmHandler(BuyVipConfirmActivity activity) {
            this.activityRef = new WeakReference(activity);
            this.activity = activityRef.get();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    VipCard card = (VipCard) msg.obj;
                    // A null card leaves the screen as it was and is only logged.
                    if (null != card) {
                        activity.vipCard = card;
                        activity.mText_vip_title.setText(card.getName());
                        activity.mText_vip_price.setText(activity.getResources().getString(R.string.competitive_price) + activity.priceFormat.format(card.getDiscountPrice()));
                        activity.mText_content_time.setText("有效期：" + card.getDuration() + "天");
                        ImageLoaderManager.getInstance().display(card.getMobileIconUrl(), activity.mImage_vip_icon, 1);
                        // Stored so that a later invite discount is subtracted from the server
                        // price and not from the displayed text.
                        activity.discountPrice = card.getDiscountPrice();
                        activity.showPrice(activity.discountPrice);
                    }
                    DebugLog.debug("vipCard---" + card);
                    break;
                case 1:
                    // Sent by buildSubmitParams only when the order reply had code 0.
                    ArrayList<VipOrder> orders = (ArrayList<VipOrder>) msg.obj;
                    if (null != orders) {
                        // Only the first order in the list is used.
                        VipOrder vipOrder = orders.get(0);

                        // Status 0 opens PayActivity with the order. Status 1 opens the result
                        // page marked successful. Any other status leaves this screen open with
                        // nothing done.
                        if (vipOrder.getStatus() == 0) {
                            Intent payIntent = new Intent(activity, PayActivity.class);
                            payIntent.putExtra("order_vip_card", vipOrder);
                            activity.startActivity(payIntent);
                            activity.finish();
                        } else if (vipOrder.getStatus() == 1) {//付款成功，直接跳转支付结果页
                            Intent payResultIntent = new Intent(activity, PayResultActivity.class);
                            payResultIntent.putExtra("pay_result", true);
                            activity.startActivity(payResultIntent);
                            activity.finish();
                        }
                    }
                    break;
                case 1000:
                    // The obj is the server's message text, or an empty string when the reply had
                    // none.
                    AppToast.show(activity, (String) msg.obj);
                    break;
                case 1001:
                    // Clears the stored login, opens LoginActivity with retry_login set and closes
                    // this screen.
                    AppToast.show(activity, activity.getResources().getString(R.string.code_9708));
                    AppPreferences.clearLoginData();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("retry_login", true);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent before the switch runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //去支付
            case R.id.text_submit_order:
                // Null means no card reply has been handled yet, so a toast is shown and the
                // screen closes without submitting.
                if (null != vipCard) {
                    buildSubmitParams();
                } else {
                    AppToast.show(activity, "加载错误，请重试");
                    finish();
                }
                break;
            case R.id.linear_get_invite_count:
                Intent countIntent = new Intent(activity, ActivityInviteCount.class);
                // Passes the card id to the invite screen. Its result comes back through
                // onActivityResult under request 1001.
                countIntent.putExtra("vip_id_invite", vipCard.getId());
                startActivityForResult(countIntent, 1001);
                break;
        }

    }

    /**
     * Shared by the handler's price line and by showPrice, so every price shows two decimals.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Writes the same label and amount to both total views.
     */
    private void showPrice(double price) {
        mText_total_price.setText(getString(R.string.competitive_price) + priceFormat.format(price));
        mText_vip_total_price.setText(getString(R.string.competitive_price) + priceFormat.format(price));
    }

    //构造购买接口参数
    private void buildBuyParams(String buyFlag, String inviteCode) {
        // Sends sid and buyFlag. invitedCode is added only when non-empty. The order request in
        // buildSubmitParams uses the key inviteCode instead.
        HashMap<String, String> params = new HashMap();
        params.put("sid", AppPreferences.getSid());
        params.put("buyFlag", buyFlag);
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invitedCode", inviteCode);
        }
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/vip/card", params, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                // The parsed card goes to the handler as message 2, so the views are updated in
                // handleMessage.
                handler.obtainMessage(2, VipCard.getVipCard(json)).sendToTarget();
            }
        });
    }

    /**
     * Requires vipCard to be non-null, which onClick checks first. isUpGrade is sent only when
     * non-null, and vipId and oldVipId only when non-zero.
     */
    private void buildSubmitParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (null != vipCard.getUpgrade()) {
            params.put("isUpGrade", vipCard.getUpgrade());
        }
        if (vipCard.getId() != 0) {
            params.put("vipId", String.valueOf(vipCard.getId()));
        }

        params.put("sid", AppPreferences.getSid());
        if (vipCard.getOldVipId() != 0) {
            params.put("oldVipId", String.valueOf(vipCard.getOldVipId()));
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/vip/order", params, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                // Code 0 turns obj into an order list sent as message 1. A missing or other code
                // sends message 1000 with the reply's message.
                if (result.has("code") && result.get("code").getAsInt() == 0) {
                    ArrayList<VipOrder> orders = new Gson().fromJson(result.get("obj"), new TypeToken<ArrayList<VipOrder>>() {
                    }.getType());
                    handler.obtainMessage(1, orders).sendToTarget();
                } else {
                    handler.obtainMessage(1000, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                }
            }
        });
    }
}
