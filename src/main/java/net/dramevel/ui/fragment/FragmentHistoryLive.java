/*
 * Shows past live sessions as an expandable list: each group is a history item fetched page by
 * page, and its children are the session details fetched for that item's product id. Network
 * callbacks do not touch views themselves; they post numbered messages to the nested handler,
 * which updates the shared group list, the detail map and the loading, empty, failed and footer
 * views. A first load or pull-to-refresh starts again at page 0, the footer asks for the next
 * page, and each list reply is followed by one detail request per item. Tapping a child asks the
 * server for play parameters, then opens a replay player, shows an error or sends the user to sign
 * in.
 */
package net.dramevel.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.belroria.EplayerPluginLibary.util.ActivityUtil;
import com.belroria.EplayerSetting;
import com.belroria.source.entity.EPlayerData;
import com.belroria.source.entity.EPlayerLoginType;
import com.belroria.source.entity.EPlayerPlayModelType;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.LiveHistoryAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.bean.TodayLiveInfo;
import unnamed.AssetUtils;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

public class FragmentHistoryLive extends FragmentBase implements View.OnClickListener {

    /**
     * Ids 0 to 5 are named. The handler also uses the bare ids 16 and 17 for the first-load
     * progress view, and 18 and 19 for failed play-parameter requests.
     */
    private static final int MSG_ID_GET_HISTORY_LIST = 0;
    private static final int MSG_ID_GET_HISTORY_FAIL = 1;
    private static final int MSG_ID_GET_HISTORY_DETAIL = 2;
    private static final int MSG_ID_LOADING_NO_DATA = 3;
    private static final int MSG_ID_INIT_REPLAY = 4;
    private static final int MSG_ID_GET_MORE_SUCCESS = 5;

    /**
     * Group rows of the list, in server order. A first load or refresh replaces them, and
     * load-more appends to them.
     */
    ArrayList<HistoryIntro> mArray_history_list = new ArrayList<HistoryIntro>();
    /**
     * Child rows keyed by the product id as a string. The adapter is built only once the map holds
     * as many entries as the group list has items.
     */
    HashMap<String, ArrayList<TodayLiveInfo>> hashMap = new HashMap<String, ArrayList<TodayLiveInfo>>();
    LiveHistoryAdapter mAdapter;

    ExpandableListView mList_history_live;

    LinearLayout mLoading_waiting;

    LinearLayout mLayoutEmpty;
    LinearLayout mLayoutLoading;
    LinearLayout mLayoutLoadingFailed;
    private Button mBtnRefresh;
    private Button mBtnCHeckNetwork;

    SwipeRefreshLayout mSwipe_refresh;

    /**
     * 下拉加载更多需要布局
     */
    LinearLayout mLinear_loading;
    LinearLayout mLinear_to_load;
    View view_footer;

    /**
     * Zero-based page index, sent as page_num. The footer raises it before a load-more, and a
     * failed load-more lowers it again. So after a failed request for page 1 it is back at 0, and
     * the next tap asks for page 1 again.
     */
    int mCurrentPageNum = 0;
    /**
     * A reply with fewer than 20 items is taken as the last page and removes the load-more footer.
     * Exactly 20 items keeps the footer.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Applies the view changes that the network callbacks post as messages, switching on msg.what.
     * It reaches the fragment through frg, which is read once from the weak reference when the
     * handler is built.
     */
    public static class HistoryLiveHandler extends Handler {
        private WeakReference<FragmentHistoryLive> ref;
        FragmentHistoryLive frg;

