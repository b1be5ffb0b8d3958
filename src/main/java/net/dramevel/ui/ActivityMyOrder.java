/*
 * Lists the user's orders with status "unuse" in a pull-to-refresh list and lets the user pay for
 * one of them. queryMyOrder posts a paged request, and its callbacks post each outcome as a
 * Message to mHandler. The handler swaps the loading, empty and failed layouts, fills or extends
 * MyOrderAdapter, and sets which pull directions stay enabled. Tapping pay on a row calls
 * verifyPay, and a successful check reaches goPay through the handler, which starts Alipay or
 * WeChat payment. Alipay results come back as handler messages and WeChat results as a broadcast;
 * both paths open ActivityPayResult, whose RESULT_OK makes onActivityResult update the paid row.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.adapter.MyOrderAdapter;
import net.dramevel.bean.Order;
import net.dramevel.bean.PayVerifyResult;
import net.dramevel.bean.Response;
import net.dramevel.common.CacheConfig;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.OnPayInMyOrderListListener;
import net.dramevel.utils.alipay.AliPayUtil;
import net.dramevel.utils.alipay.PayResult;
import net.dramevel.utils.wxpay.GetWXPrepayIdTask;
import net.dramevel.widget.ToastFactory;
import net.dramevel.receiver.InternalReceivers;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.FileTools;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshBase;
import net.ixleria.lib.ui.widget.pulltorefreshviewpager.PullToRefreshListView;

import roboguice.inject.InjectView;

/**
 * 我的订单
 */

public class ActivityMyOrder extends ActivityBase implements View.OnClickListener {

    /**
     * Injected by RoboGuice from the layout. A pull-down reloads page 0, and a pull-up fetches the
     * next page.
     */
    @InjectView(R.id.lv_pull_refresh)
    PullToRefreshListView mPullToRefreshListView;


    /**
     * The inner ListView, taken in init through getRefreshableView. The adapter is attached to it
     * when the first page arrives.
     */
    private ListView mListView;
    /**
     * Shown only when the server reports zero or fewer total rows.
     */
    @InjectView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    /**
     * Loading overlay used in place of a dialog. The show and close progress messages toggle it.
     */
    @InjectView(R.id.layout_loading)
    LinearLayout mLayoutLoading;

    /**
     * Holds the refresh and check-network buttons. It is shown only for failures of loads that
     * were not started by a pull.
     */
    @InjectView(R.id.layout_loading_failed)
    LinearLayout mLayoutLoadingFailed;

    /* 刷新 、检查网络按钮 ，在加载失败的布局中*/
    private Button mBtnRefresh;
    /**
     * Both buttons are looked up inside mLayoutLoadingFailed, so they can only be reached while
     * that layout is visible.
     */
    private Button mBtnCHeckNetwork;

    /**
     * Created on the first successful page load, so it stays null until then.
     */
    private MyOrderAdapter mAdapter;

    /**
     * Rows requested per page. It is also the unit for deciding whether more pages remain, by
     * comparison with the server's total row count.
     */
    private final int PAGE_SIZE = 20;

    /**
     * These are the msg.what codes for mHandler. The success messages carry the order list in obj
     * and the total row count in arg1.
     */
    private final int MSG_ID_LOADING_SUCCESS = 0;
    private final int MSG_ID_LOADING_FAILED = 1;
    private final int MSG_ID_LOADING_NO_DATA = 2;

    /**
     * Sent instead of the loading codes when queryMyOrder runs with isLoadMore true.
     */
    private final int MSG_ID_LOAD_MORE_SUCCESS = 3;
    private final int MSG_ID_LOAD_MORE_FAILED = 4;

    /**
     * Passed to AliPayUtil, so the Alipay outcome arrives at mHandler with the raw result string
     * in obj.
     */
    private final int MSG_ID_ALIPAY_RESULT = 5;

    /**
     * arg1 carries the list position and obj the verified Order.
     */
    private final int MSG_ID_VERIFY_PAY_SUCCESS = 6;

    /**
     * Request code for ActivityPayResult, used by both the Alipay and the WeChat success paths.
     */
    private final int REQ_CODE_OPEN_ORDER = 0;

