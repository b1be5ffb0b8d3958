/*
 * Shows the signed-in user's courses in a paged ListView, with pull-to-refresh and a
 * tap-to-load-more footer. Every load goes through loadCourses, which sends the stored user id and
 * a page number. On reply it either replaces the adapter's items (first page) or appends them
 * (later pages), and on each page it inserts one marker row before the first entry whose status is
 * OVERTIME. The refresh listener, the footer click listener, the event-bus subscriber and the
 * network callbacks all share the page counter, the footer view and the single adapter. Views must
 * be bound before initListView runs, because it starts the first load.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.CourseAdapter;
import net.dramevel.bean.MyCourseListBO;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.ui.activity.MainActivity;
import net.dramevel.ui.activity.MyCourseDetailActivity;
import net.dramevel.widget.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.AppToast;
import unnamed.RxBus;

/**
 * 我的课程
 */
public class CourseFragment extends BaseFragment {

    /**
     * The bound fields are filled by ButterKnife.bind in onCreateView and are null before that;
     * callbacks that can run after the view is gone check them for null.
     */
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Zero-based page index sent to the server. It is reset to 0 for a first load or refresh and
     * raised by one for each load-more, so a refresh followed by two footer taps sends 0, 1, 2.
     */
    private int pageNum = 0;