        public HistoryLiveHandler(FragmentHistoryLive frg) {
            this.ref = new WeakReference<FragmentHistoryLive>(frg);
            this.frg = this.ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_GET_HISTORY_LIST:
                    // A list reply ends a pull-to-refresh spinner if one is showing.
                    if (frg.mSwipe_refresh != null && frg.mSwipe_refresh.isRefreshing()) {
                        frg.mSwipe_refresh.setRefreshing(false);
                    }

                    ArrayList<HistoryIntro> arrayList = (ArrayList<HistoryIntro>) msg.obj;
                    // The group list is replaced, not appended to. The detail map is emptied so
                    // the adapter waits for fresh details for every new item.
                    frg.mArray_history_list.clear();
                    frg.mArray_history_list.addAll(arrayList);
                    frg.hashMap.clear();
                    // A list already shown reads these two, so it is told they changed.
                    if (frg.mAdapter != null) {
                        frg.mAdapter.notifyDataSetChanged();
                    }

                    // One detail request per item. Each successful reply stores its entry in the
                    // map and posts MSG_ID_GET_HISTORY_DETAIL.
                    for (int i = 0; i < arrayList.size(); i++) {
                        LogUtil.d("history array list productId --- ", arrayList.get(i).getProductId() + "");
                        frg.getHistoryDetail(arrayList.get(i).getProductId());
                    }
                    break;

                // Posted for list failures and also for any failing detail request. So a single
                // lost detail shows the failed layout with its retry and network-settings buttons.
                case MSG_ID_GET_HISTORY_FAIL:
                    if (frg.mSwipe_refresh != null && frg.mSwipe_refresh.isRefreshing()) {
                        frg.mSwipe_refresh.setRefreshing(false);
                    }
                    // A failed load-more turns the footer back to tap-to-load.
                    if (frg.mLinear_loading != null) {
                        frg.mLinear_loading.setVisibility(View.GONE);
                    }
                    if (frg.mLinear_to_load != null) {
                        frg.mLinear_to_load.setVisibility(View.VISIBLE);
                    }
                    // The toast and the failed layout need an attached fragment. A failure
                    // arriving after detach only resets the spinner and the footer.
                    if (frg.isAdded()) {
                        String errmsg = (String) msg.obj;
                        if (errmsg != null) {
                            ToastFactory.showToast(frg.getActivity(), errmsg);

                        }

                        if (frg.mLayoutLoadingFailed != null) {
                            frg.mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                        }
                        if (frg.mLayoutEmpty != null) {
                            frg.mLayoutEmpty.setVisibility(View.GONE);
                        }
                    }
                    break;

                case MSG_ID_GET_HISTORY_DETAIL:
                    // Every detail reply clears the loading, failed and empty layouts, even before
                    // all details are in.
                    if (frg.mLayoutLoading != null) {
                        frg.mLayoutLoading.setVisibility(View.GONE);
                    }
                    if (frg.mLayoutLoadingFailed != null) {
                        frg.mLayoutLoadingFailed.setVisibility(View.GONE);
                    }
                    if (frg.mLayoutEmpty != null) {
                        frg.mLayoutEmpty.setVisibility(View.GONE);
                    }

                    // Sizes match only after the last expected detail reply. With 3 items, the
                    // first two replies change nothing here, and the third builds a new adapter
                    // over the list and map and sets it. Later replies for ids already in the map
                    // keep the sizes equal, so each one rebuilds the adapter again.
                    if (frg.hashMap.size() == frg.mArray_history_list.size()) {
                        if (frg.mLayoutLoading != null) {
                            frg.mLayoutLoading.setVisibility(View.GONE);
                        }
                        if (frg.mLayoutLoadingFailed != null) {
                            frg.mLayoutLoadingFailed.setVisibility(View.GONE);
                        }
                        frg.mAdapter = new LiveHistoryAdapter(frg.getActivity(), frg.mArray_history_list, frg.hashMap);
                        if (frg.mList_history_live != null && frg.mAdapter != null) {
                            frg.mList_history_live.setAdapter(frg.mAdapter);
                        }

                        // A first page under PAGE_SIZE items means there is nothing more to load,
                        // so the footer is removed. Otherwise the footer goes back to tap-to-load.
                        if (frg.mArray_history_list.size() < frg.PAGE_SIZE) {
                            if (frg.mList_history_live != null && frg.view_footer != null) {
                                frg.mList_history_live.removeFooterView(frg.view_footer);
                            }
                        } else {
                            if (frg.mLinear_loading != null) {
                                frg.mLinear_loading.setVisibility(View.GONE);
                            }
                            if (frg.mLinear_to_load != null) {
                                frg.mLinear_to_load.setVisibility(View.VISIBLE);
                            }
                        }

                        if (frg.mList_history_live != null) {
                            // Expanding one group collapses all the others, so at most one group
                            // is open at a time.
                            frg.mList_history_live.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    for (int i = 0; i < frg.mAdapter.getGroupCount(); i++) {
                                        if (i != groupPosition) {
                                            frg.mList_history_live.collapseGroup(i);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;

                // Posted only for an empty first page or an empty refresh. It shows the empty
                // layout in place of the list.
                case MSG_ID_LOADING_NO_DATA:
                    if (frg.mSwipe_refresh != null && frg.mSwipe_refresh.isRefreshing()) {
                        frg.mSwipe_refresh.setRefreshing(false);
                    }
                    if (frg.mLayoutEmpty != null) {
                        frg.mLayoutEmpty.setVisibility(View.VISIBLE);
                    }
                    if (frg.mLayoutLoadingFailed != null) {
                        frg.mLayoutLoadingFailed.setVisibility(View.GONE);
                    }
                    break;

                case MSG_ID_INIT_REPLAY:
                    LogUtil.d(frg.TAG, "init replay!!!");
                    // Play parameters that come after the page left its activity open nothing.
                    if (!frg.isAdded()) {
                        break;
                    }

                    // The test flag switches the player settings to test before any player is
                    // started.
                    if (ApiUrls.IS_TEST_ENV) {
                        EplayerSetting.useTest();
                    }

                    PlayParams playParams = (PlayParams) msg.obj;

                    // The provider type picks the player. Type 5 fills an EPlayerData for playback
                    // with the provider id, customer and p value and starts it through
                    // ActivityUtil. Type 3 fills RoomParams and starts playback through RoomUtils.
                    // Any other type opens nothing, but the waiting overlay is still hidden below.
                    if (playParams.getproviderType() == 5) {
                        EPlayerData ePlayerData = new EPlayerData();
                        ePlayerData.liveClassroomId = playParams.getProviderId();
                        ePlayerData.customer = playParams.getCustomer();
                        ePlayerData.playModel = EPlayerPlayModelType.EPlayerPlayModelTypePlayback;
                        ePlayerData.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
                        ePlayerData.validateStr = playParams.getP();
                        ePlayerData.playbackid = null;

                        ActivityUtil.initPlayer(frg.getActivity(), ePlayerData);
                    } else if (playParams.getproviderType() == 3) {
                        RoomParams mRoomParams = new RoomParams();
                        mRoomParams.classId = playParams.getProviderId();// 直播课id
                        mRoomParams.p = playParams.getP();
                        mRoomParams.isLocal = ApiUrls.IS_TEST_ENV;
                        RoomUtils.startPlayBackClass(frg.getActivity(), mRoomParams);
                    }

                    if (frg.mLoading_waiting != null) {
                        frg.mLoading_waiting.setVisibility(View.GONE);
                    }

                    break;

                // Appends the next page. A short page removes the footer: 20 items and then 5 give
                // a 25-item list with no footer.
                case MSG_ID_GET_MORE_SUCCESS:
                    if (frg.mList_history_live != null) {
                        ArrayList<HistoryIntro> moreList = (ArrayList<HistoryIntro>) msg.obj;
                        if (moreList.size() < frg.PAGE_SIZE) {
                            if (frg.mList_history_live != null && frg.view_footer != null) {
                                frg.mList_history_live.removeFooterView(frg.view_footer);
                            }
                        } else {
                            if (frg.mLinear_loading != null) {
                                frg.mLinear_loading.setVisibility(View.GONE);
                            }
                            if (frg.mLinear_to_load != null) {
                                frg.mLinear_to_load.setVisibility(View.VISIBLE);
                            }
                        }
                        frg.mArray_history_list.addAll(moreList);
                        // Before the first page's detail has built the adapter there is no list to
                        // tell; the detail requested below builds it over the longer list.
                        if (frg.mAdapter != null) {
                            frg.mAdapter.notifyDataSetChanged();
                        }

                        // Details are requested again for every item in the list, not only the new
                        // ones. Once replies for the new ids arrive, the map matches the list size
                        // and MSG_ID_GET_HISTORY_DETAIL rebuilds the adapter over all groups.
                        for (int i = 0; i < frg.mArray_history_list.size(); i++) {
                            LogUtil.d("history array list productId --- ", frg.mArray_history_list.get(i).getProductId() + "");
                            frg.getHistoryDetail(frg.mArray_history_list.get(i).getProductId());
                        }
                    }
                    break;
                // 16 and 17 come from the first-load request's progress callbacks: 16 shows the
                // loading layout and 17 hides it. A load-more posts neither, so the list stays
                // visible.
                case 16:
                	if (frg.mLayoutLoading != null) {
                        frg.mLayoutLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 17:
                	if (frg.mLayoutLoading != null) {
                        frg.mLayoutLoading.setVisibility(View.GONE);
                    }
                    break;
                // 18 and 19 end a replay that could not be opened: its message (19: the session is no
                // longer valid, so sign in again), and the waiting overlay goes. After the page left
                // its activity there is nobody to tell, so both are dropped.
                case 18:
                    if (!frg.isAdded()) {
                        break;
                    }
                    // The text is whatever queryApplivePlayParams attached: a resource string for
                    // network failures, or its fixed text for a non-zero reply code.
                    ToastFactory.showToast(frg.getActivity(), (String) msg.obj);
                    if (frg.mLoading_waiting != null) {
                        frg.mLoading_waiting.setVisibility(View.GONE);
                    }
                    break;
                case 19:
                    if (!frg.isAdded()) {
                        break;
                    }
                    // The saved login is cleared before LoginActivity starts with the reLogin
                    // extra, so the user signs in again.
                    ToastFactory.showToast(frg.getActivity(), frg.getString(R.string.code_sid_invalid));
                    UserPrefs.getInstance(frg.getActivity()).clearLoginInfo();
                    Intent intent = new Intent(frg.getActivity(), LoginActivity.class);
                    intent.putExtra("reLogin", "reLogin");
                    frg.startActivity(intent);
                    if (frg.mLoading_waiting != null) {
                        frg.mLoading_waiting.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    HistoryLiveHandler mHandler = new HistoryLiveHandler(this);

    /**
     * Returns a new fragment with no arguments. All state starts empty, and the first load happens
     * in onViewCreated.
     */
    public static FragmentHistoryLive getInstance() {
        FragmentHistoryLive fragmentCourseSearch = new FragmentHistoryLive();
        return fragmentCourseSearch;
    }

    /**
     * Looks up the list, the empty layout and the swipe layout. onCreateView looks up the
     * remaining layouts right after this call.
     */
    private void initView(View view) {
        mList_history_live = (ExpandableListView) view.findViewById(R.id.list_history_live);
        mLayoutEmpty = (LinearLayout) view.findViewById(R.id.layout_empty);
        mSwipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    }

    /**
     * 获取直播列表
     */
    public void getLiveList(final boolean isLoadMore) {
        // Only a first load or refresh resets the page. A load-more relies on the footer having
        // already raised mCurrentPageNum.
        if (!isLoadMore) {
            mCurrentPageNum = 0;

        }
        Map<String, String> params = new HashMap<String, String>();
        // mPrefs is fetched here if it is still null. In this class, getHistoryDetail and
        // queryApplivePlayParams are reached only after a call to this method.
        if (mPrefs == null) {
            mPrefs = UserPrefs.getInstance(getActivity());
        }
        params.put("sid", mPrefs.getSid());
        params.put("page_num", String.valueOf(mCurrentPageNum));
        params.put("page_size", String.valueOf(PAGE_SIZE));

        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.HISTORY_LIST, params, null, new JSONInterpret() {

            @Override
            public void cancelProgress() {
            	// Hides the loading layout, but only for a first load, to match launchProgress.
            	if (!isLoadMore) {
                    mHandler.sendEmptyMessage(17);
                }
                LogUtil.d(TAG, "queryMyFav cancelProgress!!!");
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getHistoryLive interpret json---" + json);
                Response response = AssetUtils.parseResponse(json);
                // A response with a non-zero code is posted as a failure, as a network failure is.
                if (response.getCode() == 0) {

                    @SuppressWarnings("unchecked")
                    ArrayList<HistoryIntro> arrayList = HistoryIntro.fromJsonToArray(json);
                    for (int i = 0; i < arrayList.size(); i++) {
                        LogUtil.d(TAG, "history list arrayList---" + arrayList.get(i).toString());
                    }

                    // An empty first page shows the empty layout. An empty load-more page still
                    // goes through MSG_ID_GET_MORE_SUCCESS, where its size of 0 removes the
                    // footer.
                    if (!isLoadMore) {
                        if (arrayList.size() == 0) {
                            mHandler.sendEmptyMessage(MSG_ID_LOADING_NO_DATA);

                        } else {
                            mHandler.obtainMessage(MSG_ID_GET_HISTORY_LIST, arrayList).sendToTarget();
                        }
                    } else {
                        mHandler.obtainMessage(MSG_ID_GET_MORE_SUCCESS, arrayList).sendToTarget();
                    }
                } else {
                    // A failed load-more undoes the footer's increment, so the same page is
                    // requested next time.
                    if (isLoadMore) {
                        mCurrentPageNum--;
                    }
                    // getString needs an attached fragment, so the failure is posted only while
                    // the fragment is added. The page rollback above happens either way.
                    if (isAdded()) {
                        mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL, getString(R.string.code_failed_get_live_info)).sendToTarget();
                    }
                }
            }

            @Override
            public void launchProgress() {
            	if (!isLoadMore) {//第一次加载显示loading界面，下拉加载更多时不显示
                    mHandler.sendEmptyMessage(16);
                }
                LogUtil.d(TAG, "getLiveList launchProgress---");
            }

            @Override
            public void sidInvalid() {
            }

            @Override
            public void networkException(NetworkException ne) {
                if (isLoadMore) {
                    mCurrentPageNum--;
                }
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL, getString(R.string.code_network_exception)).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                if (isLoadMore) {
                    mCurrentPageNum--;
                }
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL, getString(R.string.code_no_network)).sendToTarget();
                }
            }

        });
    }

    /**
     * Fetches the children for one product id. On a zero code it stores the parsed list in hashMap
     * under the id string, replacing any earlier entry, and posts MSG_ID_GET_HISTORY_DETAIL. A
     * non-zero code posts nothing, so the map stays smaller than the list and the adapter is not
     * built.
     */
    final void getHistoryDetail(final int productId) {
        // The key is made once here, so the callback stores each reply under the same string for
        // this id.
        final String productIdStr = String.valueOf(productId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("productId", String.valueOf(productId));

        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.HISTORY_DETAIL, params, null, new JSONInterpret() {

            @Override
            public void cancelProgress() {
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getHistoryDetail interpret json---" + json);
                Response response = AssetUtils.parseResponse(json);

                // 获取成功后，json解析为TodayLiveInfo列表
                if (response.getCode() == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<TodayLiveInfo> infoList = TodayLiveInfo.fromJsonToArray(json);
                    hashMap.put(productIdStr, infoList);

                    mHandler.obtainMessage(MSG_ID_GET_HISTORY_DETAIL, hashMap).sendToTarget();

                }
            }

            @Override
            public void launchProgress() {

            }

            @Override
            public void sidInvalid() {

            }

            @Override
            public void networkException(NetworkException ne) {
                // Uses the same failure message as the list request, so it shows the failed layout
                // and a toast.
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL, getString(R.string.code_network_exception)).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL, getString(R.string.code_no_network)).sendToTarget();
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Both buttons sit in the failed layout and are wired in onViewCreated.
        switch (v.getId()) {
            case R.id.btn_refresh:
                getLiveList(false);
                break;
            case R.id.btn_check_network:
                Intent intent;
                // Versions above GINGERBREAD_MR1 use the wireless settings action. Older versions
                // open the settings component by name.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The layouts found here and in initView are the fields the
        // handler checks for null.
        View view = inflater.inflate(R.layout.fragment_history_live, null);
        initView(view);
        mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
        mLayoutLoadingFailed = (LinearLayout) view.findViewById(R.id.layout_loading_failed);
        mLoading_waiting = (LinearLayout) view.findViewById(R.id.loading_waiting);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first request starts before the footer is inflated below. The handler checks the
        // footer fields for null before touching them.
        getLiveList(false);
        mBtnRefresh = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_check_network);
        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);
        mList_history_live.setGroupIndicator(null);

        mSwipe_refresh.setColorSchemeResources(R.color.first_pager_radio);
        mSwipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The footer is removed and added again so it comes back after a short page
                // removed it, without being added twice. It is then reset to tap-to-load.
                getLiveList(false);
                if (mList_history_live != null && view_footer != null) {
                    mList_history_live.removeFooterView(view_footer);
                    mList_history_live.addFooterView(view_footer);
                }
                if (mLinear_to_load != null) {
                    mLinear_to_load.setVisibility(View.VISIBLE);
                }
                if (mLinear_loading != null) {
                    mLinear_loading.setVisibility(View.GONE);
                }
            }
        });

