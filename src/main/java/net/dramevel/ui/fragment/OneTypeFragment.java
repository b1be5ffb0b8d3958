/*
 * Shows a paged list of courses for one category in a RecyclerView inside a pull-to-refresh
 * layout, with an EmptyView for the loading, error and empty states. Loading starts each time the
 * fragment becomes visible to the user: reload reads categoryId from the arguments and calls
 * requestData, whose callback replaces the list for page 1 or appends to it for later pages and
 * advances pageNum. Pull-to-refresh goes back to page 1, and load-more asks for pageNum; both wait
 * two seconds first. Tapping an item opens CourseInformationActivity with that item's product id.
 */
package net.dramevel.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.OneTypeItemAdapter;
import net.dramevel.bean.OneTypeCategoryListBO;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;

/**
 * A simple {@link Fragment} subclass.
 */
public class OneTypeFragment extends BaseFragment {

    @BindView(R.id.rl_refresh_container)
    TwinklingRefreshLayout mTwinklingRefreshLayout;
    @BindView(R.id.rc_onetype)
    RecyclerView rcOnetype;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * The adapter is built over this same list object, so changes show after notifyDataSetChanged.
     */
    private List<OneTypeCategoryListBO.DataBean.ResultListBean> resultList;
    private OneTypeItemAdapter adapter;

    /**
     * Next page to request; it advances only after a non-empty page arrives.
     */
    private int pageNum = 1;
    private String categoryId = "";
    /**
     * True until the first requestData call and never set back, so reload keeps pageNum on the
     * first call and resets it to 1 on every later one.
     */
    private boolean isRequesting = true;

    public OneTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_onetype, container, false);
        ButterKnife.bind(this, root);
        // Also sets up the refresh layout, list and adapter, so resultList and adapter exist from
        // here on.
        initEmptyView();

        return root;
    }

    private void initEmptyView() {
        // The loading state stays until the first response or error hides or replaces it.
        emptyView.showLoading("加载中...");
        initRefreshLayout();
    }


    private void reload() {
        categoryId = getArguments().getString("categoryId");
        // Empties the visible list at once for a page-1 reload instead of waiting for the
        // response.
        if (pageNum == 1 && resultList != null) {
            resultList.clear();
            adapter.notifyDataSetChanged();
        }
        if (!isRequesting) {
            pageNum = 1;
        }
        requestData(categoryId, pageNum);
    }

    private void requestData(final String categoryId, final int page) {
        isRequesting = false;
        Map map = new HashMap();
        map.put("categoryId", categoryId);
        // The page number is sent as a string.
        map.put("pageNum", page + "");
        // The callback may run after the view is gone, so both onNext and onError check the
        // activity and views before touching them.
        ApiRequests.getHomeCategoryList(map, new ResponseCallback(getActivity()) {
            @Override
            public void onNext(Object o) {
                handleResult((OneTypeCategoryListBO) o);
            }

            @Override
            public void onError(Throwable t) {
                if (getActivity() != null && emptyView != null && mTwinklingRefreshLayout != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                    emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The retry uses FirstFragment.selectedCategoryId rather than this
                            // fragment's categoryId, with the current pageNum.
                            requestData(FirstFragment.selectedCategoryId, pageNum);
                        }
                    });
                }

            }

            public void handleResult(OneTypeCategoryListBO result) {
                if (getActivity() != null && emptyView != null &&
                        mTwinklingRefreshLayout != null) {

                    emptyView.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    // A non-zero errorCode or null data leaves the list as it was.
                    if (result.getErrorCode() == 0 && result.getData() != null) {
                        if (result.getData().getResultList().size() != 0) {
                            // E.g. page 2 returning 20 items sets pageNum to 3, which the next
                            // load-more requests.
                            pageNum = page + 1;
                            if (page == 1) {
                                resultList.clear();
                                resultList.addAll(result.getData().getResultList());
                            } else {
                                resultList.addAll(result.getData().getResultList());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves the list as it is; only an empty first
                            // page shows the empty state.
                            if (page == 1) {
                                emptyView.showEmpty(R.drawable.icon_empty, "暂时没有该分类课程");
                            }
                        }
                    }
                    // A full page of 20 or more items turns load-more on; a shorter page, e.g. 7
                    // items, turns it off as the last page.
                    if (result.getData() != null && result.getData().getResultList().size() >= 20)
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                    else if (mTwinklingRefreshLayout != null)
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                }
            }
        });
    }

    public static OneTypeFragment newInstance() {

        return new OneTypeFragment();
    }

    private void initRefreshLayout() {
        final ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeColors(Color.parseColor("#00d0bf"));
        mTwinklingRefreshLayout.setHeaderView(header);
        mTwinklingRefreshLayout.setOverScrollRefreshShow(false);
        mTwinklingRefreshLayout.setFloatRefresh(true);
        mTwinklingRefreshLayout.setEnableOverScroll(false);
        mTwinklingRefreshLayout.setTargetView(rcOnetype);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After the 2000 ms delay it requests page 1; finishRefreshing runs right after
                // the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        requestData(categoryId, pageNum);
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the pageNum already advanced by the last non-empty response.
                        requestData(categoryId, pageNum);
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });


        // Created once per view creation; the adapter and the callbacks share this list.
        resultList = new ArrayList<>();
        adapter = new OneTypeItemAdapter(getActivity(), resultList, Glide.with(getActivity()));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CourseInformationActivity.class);
                // The clicked position indexes resultList, so it must match the adapter's current
                // contents.
                intent.putExtra("course_detail_id", resultList.get(position).getProductId());
                startActivityForResult(intent, 1000);
            }
        });
        rcOnetype.setAdapter(adapter);
        rcOnetype.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcOnetype.setHasFixedSize(true);
        rcOnetype.setNestedScrollingEnabled(false);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reload();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