    /**
     * loadingView and toLoadView are the spinner and the tap prompt inside loadMoreView; the code
     * below always shows one and hides the other.
     */
    private LinearLayout loadingView;
    private LinearLayout toLoadView;
    private View loadMoreView;
    /**
     * Set once the re-login dialog has been shown, so repeated invalid-session replies show it
     * only once per fragment instance; nothing in this class clears it.
     */
    private boolean loginPrompted;
    private CourseAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, null);
        // Binding must come before initListView, which uses mListView, mSwipeRefresh and emptyView
        // and starts the first request.
        ButterKnife.bind(this, view);
        initListView();
        subscribeMessages();
        return view;
    }

    private void initListView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        loadingView = (LinearLayout) loadMoreView.findViewById(R.id.linear_loading);
        toLoadView = (LinearLayout) loadMoreView.findViewById(R.id.linear_to_load);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 0. The footer is then removed and added again so the list
                // ends with exactly one footer even after a short page removed it; removing a
                // footer that is absent does nothing.
                loadCourses(false, true);
                mListView.removeFooterView(loadMoreView);
                mListView.addFooterView(loadMoreView);
                // Puts the footer back into its tap-to-load state.
                toLoadView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });

        // The footer is present from the start and is removed only when a first page comes back
        // with fewer than 20 rows or a later page comes back empty.
        mListView.addFooterView(loadMoreView);
        loadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the spinner in place of the prompt while the next page loads; the success
                // path swaps them back.
                loadingView.setVisibility(View.VISIBLE);
                toLoadView.setVisibility(View.GONE);
                loadCourses(true, true);
            }
        });
        // Loads the first page as soon as the list is set up.
        loadCourses(false, false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in the adapter directly, which matches adapter rows
                // only while the list has no header views.
                String productId = adapter.getItemAt(position).getProductId();

                // Rows with status 100 show an expiry toast; any other row opens the course detail
                // screen for its productId.
                if(adapter.getItemAt(position).getStatus()==100){
                    AppToast.show(KooApplication.getInstance(),"产品已过期");
                }else {
                    MyCourseDetailActivity.start(getActivity(), productId);
                }
            }
        });
    }

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    /**
     * 加载课程
     */
    public void loadCourses(boolean loadMore, boolean isAutoLoading) {
        // Each call shows the empty view's loading state; onNext hides it again on any reply that
        // passes its null guard.
        emptyView.showLoading("加载中...");
        if (loadMore) {
            pageNum += 1;
        } else {
            pageNum = 0;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", AppPreferences.getUserId());
        map.put("pageNum", String.valueOf(pageNum));
        ApiRequests.getMyCourseList(map, new ResponseCallback<MyCourseListBO>(this) {
            @Override
            public void onNext(MyCourseListBO uniBO) {
                // The reply can arrive after the fragment is detached or its views are unbound;
                // returning here keeps those views from being touched.
                if (emptyView == null || getActivity() == null) {
                    return;
                }
                emptyView.setVisibility(View.GONE);
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                if (uniBO.getErrorCode() == 0) {
                    if (uniBO != null && uniBO.getData() != null) {
                        //如果是首次加载或者刷新
                        if (!loadMore) {
                            //且数据集合长度大于0,则填充数据集合到适配器
                            if (uniBO.getData().size() != 0) {
                                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                                try {
                                    for (int i = 0; i < uniBO.getData().size(); i++) {
                                        // Finds the first row whose status is OVERTIME, inserts a
                                        // new DataBean with status 1000 before it and stops, so a
                                        // page gains at most one marker; for example, [a,
                                        // OVERTIME, OVERTIME] becomes [a, 1000, OVERTIME,
                                        // OVERTIME].
                                        if (uniBO.getData().get(i).getStatus()==MyCourseListBO.OVERTIME&&uniBO.getData().get(i).getStatus()!=1000){
                                            MyCourseListBO.DataBean dataBean = new MyCourseListBO.DataBean();
                                            dataBean.setStatus(1000);
                                            uniBO.getData().add(i,dataBean);
                                            break;
                                        }
                                    }
                                    // The adapter is created from the first non-empty first page;
                                    // after that it is reused and its items are replaced on each
                                    // refresh.
                                    if (adapter == null) {
                                        adapter = new CourseAdapter(getActivity(), uniBO.getData(), R.layout.item_course);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        adapter.replaceItems(uniBO.getData());
                                    }
                                    // Fewer than 20 rows is taken to mean the last page, so the
                                    // footer is removed. The count includes any inserted marker,
                                    // so 19 courses plus a marker still keep the footer.
                                    if (uniBO.getData().size() < 20) {
                                        mListView.removeFooterView(loadMoreView);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (null != mSwipeRefresh && mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                                emptyView.showEmpty(R.drawable.icon_empty, "暂时没有课程");
                            }

                            //如果是分页加载更多
                        } else {
                            if (uniBO.getData().size() != 0) {
                                for (int i = 0; i < uniBO.getData().size(); i++) {
                                    // Applies the same marker insertion to each appended page on
                                    // its own, so the merged list can hold one marker per loaded
                                    // page.
                                    if (uniBO.getData().get(i).getStatus()==MyCourseListBO.OVERTIME&&uniBO.getData().get(i).getStatus()!=1000){
                                        MyCourseListBO.DataBean dataBean = new MyCourseListBO.DataBean();
                                        dataBean.setStatus(1000);
                                        uniBO.getData().add(i,dataBean);
                                        break;
                                    }
                                }
                                // Appends the page and puts the footer back into its prompt state;
                                // this is skipped if no adapter exists yet.
                                if (adapter != null && loadingView != null && toLoadView != null) {
                                    adapter.addItems(uniBO.getData());
                                    loadingView.setVisibility(View.GONE);
                                    toLoadView.setVisibility(View.VISIBLE);
                                }

                            } else {//数据全部加载完毕
                                // An empty later page is treated as the end of the data: the empty
                                // state is shown and the footer is removed.
                                if (null != mSwipeRefresh && mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(false);
                                }
                                emptyView.showEmpty(R.drawable.icon_empty, "暂时没有课程");
                                mListView.removeFooterView(loadMoreView);
                            }

                        }
                    } else { //数据集合为空
                        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);

                        }
                        emptyView.showEmpty(R.drawable.icon_empty, "暂时没有课程");
                    }

                } else if (uniBO.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    if (!loginPrompted) {
                        ((MainActivity) getActivity()).showReLoginDialog();
                        loginPrompted = true;
                    }

                } else {
                    // Any other non-zero error code shows a generic data-error state.
                    emptyView.showEmpty(R.drawable.icon_empty, "数据异常请稍后重试");

                }
            }

            @Override
            public void onError(Throwable e) {
                if (emptyView == null || getActivity() == null)
                    return;
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // The retry button on the error view reloads page 0.
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCourses(false, false);
                    }
                });
            }
        });
    }

    private void subscribeMessages() {
        try {
            // Listens for android.os.Message events on the bus and delivers them on the main
            // thread; the Disposable is handed to startRequest when the subscription starts.
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            startRequest(disposable);
                        }

                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message event) {
                            switch (event.what) {
                                // Event codes 1013 and 10041 both reload the first page; all other
                                // codes are ignored.
                                case 1013:
                                    if(this!=null)
                                    loadCourses(false, false);
                                    break;
                                case 10041:
                                    if(this!=null)
                                    loadCourses(false, false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the bus stream are only printed.
                            throwable.printStackTrace();
                        }
                    });

        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
