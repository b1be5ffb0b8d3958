/*
 * Shows a paged list of evaluations for one product, covered by an empty view for loading, empty
 * and error states. onCreateView reads the product id, sets up the list, loads the first page and
 * adds a scroll listener. That listener asks for the next page when scrolling stops at the end
 * while the adapter's footer is on. loadEvaluates and its callback share pageNum: a load-more
 * request advances it and a failure steps it back. handleResult replaces the adapter for a first
 * page or appends to it for later pages, then sets the footer from the page size.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.EvaluateAdapter;
import net.dramevel.bean.EvaluateListBO;
import net.dramevel.widget.EmptyView;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;
import unnamed.AppToast;

public class CourseDetailEvaluateFragment extends BaseFragment {
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Null until the first response creates it; load-more only starts from the scroll listener,
     * which needs the footer on, so an adapter exists by then.
     */
    private EvaluateAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Found by id in initRecyclerView rather than bound, so unbinding in onDestroyView does not
     * clear it.
     */
    private RecyclerView recyclerView;
    /**
     * Read from the fragment arguments, so each instance keeps its own and it survives a restore.
     */
    private String productId;

    /**
     * One-based page last requested; after a failed load-more it is stepped back, so it again
     * names the last page actually shown.
     */
    private int pageNum=1;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_detail_tab, container,false);
        ButterKnife.bind(this,v);
        initRecyclerView(v);
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }
        // Must run after productId is read, since the first request sends it.
        initList();
        return v;
    }

    private void initList() {


        loadEvaluates(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll so the idle callback knows whether the last position is on
            // screen; it starts at 0.
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    try {

                        // Example: if the adapter reports 21 items, stopping with position 20
                        // visible and the footer on requests the next page.
                        if (lastVisiblePosition+1==adapter.getItemCount()&&adapter.getShowFooter()){

                            loadEvaluates(true);

                        }
                    }catch (NullPointerException e){
                        // the adapter does not exist until the first page has loaded
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
            }
        });


    }

    private void initRecyclerView(View v) {
        recyclerView= (RecyclerView) v.findViewById(R.id.id_stickynavlayout_innerscrollview);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


    }


    /**
     * onCreateView reads the id only from the arguments, so instances should be built through this
     * method.
     */
    public static CourseDetailEvaluateFragment newInstance(String productId){
        CourseDetailEvaluateFragment fragment=new CourseDetailEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Only delegates; the base class unbinds, which nulls emptyView, and the response callbacks
     * check for that null before touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadEvaluates(final boolean loadMore) {
        // Every request, load-more included, covers the list with the loading state; only a
        // successful response hides it with GONE.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading("加载中...");

        if (loadMore){
            // Advance before sending: from page 2, load-more requests page 3.
            pageNum++;
        }

        Map<String,String> data=new HashMap<>();
        // productId is null here when the fragment was created without arguments.
        data.put("productId",productId);
        data.put("pageNum", pageNum+"");
        ApiRequests.getEvaluates(data, new ResponseCallback(this){
            @Override
            public void onNext(Object o) {
                handleResult((EvaluateListBO) o);
            }

            @Override
            public void onError(Throwable throwable) {
                if (loadMore) {
                    // Undo the advance: a failed request for page 3 leaves pageNum at 2.
                    pageNum--;
                }
                // Skipped once the view is unbound or the fragment detached.
                if (emptyView!=null&&getActivity()!=null){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Retry reruns the same mode. The failed advance was undone, so
                            // load-more requests the same page again.
                            loadEvaluates(loadMore);
                        }
                    });
                }
            }

            public void handleResult(EvaluateListBO list) {
                // The response may arrive after the view is gone; emptyView is null once unbound
                // and the activity is null once detached.
                if (getActivity() == null || emptyView == null || recyclerView == null) {
                    return;
                }
                // Any non-zero errorCode goes to the server-error branch below.
                if (list.getErrorCode() == 0) {
                    emptyView.setVisibility(View.GONE);
                    if (list.getData() != null && list.getData().getResultList() != null && list.getData().getResultList().size() !=0) {
                        // a page shorter than 20 items means there is nothing more to load
                        if (loadMore){
                            adapter.addEvaluates(list.getData().getResultList());
                            if (list.getData().getResultList().size()<20){
                                adapter.setShowFooter(false);


                            }else{
                                adapter.setShowFooter(true);
                            }
                        }else{
                            // A first-page load always builds a new adapter, discarding any pages
                            // already shown.
                            adapter = new EvaluateAdapter(getActivity(), list.getData().getResultList());
                            recyclerView.setAdapter(adapter);
                            if (list.getData().getResultList().size()<20){
                                adapter.setShowFooter(false);

                            }else{
                                adapter.setShowFooter(true);
                            }
                        }

                    } else if (loadMore) {
                        // An empty load-more page keeps the pages already shown and stops paging.
                        adapter.setShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing first page replaces the adapter and then shows the
                        // empty state.
                        adapter = new EvaluateAdapter(getActivity(), list.getData() == null || list.getData().getResultList() == null
                                ? new ArrayList<EvaluateListBO.DataBean.ResultListBean>() : list.getData().getResultList());
                        recyclerView.setAdapter(adapter);
                        emptyView.setVisibility(View.VISIBLE);

                        emptyView.showEmpty(R.drawable.icon_empty, "暂无该老师评价");
                    }
                } else {
                    // Same step back as in onError, so the retry below asks for the same page
                    // again.
                    if (loadMore) {
                        pageNum--;
                    }
                    if (list.getErrorMessage()!=null){
                        // The server's own message is shown as a toast; the error panel keeps its
                        // fixed text.
                        AppToast.show(KooApplication.getInstance(), list.getErrorMessage());

                    }
                    // emptyView is still visible from loadEvaluates, so the error panel covers the
                    // list.
                    emptyView.showError(R.drawable.icon_loading_fail,  "服务器异常，请稍后再试...", "点击重试", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            loadEvaluates(loadMore);
                        }
                    });
                }
            }
        });

    }
}