    /**
     * Zero-based page index sent as page_num. The first queryMyOrder(false, …) in init overwrites
     * the initial 1 with 0. Pull-up increments it before loading, and every failure path of a
     * load-more decrements it, so the same page is asked for again next time.
     */
    private int mCurrentPageNum = 1;

    /**
     * Guards against overlapping queries. queryMyOrder sets it, and only cancelProgress or
     * noNetwork clear it.
     */
    private boolean isRequesting = false;

    /**
     * 当前支付的课程订单在list中的位置
     */
    private int mCurrentPayOrderPosition = -1;


    /**
     * 微信支付返回结果广播接收器
     */
    private WXRespBroadcastReceiver mReceiver;


    /**
     * Created during activity construction, so it is bound to that thread's looper. Network
     * callbacks only post messages here, and all view changes happen in this method.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_ID_LOADING_SUCCESS:

                    // Ends the pull animation before swapping data, so the header resets whether
                    // or not the load came from a pull.
                    if (mPullToRefreshListView.isRefreshing()) {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    ArrayList<Order> list = (ArrayList<Order>) msg.obj;

                    // The first page builds the adapter with a pay callback that sends the tapped
                    // order and its row to verifyPay with the current session id. Later full
                    // reloads only replace the adapter's data.
                    if (null == mAdapter) {
                        mAdapter = new MyOrderAdapter(mContext, list, new OnPayInMyOrderListListener() {
                            @Override
                            public void onPay(Order order, int position) {
                                verifyPay(mPrefs.getSid(), order, position);
                            }
                        });
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.refreshData(list);
                    }

                    mLayoutLoadingFailed.setVisibility(View.GONE);
                    mLayoutEmpty.setVisibility(View.GONE);

                    // arg1 is the total row count. With 15 rows, 15 < 20, everything fits on page
                    // 0, so only pull-down stays. With 45 rows, BOTH also enables pull-up.
                    if (msg.arg1 < PAGE_SIZE) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    break;
                case MSG_ID_LOAD_MORE_SUCCESS:

                    ArrayList<Order> loadMoreList = (ArrayList<Order>) msg.obj;

                    // Without an adapter no first page has been shown, so the loaded rows are
                    // dropped.
                    if (null != mAdapter) {
                        mAdapter.loadMore(loadMoreList);
                    }

                    if (mPullToRefreshListView.isRefreshing()) {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    // mCurrentPageNum was already incremented, so (mCurrentPageNum + 1) *
                    // PAGE_SIZE counts the rows loaded so far. With 45 rows: after page 1, 40 < 45
                    // keeps BOTH; after page 2, 60 >= 45 turns off pull-up.
                    if ((mCurrentPageNum + 1) * PAGE_SIZE >= msg.arg1) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    break;
                // Clears any rows already shown and reveals the empty layout. The pull mode is
                // left as it was.
                case MSG_ID_LOADING_NO_DATA:
                    if (mPullToRefreshListView.isRefreshing()) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    if (null != mAdapter) {
                        mAdapter.refreshData(new ArrayList<Order>());
                    }
                    mLayoutLoadingFailed.setVisibility(View.GONE);
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    break;
                // Leaves the list data untouched and shows the failed layout with its retry
                // buttons on top.
                case MSG_ID_LOADING_FAILED:
                    ToastFactory.showToast(mContext, (String) msg.obj);
                    mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                    mLayoutEmpty.setVisibility(View.GONE);
                    break;

                // Any failure of a pull-started query lands here, pull-down included. It only
                // toasts and ends the pull, keeping the current rows and mode.
                case MSG_ID_LOAD_MORE_FAILED:

                    if (mPullToRefreshListView.isRefreshing()) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    ToastFactory.showToast(mContext, (String) msg.obj);
                    break;
                case MSG_ID_SHOW_TOAST:
                    ToastFactory.showToast(mContext, (String) msg.obj);
                    break;
                // The "progress dialog" messages drive the inline loading layout.
                case MSG_ID_SHOW_PROGRESS_DIALOG:
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    break;
                case MSG_ID_CLOSE_PROGRESS_DIALOG:
                    mLayoutLoading.setVisibility(View.GONE);
                    break;
                // The session is no longer valid; the user is only told, and no state changes.
                case MSG_ID_SID_INVALID:

                    ToastFactory.showToast(mContext, getString(R.string.code_9708));
                    break;
                // Sent only by verifyPay after the server approves the order, so payment never
                // starts without that check.
                case MSG_ID_VERIFY_PAY_SUCCESS:

                    Order orderVerified = (Order) msg.obj;

                    goPay(msg.arg1, orderVerified);
                    break;
                case MSG_ID_ALIPAY_RESULT:

                    // Wraps the raw string the Alipay SDK returned, so that its status and result
                    // can be read separately.
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.d(TAG, "payResult : " + payResult);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastFactory.showToast(mContext, "支付成功");
                        // 跳转支付结果页面
                        Intent intentOpenOrder = new Intent(mContext, ActivityPayResult.class);
                        // Price and order number come from the row stored by goPay in
                        // mCurrentPayOrderPosition, not from the message.
                        intentOpenOrder.putExtra("open_order_no", ((Order) mAdapter.getItem(mCurrentPayOrderPosition)).getOrderNo());
                        intentOpenOrder.putExtra("open_order_price", String.valueOf(((Order) mAdapter.getItem
                                (mCurrentPayOrderPosition)).getAmount()));
                        startActivityForResult(intentOpenOrder, REQ_CODE_OPEN_ORDER);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastFactory.showToast(mContext, "支付结果确认中");

                        } else {
                            // 其他值判断为支付失败
                            ToastFactory.showToast(mContext, "支付失败");
                        }
                    }

                    break;
                default:
                    break;
            }

            // Called after the switch, so codes handled above also go through the base Handler's
            // processing.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldcart_activity_my_order);

        init();
    }

    /**
     * The receiver is registered first so that a WeChat result can be caught once payment is
     * possible. The BOTH mode set here is narrowed after the first page arrives.
     */
    private void init() {
        registerBroadcast();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pull directions pass isPullControl true, so the overlay stays hidden and failures
        // show as toasts only.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                queryMyOrder(false, true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // Advanced before the request; queryMyOrder's failure callbacks roll it back.
                mCurrentPageNum++;
                queryMyOrder(true, true);

            }
        });

        mListView = mPullToRefreshListView.getRefreshableView();

        mBtnRefresh = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_check_network);

        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);


        // First load runs with the overlay visible, and a failure shows the retry layout.
        queryMyOrder(false, false);

    }

    @Override
    public void onClick(View v) {
        // Refresh repeats the initial full load. Check network opens the system wireless settings.
        switch (v.getId()) {
            case R.id.btn_refresh:
                queryMyOrder(false, false);
                break;
            case R.id.btn_check_network:

                Intent intent;
                // Above API 10 the public settings action is used; older versions target the
                // Settings app's WirelessSettings component directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings" +
                            ".WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * isLoadMore chooses the page sent and which success message is posted. isPullControl chooses
     * between the overlay with the failed layout and quiet pull feedback with toasts.
     */
    public void queryMyOrder(final boolean isLoadMore, final boolean isPullControl) {

        // Check-and-set: a call made while another query is pending returns without posting
        // anything.
        if (!isRequesting) {

            isRequesting = true;
        } else {
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sid", mPrefs.getSid());

        // A full reload always starts again from page 0.
        if (!isLoadMore) {
            mCurrentPageNum = 0;
        }

        paramMap.put("page_num", "" + mCurrentPageNum);
        paramMap.put("page_size", "" + PAGE_SIZE);

        // Only orders with this status are requested, so the list shows just those.
        paramMap.put("status", "unuse");


        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.SEARCH_ORDERS_APP, paramMap, null, new
                JSONInterpret() {

                    @Override
                    public void launchProgress() {

                        if (!isPullControl) {
                            mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
                        }


                        LogUtil.d(TAG, "queryMyOrder launchProgress!!!");
                    }

                    @Override
                    public void interpret(String json) {

                        LogUtil.d(TAG, "queryMyOrder interpret!!! json : " + json);

                        // Every response body is also written to a fixed file under the cache
                        // path, overwriting the previous one or not as FileTools decides.
                        FileTools.writeFile(CacheConfig.getCachePath(mContext) + "/" + "12345678.txt", json);


                        Response beanResponse = JsonUtil.getResponseBean(json);
                        // Code 0 means the request succeeded; the total row count is then read
                        // from the same JSON.
                        if (beanResponse.getCode() == 0) {

                            int totalRows = Order.getTotalRows(json);

                            LogUtil.d(TAG, "totalRows : " + totalRows);

                            // A total of zero or less shows the empty state, even when the call
                            // was a load-more.
                            if (totalRows <= 0) {
                                mHandler.sendEmptyMessage(MSG_ID_LOADING_NO_DATA);
                            } else {


                                ArrayList<Order> list = Order.fromJsonByObjToArrayList(json);

                                Message msg = new Message();
                                msg.obj = list;
                                msg.arg1 = totalRows;
                                // The total row count travels in arg1 so the handler can decide
                                // whether pull-up stays enabled.
                                msg.what = isLoadMore ? MSG_ID_LOAD_MORE_SUCCESS : MSG_ID_LOADING_SUCCESS;
                                mHandler.sendMessage(msg);

                            }
                        } else {
                            // Undoes the pull-up increment so the failed page is requested again.
                            if (isLoadMore) {
                                mCurrentPageNum--;
                            }
                            // A non-pull load shows the failed layout; a pull load only shows a
                            // toast.
                            if (!isPullControl) {
                                mHandler.obtainMessage(MSG_ID_LOADING_FAILED, getString(R.string
                                        .code_failed_find_course)).sendToTarget();
                            } else {
                                mHandler.obtainMessage(MSG_ID_LOAD_MORE_FAILED, getString
                                        (R.string.code_failed_find_course)).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void cancelProgress() {

                        // Clearing the guard here allows the next query once this one finishes.
                        isRequesting = false;

                        if (!isPullControl) {
                            mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                        }

                        LogUtil.d(TAG, "queryMyOrder cancelProgress!!!");
                    }

                    @Override
                    public void sidInvalid() {
                        mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
                    }

                    @Override
                    public void networkException(NetworkException e) {
                        e.printStackTrace();
                        // Same rollback and message choice as a server error, but with the
                        // network-exception text.
                        if (isLoadMore) {
                            mCurrentPageNum--;
                        }
                        mHandler.obtainMessage(isPullControl ? MSG_ID_LOAD_MORE_FAILED : MSG_ID_LOADING_FAILED,
                                getString(R.string.code_network_exception)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {

                        // This path clears the guard and closes the overlay itself, so the next
                        // query is not blocked.
                        isRequesting = false;
                        if (isLoadMore) {
                            mCurrentPageNum--;
                        }
                        mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                        if (!isPullControl) {
                            mHandler.obtainMessage(MSG_ID_LOADING_FAILED, getString(R.string
                                    .code_no_network)).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_LOAD_MORE_FAILED, getString(R.string
                                    .code_no_network)).sendToTarget();
                        }
                    }
                }

        );


    }


    /**
     * 校验支付，发现有误提示即可，成功走支付接口
     */
    public void verifyPay(final String sid, final Order order, final int position) {

        // The server is asked to check only this order id under the current session.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sid", sid);
        paramMap.put("order_id", "" + order.getOrderId());

        // On approval the order and row are posted as MSG_ID_VERIFY_PAY_SUCCESS, so goPay runs on
        // the handler's thread; any other outcome shows a toast.
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VAL_COUNT_APP, paramMap, null, new
                JSONInterpret() {
                    @Override
                    public void launchProgress() {
                        mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
                        LogUtil.d(TAG, "verifyPay launchProgress!!!");
                    }

                    @Override
                    public void interpret(String json) {

                        LogUtil.d(TAG, "verifyPay interpret!!! json : " + json);

                        Response beanResponse = JsonUtil.getResponseBean(json);
                        if (beanResponse.getCode() == 0) {
                            PayVerifyResult payVerifyResult = PayVerifyResult.fromJsonByObj(json);

                            // A missing parse result and a non-zero response code both give the
                            // same generic retry message.
                            if (null != payVerifyResult) {
                                if (payVerifyResult.isSuccess()) {

                                    Message msg = new Message();
                                    msg.arg1 = position;
                                    msg.obj = order;
                                    msg.what = MSG_ID_VERIFY_PAY_SUCCESS;
                                    mHandler.sendMessage(msg);

                                } else {
                                    // A refused check shows the server's own message text.
                                    mHandler.obtainMessage(MSG_ID_SHOW_TOAST, payVerifyResult
                                            .getMessageInfo()).sendToTarget();
                                }

                            } else {
                                mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "订单异常，请稍后再试下！").sendToTarget();
                            }

                        } else {
                            mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "订单异常，请稍后再试下！").sendToTarget();

                        }
                    }

                    @Override
                    public void cancelProgress() {
                        mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                        LogUtil.d(TAG, "verifyPay cancelProgress!!!");
                    }

                    // An invalid session posts nothing from this callback.
                    @Override
                    public void sidInvalid() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string
                                .code_network_exception)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string
                                .code_no_network)).sendToTarget();
                    }
                }

        );

    }

    private void goPay(int position, Order order) {

        // Setting the flag to 1 marks the payment as started here. WXRespBroadcastReceiver reacts
        // only while the flag is 1.
        mPrefs.saveWxPayFrom(1);
        // Remembered so the Alipay result and onActivityResult can find the paid row.
        this.mCurrentPayOrderPosition = position;
        // Pay ways are compared as strings. Any id other than the two below starts no payment.
        String payWayId = String.valueOf(order.getPayWayId());
        // 支付宝支付
        if (payWayId.equals("1000")) {
            // The first product's name is used as the payment subject, so the order's product list
            // must not be empty. The result comes back to mHandler as MSG_ID_ALIPAY_RESULT.
            AliPayUtil.payByAli(this, order.getProductList().get(0).getName(), order.getOrderNo(), String.valueOf(order
                    .getAmount()), mHandler, MSG_ID_ALIPAY_RESULT);

            // 微信支付
        } else if (payWayId.equals("2000")) {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");

            // Without the WeChat app no prepay request is made; the user gets a toast instead.
            if (api.isWXAppInstalled()) {

                // The prepay task starts the WeChat payment. Its outcome returns through the
                // broadcast handled by WXRespBroadcastReceiver, not through this method.
                GetWXPrepayIdTask getPrepayId = new GetWXPrepayIdTask(mContext, api, order.getProductList().get
                        (0).getName(), order.getOrderNo(), order.getAmount());
                getPrepayId.execute();

            } else {
                ToastFactory.showToast(mContext, "请先安装微信客户端");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // ActivityPayResult returns RESULT_OK only when it showed success, and only then is the
        // row at the stored position updated.
        if (requestCode == REQ_CODE_OPEN_ORDER && resultCode == Activity.RESULT_OK) {
            mAdapter.refreshDataAfterPay(mCurrentPayOrderPosition);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    private void registerBroadcast() {

        mReceiver = new WXRespBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Custom action that carries WeChat payment responses to this screen.
        filter.addAction("net.dramevel.wx.pay.resp");
        InternalReceivers.register(this, mReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in init during onCreate, so the receiver is released here for the matching
        // teardown.
        unregisterReceiver(mReceiver);
    }


    /**
     * Turns a WeChat payment response into a toast and, on success, opens the result page.
     */
    protected class WXRespBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The response fields arrive as a Bundle under the "wx_pay_reap" extra.
            Bundle bundle = intent.getBundleExtra("wx_pay_reap");

            // Ignores responses for payments not started by goPay on this screen.
            if (mPrefs.getWxPayFrom() == 1) {

                // errcode 0 is treated as success. Any other value only shows a failure toast.
                if (bundle.getInt("_wxapi_baseresp_errcode") == 0) {

                    ToastFactory.showToast(mContext, "支付成功");

                    // 跳转支付结果页面
                    Intent intentOpenOrder = new Intent(mContext, ActivityPayResult.class);
                    intentOpenOrder.putExtra("pay_result", String.valueOf(0));
                    startActivityForResult(intentOpenOrder, REQ_CODE_OPEN_ORDER);

                } else {
                    ToastFactory.showToast(mContext, "支付失败");
                }
            }

        }
    }
}
