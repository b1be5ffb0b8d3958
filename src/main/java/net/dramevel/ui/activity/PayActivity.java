/*
 * Lets the user pay one order with WeChat or Alipay. onCreate reads whichever of three order
 * extras is present into the amount, order ids and order number, then wires the back arrow, the
 * pay button and two mutually exclusive payment checkboxes. Paying posts the order ids and the
 * chosen channel to the server. PayHandler receives the reply and either hands a signed request to
 * WeChat or runs the Alipay task on a worker thread, whose result comes back as message 2 and
 * picks the result screen. Leaving by the arrow or the back key asks for confirmation first.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.AllOrderIntro;
import net.dramevel.bean.OrderSubmit;
import net.dramevel.bean.VipOrder;
import net.dramevel.bean.WeChatPaybean;
import net.dramevel.widget.CustomAlertDialog;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.AppToast;

/**
 * 支付界面
 * 1 从全部订单跳转来
 * 2 从确认订单跳转来
 * 3 从Vip卡的方式跳转来
 */

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the instance in onCreate and cleared in onDestroy only if it still points there, so
     * destroying an older instance does not clear a newer one.
     */
    public static PayActivity current = null;
    @BindView(R.id.image_left_arrow)
    ImageView mImage_left_arrow;
    @BindView(R.id.checkBox_wechat)
    CheckBox mCheck_wechat;
    @BindView(R.id.checkBox_ali)
    CheckBox mCheck_ali;
    @BindView(R.id.text_pay)
    TextView mText_pay;
    @BindView(R.id.text_pay_count)
    TextView mText_pay_count;
    @BindView(R.id.linear_order_point)
    LinearLayout mLinear_order_point;


    private double amount;//支付的钱
    private String subject;
    private String orderIds;
    /**
     * Stays empty unless one of the three sources supplies an order number.
     */
    private String orderNo = "";
    /**
     * True only when the screen is opened with allOrderIntro; it decides where the exit dialog
     * leads.
     */
    private boolean fromAllOrder = false;
    public boolean isVipOrder = false;//判断是不是购买会员卡而来的
    private PayHandler handler = new PayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // Extras are read before listeners are attached, so pay clicks use the orderIds taken from
        // the intent.
        subscribeEvents();
        bindClickListeners();//点击事件监听
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void subscribeEvents() {
        /**支持物流配送则显示**/
        if (getIntent().getBooleanExtra("SupportDelivery", false)) {
            mLinear_order_point.setVisibility(View.VISIBLE);
        } else {
            mLinear_order_point.setVisibility(View.GONE);
        }
        AllOrderIntro allOrderIntro = (AllOrderIntro) getIntent().getSerializableExtra("allOrderIntro");
        OrderSubmit orderSubmit = (OrderSubmit) getIntent().getSerializableExtra("product_price");//从提交订单界面而来
        VipOrder vipOrder = (VipOrder) getIntent().getSerializableExtra("order_vip_card");//从vip卡而来
        // Each branch requires its source to be the only one present. With none or several, amount
        // stays 0 and orderIds stays null.
        if (orderSubmit != null && allOrderIntro == null && vipOrder == null) {
            amount = orderSubmit.getAmount();
            orderIds = String.valueOf(orderSubmit.getOrderId());//普通商品
            orderNo = orderSubmit.getOrderNo();
            // Expects at least one product in the order. A missing name falls back to a fixed
            // course title.
            if (orderSubmit.getProductList()[0].getName() != null) {
                subject = String.valueOf(orderSubmit.getProductList()[0].getName());
            } else {
                subject = "示例网校课程";
            }
        } else if (allOrderIntro != null && orderSubmit == null && vipOrder == null) {
            // Orders reopened from the all-orders list use the owner id as the subject.
            fromAllOrder = true;
            orderIds = String.valueOf(allOrderIntro.getOrderId());
            amount = allOrderIntro.getAmount();
            orderNo = allOrderIntro.getOrderNo();
            subject = String.valueOf(allOrderIntro.getOwnerId());
        } else if (vipOrder != null && orderSubmit == null && allOrderIntro == null) {
            isVipOrder = true;
            orderIds = String.valueOf(vipOrder.getOrderId());//Vip订单
            amount = vipOrder.getAmount();
            subject = String.valueOf(vipOrder.getOrderId());
            orderNo = vipOrder.getOrderNo();
        }
        // amount is appended as a plain double, so it shows 45.0 rather than 45.00.
        mText_pay_count.setText(getString(R.string.competitive_price) + amount);
    }

    private void bindClickListeners() {
        mImage_left_arrow.setOnClickListener(this);
        mText_pay.setOnClickListener(this);
        mCheck_wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // After either box changes, the two hold opposite states. The nested call stops
                // after one round because setChecked notifies only when the state actually
                // changes.
                mCheck_ali.setChecked(!isChecked);
            }
        });
        mCheck_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                mCheck_wechat.setChecked(!isChecked);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_left_arrow:
                showExitDialog();
                break;
            case R.id.text_pay:
                // WeChat is tried first and must be installed. If neither box is checked, the
                // click does nothing.
                if (mCheck_wechat.isChecked()) {
                    if (WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder").isWXAppInstalled()) {
                        DebugLog.debug("isWXAppInstalled---" + subject);
                        requestPayment(orderIds, 0);//0表示微信
                    } else {
                        AppToast.show(activity, getString(R.string.three_is_no_wechat));
                    }
                } else if (mCheck_ali.isChecked()) {
                    requestPayment(orderIds, 1);//1表示支付宝
                }
                break;
        }
    }

    /**
     * payType 0 sends "weixin" and 1 sends "alipay". A reply without a code of 0 is posted as 1004
     * with its message. Otherwise a WeChat reply's obj object is mapped onto WeChatPaybean and
     * posted as 1000, and an Alipay reply's obj string is posted as 1002. The codes 1004 and 1001
     * passed to the interpreter match cases in PayHandler.
     */
    private void requestPayment(String orderIds, final int payType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", AppPreferences.getSid());
        params.put("ordersIds", orderIds);
        if (payType == 0) {
            params.put("payType", "weixin");
        } else if (payType == 1) {
            params.put("payType", "alipay");
        }
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/pay", params, null, new HandlerInterpret(this, handler, 1004, 1001) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                if (!result.has("code") || result.get("code").getAsInt() != 0) {
                    handler.obtainMessage(1004, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                } else if (payType == 0) {
                    handler.obtainMessage(1000, new Gson().fromJson(result.get("obj"), WeChatPaybean.class)).sendToTarget();
                } else {
                    handler.obtainMessage(1002, result.get("obj").getAsString()).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs replies on the main thread, because the handler is created in a field initializer of
     * the activity. It ignores messages once the activity is gone or finishing, so a late reply
     * opens no new screen.
     */
    static class PayHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    WeChatPaybean weChatPaybean = (WeChatPaybean) msg.obj;
                    DebugLog.debug("weChatPaybean---" + weChatPaybean);
                    activity.startWeChatPay(weChatPaybean);
                    break;
                case 1002:
                    String aliOrderInfo = (String) msg.obj;
                    DebugLog.debug("aliOrderInfo---" + aliOrderInfo);
                    activity.startAliPay(aliOrderInfo);
                    break;
                case 1004:
                    String errorMsg = (String) msg.obj;
                    AppToast.show(activity, errorMsg);
                    break;
                // Opens LoginActivity with retry_login set and closes this screen.
                case 1001://	用户身份认证失败,用户已经在系统中失效
                    AppToast.show(activity, activity.getResources().getString(R.string.code_9708));
                    AppPreferences.clearLoginData();//清空用户的用户数据
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("retry_login", true);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case 2://支付宝
                    String result = (String) msg.obj;
                    // Only a result containing the exact marker resultStatus={9000} counts as
                    // success. A null result or any other text opens the failure result.
                    if (result != null && (result.indexOf("resultStatus={9000}") != -1)) {
                        Intent intentOk = new Intent(activity.activity, PayResultActivity.class);
                        intentOk.putExtra("pay_result", true);
                        activity.startActivity(intentOk);
                        activity.finish();
                    } else {
                        Intent intentfail = new Intent(activity.activity, PayResultActivity.class);
                        intentfail.putExtra("pay_result", false);
                        activity.startActivity(intentfail);
                        activity.finish();
                    }
                    break;
            }
        }
    }

    /**
     * Copies the server-signed fields one for one into a PayReq and hands it to the WeChat app.
     */
    private void startWeChatPay(WeChatPaybean wechatPaybean) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder");
        PayReq params = new PayReq();
        params.appId = wechatPaybean.getAppid();
        params.partnerId = wechatPaybean.getMch_id();
        params.prepayId = wechatPaybean.getPrepay_id();
        params.packageValue = wechatPaybean.getWxpackage();
        params.nonceStr = wechatPaybean.getNonce_str();
        params.timeStamp = wechatPaybean.getTimestamp();
        params.sign = wechatPaybean.getSign();
        wxApi.sendReq(params);
        Log.d("", "signParams : appId--" + params.appId + "  partnerId--" + params.partnerId + "  prepayId--" + params.prepayId + "  packageValue--" + params.packageValue + "  nonceStr--" + params.nonceStr + "  timeStamp--" + params.timeStamp + "  sign--" + params.sign);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * reaches PayHandler as message 2 and is handled on the main thread.
     */
    private void startAliPay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造支付任务对象
                PayTask alipay = new PayTask(activity);
                // 获取支付结果
                String result = alipay.pay(payInfo, false);
                DebugLog.debug("payTask result===" + result);
                handler.obtainMessage(2, result).sendToTarget();
            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the dialog; held-key repeats and all other keys return
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showExitDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示退出提示
     */
    private void showExitDialog() {
        // 显示退出提示框
        final CustomAlertDialog dialog = new CustomAlertDialog(activity, 0.25);
        dialog.show((activity.getString(R.string.pay_point_out)), "确认放弃支付？", activity.getString(R.string.pay_sure),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // From the all-orders list the screen simply closes. From other entries,
                        // MyOrderActivity opens before this screen closes.
                        if (fromAllOrder) {
                            PayActivity.this.finish();
                        } else {
                            PayActivity.this.startActivity(new Intent(PayActivity.this, MyOrderActivity.class));
                            PayActivity.this.finish();
                        }
                    }
                },
                activity.getString(R.string.pay_cancel), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Cancel only closes the dialog and leaves the payment screen as it was.
                        dialog.dismiss();
                    }
                });
    }
}
