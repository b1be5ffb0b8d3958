/*
 * Fragment that shows only the unpaid orders out of the full order list it is given. onViewCreated
 * reads the list from the arguments and passes it to showUnpaidOrders. That method filters by
 * status and either fills the list or shows EmptyView's default, empty or error state. A retry tap
 * sends message 10000 to the hosting MyOrderActivity's handler, and the activity can then call
 * showUnpaidOrders or showLoadFailure with the outcome.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.OrderAdapter;
import net.dramevel.bean.AllOrderIntro;
import net.dramevel.ui.activity.MyOrderActivity;
import net.dramevel.widget.EmptyView;

import unnamed.NetworkUtils;
import unnamed.AppToast;

public class NotPayFragment extends BaseFragment {
    private OrderAdapter adapter;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Taken from the host activity in onViewCreated; it is null if there was no activity at that
     * moment.
     */
    private Handler handler;
    /**
     * Tracked per fragment instance: the first empty result shows the default view, and each later
     * one shows the empty message.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.fragment_not_pay, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be MyOrderActivity, or the cast throws.
        MyOrderActivity activity = (MyOrderActivity) getActivity();
        if (activity != null) {
            handler = activity.handler;
        }
        emptyView.showLoading("加载中...");
        // Reads the same "allOrderIntro" key as AllOrderFragment. newInstance sets no arguments,
        // so the caller must set them.
        ArrayList<AllOrderIntro> unPaidOrders = (ArrayList)getArguments().getSerializable("allOrderIntro");
        if (unPaidOrders!= null){
            showUnpaidOrders(unPaidOrders);
        }else {
            // A missing list only shows a toast, and EmptyView stays in its loading state.
            AppToast.show(getActivity(), "获取数据失败");
        }
    }

    public void showUnpaidOrders(ArrayList<AllOrderIntro> unPaidOrders) {
        // Builds a new list, so the caller's list is left as it was given.
        ArrayList<AllOrderIntro> orders = new ArrayList<>();

        if (unPaidOrders != null){
            // keep only the orders with status 0 (not paid)
            for (int i = 0; i < unPaidOrders.size(); i++) {
                if (unPaidOrders.get(i).getStatus() == 0){
                    orders.add(unPaidOrders.get(i));
                }
            }
            if (orders.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                if (firstLoad){
                    emptyView.showDefault();
                    firstLoad = false;
                }else {
                    emptyView.showEmpty(R.drawable.icon_empty, "暂无未支付订单");
                }

                // With no network, the error and its retry button replace the default or empty
                // view chosen just above.
                if (!NetworkUtils.isConnected(KooApplication.getInstance())) {
                    emptyView.showError(R.drawable.icon_loading_fail, "从前有座山,山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // ask the activity to reload the orders
                            handler.sendEmptyMessage(10000);
                            emptyView.showLoading("加载中...");
                        }
                    });
                }
            }else {
                // Only the empty view's visibility changes here; the list's visibility is left as
                // it was.
                emptyView.setVisibility(View.GONE);
                adapter = new OrderAdapter(getActivity(),orders,R.layout.item_order);
                mListView.setAdapter(adapter);
            }
        }
    }

    /**
     * Skipped when emptyView is not bound. Otherwise it replaces the EmptyView content with the
     * error and a retry button.
     */
    public void showLoadFailure(){
        if (emptyView != null){
            emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    handler.sendEmptyMessage(10000);
                    emptyView.showLoading("加载中...");
                }
            });
        }
    }

    public static NotPayFragment newInstance() {
        return new NotPayFragment();
    }
}
