/*
 * Shows the user's orders in two tabs, all orders and unpaid orders, both filled from one request
 * of up to 200 orders. loadOrders and cancelOrder post their outcomes as numbered messages to
 * OrderHandler, which pushes the list into both fragments, shows failures, or sends the user to
 * log in. A cancel broadcast triggers cancelOrder, and its reply (code 0) reloads the list, so a
 * cancellation ends with both tabs refreshed. The pager adapter keeps the fragment fields pointed
 * at the instances actually attached, so updates reach the visible pages.
 */
package net.dramevel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.ref.WeakReference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.AllOrderIntro;
import net.dramevel.ui.fragment.AllOrderFragment;
import net.dramevel.ui.fragment.BaseFragment;
import net.dramevel.ui.fragment.NotPayFragment;
import net.dramevel.widget.ViewPagerIndicator;
import net.dramevel.receiver.InternalReceivers;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.AppToast;

public class MyOrderActivity extends BaseActivity{
    @BindView(R.id.magic_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private OrderPagerAdapter pagerAdapter;
    private AllOrderFragment allOrderFragment;
    private NotPayFragment notPayFragment;
    /**
     * Page order is fixed: index 0 is all orders and index 1 is unpaid. setupViewPager, the titles
     * and the "not_pay_order" start page rely on this order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    private CancelOrderReceiver cancelReceiver;
    /**
     * Set when a cancel broadcast is handled. It selects the branch of case 1005, and both
     * branches end in the same two fragment calls.
     */
    private boolean cancelPending = false;

    private boolean showNotPayFirst = false;//标记进入订单中心时，是否优先显示未付款订单

    /**
     * Public; any message with code 10000 sent to it reloads the order list.
     */
    public OrderHandler handler = new OrderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);

        //是否优先显示待付款
        showNotPayFirst = getIntent().getBooleanExtra("not_pay_order", false);

        //取消订单广播
        cancelReceiver = new CancelOrderReceiver();
        // Listens for the cancel action; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("cancel_order_action");
        InternalReceivers.register(this, cancelReceiver, filter);

        subscribeEvents();

        // Pages start with an empty list as their argument; loadOrders fills them when the
        // response arrives.
        ArrayList<AllOrderIntro> list = new ArrayList<>();
        setupViewPager(list);
        loadOrders();

        // Passes the scroll position and fraction to the tab indicator so its marker follows the
        // finger between the two titles.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setupViewPager(ArrayList<AllOrderIntro> list) {

        fragments.clear();//清空界面集合
        // Each call builds a new adapter and new fragments. The list is cleared first so its size,
        // and so getCount, stays at two.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        allOrderFragment = AllOrderFragment.newInstance();
        notPayFragment = NotPayFragment.newInstance();


        Bundle bundle = new Bundle();
        // Both fragments are given the same Bundle, keyed "allOrderIntro".
        bundle.putSerializable("allOrderIntro", list);
        allOrderFragment.setArguments(bundle);
        notPayFragment.setArguments(bundle);

        fragments.add(allOrderFragment);
        fragments.add(notPayFragment);


        mViewPager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mViewPager);

        // Index 1 is the unpaid tab because notPayFragment is added second.
        if (showNotPayFirst) {//显示待付款
            mViewPager.setCurrentItem(1);
        }
    }

    private void updateFragments(ArrayList<AllOrderIntro> list) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("allOrderIntro", list);
        // The unpaid tab receives the same full list as the all-orders tab.
        notPayFragment.showUnpaidOrders(list);
        allOrderFragment.showOrders(list);

    }

    private void subscribeEvents() {

        // Titles are set in the same order as the fragments, so title 0 labels all orders.
        String[] title = new String[]{"全  部", "待付款"};
        mIndicator.setTitles(title);
    }


    /**
     * 准备订单列表的请求参数
     */
    private void loadOrders() {

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPreferences.getSid());
        // Page 0 with size 200 is the only page this activity requests.
        map.put("page_num", String.valueOf(0));
        map.put("page_size", String.valueOf(200));
        map.put("sourse", "android");
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/list", map, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                // Reads the "obj" member as an order array. Gson yields null when it is missing or
                // JSON null; that is reported as a failure carrying the server's "message", or an
                // empty string.
                ArrayList<AllOrderIntro> list = new Gson().fromJson(result.get("obj"), new TypeToken<ArrayList<AllOrderIntro>>() {
                }.getType());
                if (list == null) {
                    handler.obtainMessage(1000, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                } else {
                    handler.obtainMessage(1005, list).sendToTarget();
                }
            }
        });
    }


    public class OrderHandler extends Handler {

        private WeakReference<MyOrderActivity> activityRef;
        private MyOrderActivity activity;

        OrderHandler(MyOrderActivity activity) {
            this.activityRef = new WeakReference<MyOrderActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1005://成功将订单信息返回
                    ArrayList<AllOrderIntro> list = (ArrayList<AllOrderIntro>) msg.obj;
                    // Both branches make the same two fragment calls, so a reload after cancelling
                    // updates the tabs just as a first load does.
                    if (activity.cancelPending) {
                        activity.notPayFragment.showUnpaidOrders(list);
                        activity.allOrderFragment.showOrders(list);
                    } else {
                        updateFragments(list);
                    }
                    break;

                case 1000://访问失败
                    String resultMessage = (String) msg.obj;
                    AppToast.show(activity, resultMessage);
                    // Both tabs show the failure state, since they share one request.
                    activity.notPayFragment.showLoadFailure();
                    activity.allOrderFragment.showLoadFailure();
                    break;

                case 1001://登录异常
                    AppToast.show(activity, activity.getResources().getString(R.string.code_9708));
                    // Clears the stored login data before opening the login screen with
                    // "retry_login" set; this activity is not finished.
                    AppPreferences.clearLoginData();
                    Intent intent = new Intent(activity.activity, LoginActivity.class);
                    intent.putExtra("retry_login", true);
                    activity.startActivity(intent);
                    break;

                case 10000://重新加载订单列表
                    loadOrders();
                    break;

                // Reply to cancelOrder: shows the server message, then reloads so both tabs
                // reflect the server's list after the cancel.
                case 0://取消订单结果
                    String result = (String) msg.obj;
                    AppToast.show(activity, result);
                    activity.loadOrders();
                    break;
            }
        }
    }


    /**
     * 取消订单广播接收者
     */
    class CancelOrderReceiver extends BroadcastReceiver {

        private CancelOrderReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);

            // 0 is the default when the extra is absent, so an id of 0 sends nothing.
            long orderId = intent.getLongExtra("cancel_order", 0);
            DebugLog.debug("CancelReceiver orderId---" + orderId);
            if (orderId != 0) {
                cancelPending = true;
                cancelOrder(String.valueOf(orderId));
            }
        }
    }

    public void cancelOrder(String orderId) {

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sid", AppPreferences.getSid());

        // The reply's "message" (or an empty string) is posted as code 0; failures use codes 1000
        // and 1001, as in loadOrders.
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/cancel", params, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                handler.obtainMessage(0, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(cancelReceiver);
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can reuse a fragment the FragmentManager already holds, for
            // example after the activity is recreated, without calling getItem. Re-pointing the
            // fields and the list entry here keeps updates aimed at the fragment on screen, not at
            // the ones built in setupViewPager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof AllOrderFragment) {
                allOrderFragment = (AllOrderFragment) fragment;
            } else if (fragment instanceof NotPayFragment) {
                notPayFragment = (NotPayFragment) fragment;
            }
            if (fragment instanceof BaseFragment) {
                fragments.set(position, (BaseFragment) fragment);
            }
            return fragment;
        }
    }
}