        // The footer switches between two states: linear_loading while a page is being fetched,
        // and linear_to_load when it can be tapped.
        view_footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_load_more, null);
        mLinear_loading = (LinearLayout) view_footer.findViewById(R.id.linear_loading);
        mLinear_to_load = (LinearLayout) view_footer.findViewById(R.id.linear_to_load);
        if (mList_history_live != null) {
            mList_history_live.addFooterView(view_footer);
        }

        // A tap shows the loading state, moves to the next page (for example from 0 to 1) and
        // requests it as a load-more.
        view_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinear_loading != null) {
                    mLinear_loading.setVisibility(View.VISIBLE);
                }
                if (mLinear_to_load != null) {
                    mLinear_to_load.setVisibility(View.GONE);
                }
                mCurrentPageNum++;
                getLiveList(true);
            }
        });

        // Takes the id and consumer type from the adapter, requests play parameters and covers the
        // list with the waiting overlay. The overlay stays until the handler processes
        // MSG_ID_INIT_REPLAY, 18 or 19. Returning true marks the click as handled.
        mList_history_live.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String kooId = mAdapter.getKooId(groupPosition, childPosition);
                int type = mAdapter.getConsumerType(groupPosition, childPosition);
                queryApplivePlayParams(type, kooId);
                if (mLoading_waiting != null) {
                    mLoading_waiting.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    /**
     * Posts the play-parameter request for one item, with fixed user_type and busi_type values. A
     * zero code posts the parsed PlayParams as MSG_ID_INIT_REPLAY. The sid-invalid code or the
     * sidInvalid callback posts 19. Any other code posts 18 with a fixed text.
     */
    public void queryApplivePlayParams(int type, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        params.put("type", String.valueOf(type));
        params.put("id", id);
        params.put("user_type", "1");
        params.put("busi_type", "-1");

        LogUtil.d(TAG, "------------------id : " + id + "------------type : " + type);

        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.PLAY_PARAMS, params, null, new JSONInterpret() {

            @Override
            public void cancelProgress() {
                LogUtil.d(TAG, "queryApplivePlayParams cancelProgress!!!");
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "queryApplivePlayParams interpret!!! json : " + json);
                Response response = AssetUtils.parseResponse(json);
                if (response.getCode() == 0) {

                    PlayParams playParams = PlayParams.fromJsonByObj(json);
                    mHandler.obtainMessage(MSG_ID_INIT_REPLAY, playParams).sendToTarget();
                } else if (response.getCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    mHandler.sendEmptyMessage(19);
                } else {
                    mHandler.obtainMessage(18, "\u83b7\u53d6\u76f4\u64ad\u4fe1\u606f\u5931\u8d25").sendToTarget();
                }
            }

            @Override
            public void launchProgress() {
                LogUtil.d(TAG, "queryApplivePlayParams launchProgress!!!");
            }

            @Override
            public void sidInvalid() {
                mHandler.sendEmptyMessage(19);
            }

            @Override
            public void networkException(NetworkException ne) {
                // Network failures post 18 with a resource string, which hides the waiting overlay
                // and shows the message. getString needs the fragment to be attached.
                if (isAdded()) {
                    mHandler.obtainMessage(18, getString(R.string.code_network_exception)).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                if (isAdded()) {
                    mHandler.obtainMessage(18, getString(R.string.code_no_network)).sendToTarget();
                }
            }

        });
    }

}
