/*
 * Shows the free audition list for one product in a vertical RecyclerView. start packs the product
 * id into the intent. onCreate inflates the layout, binds the views and calls subscribeEvents,
 * which installs an empty adapter and, only when an id arrived, shows the loading state and calls
 * loadAuditions. The request result reaches showAuditions, which either puts a new adapter over
 * the returned items or shows the empty message. A failure shows an error view whose button
 * repeats the request.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.FreeAuditionlListAdapter;
import net.dramevel.bean.AuditionListBO;
import net.dramevel.widget.EmptyView;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;

/**
 * 试听列表展示
 */
public class FreeAuditionActivity extends BaseActivity {


    @BindView(R.id.rv_freeaudition)
    RecyclerView rvFreeaudition;
    private FreeAuditionlListAdapter adapter;
    private List<AuditionListBO.DataBean> auditions;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private String productId;

    /**
     * The extra key "productId" must match the one read in subscribeEvents, or the screen keeps
     * its empty adapter and no request is made.
     */
    public static void start(Context context, String productId) {
        Intent starter = new Intent(context, FreeAuditionActivity.class);
        starter.putExtra("productId", productId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freeaudition);
        ButterKnife.bind(this);
        subscribeEvents();
    }

    /**
     * Runs after ButterKnife.bind because it uses rvFreeaudition and emptyView; the list starts
     * empty so the RecyclerView has an adapter before any data exists.
     */
    private void subscribeEvents() {
        auditions = new ArrayList<>();
        adapter = new FreeAuditionlListAdapter(this, auditions);
        rvFreeaudition.setLayoutManager(new LinearLayoutManager(this));
        rvFreeaudition.setAdapter(adapter);
        productId = getIntent().getStringExtra("productId");
        // With no id the loading state is never shown and nothing is fetched.
        if (productId != null) {
            emptyView.showLoading("加载中...");
            loadAuditions();
        }
    }

    /**
     * 加载试听列表
     */
    private void loadAuditions() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        ApiRequests.getAuditions(params, new ResponseCallback(this) {
            @Override
            public void onNext(Object result) {
                AuditionListBO bean = (AuditionListBO) result;
                showAuditions(bean);
            }

            public void showAuditions(AuditionListBO bean) {
                // The empty view is hidden before errorCode is checked, so a nonzero errorCode
                // leaves neither a list nor a message on screen.
                emptyView.setVisibility(View.GONE);
                if (bean.getErrorCode() == 0) {
                    if (bean.getData() != null && bean.getData().size() != 0) {
                        // Instead of filling auditions, a fresh adapter is built over the response
                        // list, so the auditions field and the first adapter stay empty.
                        adapter = new FreeAuditionlListAdapter(FreeAuditionActivity.this, bean.getData());
                        rvFreeaudition.setLayoutManager(new LinearLayoutManager(FreeAuditionActivity.this));
                        rvFreeaudition.setAdapter(adapter);
                    } else {
                        emptyView.showEmpty(R.drawable.icon_empty, "该课程没有试听");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新",
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Retrying sends the same productId again and does not switch to
                                // the loading state first.
                                loadAuditions();
                            }
                        });
            }
        });
    }

}
