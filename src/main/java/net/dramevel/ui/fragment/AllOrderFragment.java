/*
 * Fragment that shows a list of orders passed in through its arguments, or an empty or error state
 * through EmptyView when there are none. onViewCreated reads the list stored under "allOrderIntro"
 * and picks which view to show. The hosting MyOrderActivity can later call showOrders or
 * showLoadFailure to swap in new data or an error. A retry tap sends message 10000 to the
 * activity's handler and puts EmptyView back into its loading state until one of those two calls
 * arrives.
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

public class AllOrderFragment extends BaseFragment {
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Replaced by a new OrderAdapter each time orders are shown, rather than updated in place.
     */
    private OrderAdapter adapter;
    /**
     * Borrowed from the hosting activity in onViewCreated; it stays null if the fragment had no
     * activity at that moment.
     */
    private Handler handler;
    /**
     * This is an instance field, so it outlives a view that is torn down and rebuilt while the
     * fragment object lives. Only the first empty result of this instance gets the default view.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_order, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be MyOrderActivity; any other activity throws
        // ClassCastException here.
        MyOrderActivity activity = (MyOrderActivity) getActivity();
        if (activity != null) {
            handler = activity.handler;
        }
        // The loading state is set first and is then overwritten below by the list, the default or
        // empty view, or the error.
        emptyView.showLoading("加载中...");
        // Needs arguments holding a list under "allOrderIntro". newInstance sets no arguments, so
        // the caller must call setArguments before the view is created.
        ArrayList<AllOrderIntro> allOrderIntro = (ArrayList) getArguments().getSerializable("allOrderIntro");
        if(allOrderIntro.size() != 0){
            adapter = new OrderAdapter(getActivity(),allOrderIntro,R.layout.item_order);
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            // the first empty result keeps the default view, later ones show the empty message
            if (firstLoad){
                emptyView.showDefault();
                firstLoad = false;
            }else {
                emptyView.showEmpty(R.drawable.icon_empty, "暂时没有订单");
            }
            mListView.setVisibility(View.GONE);
            // Checked after the default-or-empty choice, so with no network the error and its
            // retry button replace whichever of the two was just shown.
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
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when emptyView is not bound, which is the case before onCreateView or after
     * unbinding. It only swaps the EmptyView content and does not hide the list.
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
    public static AllOrderFragment newInstance() {
        return new AllOrderFragment();
    }

    /**
     * Needs the view to be bound, because mListView and emptyView are used without checks. An
     * empty allOrders still takes this path, leaving a blank list instead of the empty view.
     */
    public void showOrders(ArrayList<AllOrderIntro> allOrders) {
        adapter = new OrderAdapter(getActivity(),allOrders,R.layout.item_order);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
