/*
 * Shows one tab of the user's live sessions as a paged list, loads its pages from the server, and
 * starts a live or replay player when an item is tapped. The network callbacks in getLiveList and
 * queryAppLivePlayParams never touch views directly. They post message codes to MyLiveHandler,
 * which updates the list, the footer, the loading layouts and share_liveInfo on the handler's
 * thread. init runs from onViewCreated, after onCreateView has bound the views; it loads page one,
 * wires pull-to-refresh, the load-more footer and item clicks, and starts a one-second tick thread
 * that lasts until onDestroyView. mCurrentPageNum and isRequesting are the shared state that keeps
 * paging requests in order.
 */
package net.dramevel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import net.dramevel.adapter.FutureLiveAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.bean.TodayLiveInfo;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.ui.ActivityDetailShare;
import net.dramevel.ui.activity.LoginActivity;
import unnamed.AssetUtils;
import net.dramevel.utils.HistoryUtils;
import net.dramevel.widget.LoadingDialog;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * Instances come from getInstance, which writes mTabIndex straight into the new object. Any tab
 * index other than 1 or 2 sends no period filter.
 */
@SuppressLint("ValidFragment")
public class FragmentMyLiveChild extends FragmentBase implements View.OnClickListener {

    /**
     * These are message codes for MyLiveHandler. List results use 0 to 4, the count-down tick uses
     * -1, and player start uses 7 or 9. The literal codes 16 to 19 cover the loading layout,
     * play-error toasts and an invalid session.
     */
    private static final int MSG_ID_LOAD_MORE_SUCCESS = 3;
    private static final int MSG_ID_LOAD_MORE_FAILED = 4;
    private static final int MSG_ID_LOADING_SUCCESS = 0;
    private static final int MSG_ID_LOADING_FAILED = 1;
    private static final int MSG_ID_LOADING_NO_DATA = 2;
    private static final int MSG_ID_REFRESH_COUNT_DOWN_TIME = -1;
    private static final int MSG_ID_SHOW_INIT_LIVE_DIALOG = 5;
    private static final int MSG_ID_CLOSE_INIT_LIVE_DIALOG = 6;
    private static final int MSG_ID_INIT_LIVEROOM = 7;
    private static final int MSG_ID_INIT_REPLAY = 9;

    /**
     * This is the 1-based page to request. The footer click increments it before the request, a
     * refused or failed load-more rolls it back, and any non-load-more call resets it to 1.
     */
    int mCurrentPageNum = 1; //当前页
    /**
     * Besides setting the request size, this is the footer threshold: a page shorter than this
     * means there is nothing more to load.
     */
    private final int PAGE_SIZE = 20; //每一页20条
    ListView mListView;
    FutureLiveAdapter mAdapter;
    LinearLayout mLayoutLoading, mLayoutLoadingFailed, mLayoutEmpty;
    private Button mBtnRefresh, mBtnCHeckNetwork;
    private LoadingDialog mDialog;

    /**
     * The footer is inflated in init and alternates two children: mLinear_loading while a page is
     * requested, and mLinear_to_load as the tap prompt. It is removed after a short page and
     * re-added on pull-to-refresh.
     */
    View view_footer;//加载更多
    LinearLayout mLinear_loading, mLinear_to_load;
    /**
     * This overlay is shown after an item tap. It is hidden when the play-parameter request
     * resolves through code 7, 9, 18 or 19.
     */
    LinearLayout mLoading_waiting;

    private int mTabIndex;
    /**
     * The handler is built during fragment construction, so it uses the looper of the constructing
     * thread. Every view update in this class goes through it.
     */
    MyLiveHandler mHandler = new MyLiveHandler(this);
    /**
     * This is the loop flag for the tick thread. startCountDownTimer sets it, onDestroyView clears
     * it, and the thread exits after its current one-second sleep.
     */
    boolean isCountDownTickRun = false;
    SwipeRefreshLayout mSwipe_refresh;//刷新

    public static FragmentMyLiveChild getInstance(int tabIndex) {
        FragmentMyLiveChild instance = new FragmentMyLiveChild();
        instance.mTabIndex = tabIndex;
        return instance;
    }

    /**
     * This handler is the only place that changes list rows and the visibility of the loading,
     * failed, empty and footer views. It reads the fragment through frg, which is taken from the
     * weak reference once, in the constructor.
     */
    public static class MyLiveHandler extends Handler {
        private WeakReference<FragmentMyLiveChild> ref;
        private FragmentMyLiveChild frg;

        public MyLiveHandler(FragmentMyLiveChild fragment) {
            ref = new WeakReference<FragmentMyLiveChild>(fragment);
            frg = ref.get();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            // Messages are skipped while the fragment has no activity, so results that arrive
            // after detach change nothing.
            if (frg.getActivity() != null) {
                switch (msg.what) {
                    // The tick thread posts this once a second, and the adapter recomputes its
                    // count-downs.
                    case MSG_ID_REFRESH_COUNT_DOWN_TIME:
                        if (frg.mAdapter != null) {
                            frg.mAdapter.refreshCountDown();
                        }
                        break;

                    case MSG_ID_LOADING_SUCCESS:
                        // This ends the pull-to-refresh spinner when the load came from a swipe.
                        if (frg.mSwipe_refresh.isRefreshing()) {
                            frg.mSwipe_refresh.setRefreshing(false);
                        }
                        // The list also replaces the contents of share_liveInfo because item clicks
                        // look up the item to share by list position in that collection.
                        ArrayList<TodayLiveInfo> liveInfoList = (ArrayList<TodayLiveInfo>) msg.obj;
                        //--------刷新成功，用数据替换分享数据
                        frg.share_liveInfo.clear();
                        frg.share_liveInfo.addAll(liveInfoList);
                        frg.mLayoutLoadingFailed.setVisibility(View.GONE);
                        frg.mLayoutEmpty.setVisibility(View.GONE);
                        // The adapter is created on the first successful page and reused
                        // afterwards, so later refreshes replace its rows in place.
                        if (frg.mAdapter == null) {
                            frg.mAdapter = new FutureLiveAdapter(frg.getActivity(), liveInfoList);
                            frg.mListView.setAdapter(frg.mAdapter);

                        } else {
                            frg.mAdapter.refreshData(liveInfoList);
                        }
                        if (liveInfoList.size() < 20) {//不足20条隐藏加载更多
                            frg.mListView.removeFooterView(frg.view_footer);

                        } else {
                            // A full page of 20 may have more rows behind it, so the footer goes
                            // from loading back to the tap-to-load prompt.
                            frg.mLinear_loading.setVisibility(View.GONE);
                            frg.mLinear_to_load.setVisibility(View.VISIBLE);
                        }

                        /*
                        * 记录用户浏览直播历史记录
                        * 直播id,
                        * */
                        ArrayList<String> idList = new ArrayList<String>();
                        // The loop stops after three ids: a 20-row page records rows 0, 1 and 2,
                        // while a 2-row page records both.
                        for (int i = 0; i < liveInfoList.size(); i++) {
                            idList.add(String.valueOf(liveInfoList.get(i).getId()));
                            if (idList.size() == 3) {
                                break;
                            }
                        }
                        // History is saved only when prefs exist and carry a user id.
                        if (frg.mPrefs != null
                                && frg.mPrefs.getUserId() != null) {
                            HistoryUtils.saveHistory(HistoryUtils.createHistory(frg.mPrefs.getUserId(), idList), frg.getActivity());
                        }
                        break;

                    case MSG_ID_LOAD_MORE_SUCCESS:

                        // Rows are appended after the existing ones in both the adapter and
                        // share_liveInfo, so positions stay aligned for item clicks.
                        ArrayList<TodayLiveInfo> liveInfoList_more = (ArrayList<TodayLiveInfo>) msg.obj;
                        //--------加载更多成功，把数据追加到分享数据
                        frg.share_liveInfo.addAll(liveInfoList_more);
                        if (frg.mAdapter != null) {
                            frg.mAdapter.loadMore(liveInfoList_more);
                        }
                        // This follows the same rule as the first page. For example, a third page
                        // that returns 12 rows (below 20) removes the footer until the next pull
                        // re-adds it.
                        if (liveInfoList_more.size() < frg.PAGE_SIZE) {//不足20条隐藏加载更多
                            frg.mListView.removeFooterView(frg.view_footer);

                        } else {

                            frg.mLinear_loading.setVisibility(View.GONE);
                            frg.mLinear_to_load.setVisibility(View.VISIBLE);
                        }
                        break;
                    // A first-page failure ends the swipe spinner, toasts the text in msg.obj, and
                    // shows the failure layout whose two buttons are wired in init.
                    case MSG_ID_LOADING_FAILED:
                        frg.mSwipe_refresh.setRefreshing(false);
                        ToastFactory.showToast(frg.getActivity(), (String) msg.obj);
                        frg.mLayoutLoadingFailed.setVisibility(View.VISIBLE);
                        frg.mLayoutEmpty.setVisibility(View.GONE);
                        break;

                    // For an empty first page only the empty layout is shown. The adapter keeps
                    // whatever rows it already had.
                    case MSG_ID_LOADING_NO_DATA:
                        frg.mSwipe_refresh.setRefreshing(false);
                        frg.mLayoutLoadingFailed.setVisibility(View.GONE);
                        frg.mLayoutEmpty.setVisibility(View.VISIBLE);
                        break;

                    // This undoes the footer click's increment, so a retry asks for the same page
                    // again, and puts the footer back to its tap-to-load state.
                    case MSG_ID_LOAD_MORE_FAILED:
                        frg.mCurrentPageNum--;
                        ToastFactory.showToast(frg.getActivity(), (String) msg.obj);
                        frg.mLinear_to_load.setVisibility(View.VISIBLE);
                        frg.mLinear_loading.setVisibility(View.GONE);
                        break;

                    // Codes 16 and 17 show and hide the full loading layout around non-pull list
                    // requests. Code 18 ends the play wait with an error toast.
                    case 16:
                        frg.mLayoutLoading.setVisibility(View.VISIBLE);
                        break;
                    case 17:
                        frg.mLayoutLoading.setVisibility(View.GONE);
                        break;
                    case 18:
                        frg.mLoading_waiting.setVisibility(View.GONE);
                        ToastFactory.showToast(frg.getActivity(), (String) msg.obj);
                        break;
                    // This starts a live session from the parsed play parameters. Provider type 5
                    // goes to ActivityUtil.initPlayer and type 3 to RoomUtils.startClass. Any
                    // other type starts nothing, but the wait overlay is still hidden.
                    case MSG_ID_INIT_LIVEROOM: {

                        LogUtil.d(frg.TAG, "init live room!!!");

                        // The test setting is applied before initPlayer is called, so the player
                        // starts with it in effect.
                        if (ApiUrls.IS_TEST_ENV) {
                            //	使用测试地址
                            EplayerSetting.useTest();
                        }
                        PlayParams params = (PlayParams) msg.obj;
                        if (params.getproviderType() == 5) {
                            EPlayerData data = new EPlayerData();
                            data.liveClassroomId = params.getProviderId();
                            data.customer = params.getCustomer();
                            data.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
                            data.validateStr = params.getP();
                            ActivityUtil.initPlayer(frg.getActivity(), data);
                        } else if (params.getproviderType() == 3) {
                            RoomParams roomParams = new RoomParams();
                            roomParams.classId = params.getProviderId();
                            roomParams.isLocal = ApiUrls.IS_TEST_ENV;//  true表示测试环境

                            roomParams.p = params.getP();
                            LogUtil.d(frg.TAG, "param p ---" + params.getP());
                            LogUtil.d(frg.TAG, "enter classRoom-----");
                            // The room receives the share activity class; the item click has
                            // already stored the chosen row in ActivityDetailShare.todayLiveInfo.
                            roomParams.shareActivity = ActivityDetailShare.class;
                            RoomUtils.startClass(frg.getActivity(), roomParams);
                        }
                        frg.mLoading_waiting.setVisibility(View.GONE);
                    }

                    break;

                    // This handles an invalid session from either request: stored login data is
                    // cleared and the login screen opens with a reLogin extra.
                    case 19:
                        frg.mLoading_waiting.setVisibility(View.GONE);
                        ToastFactory.showToast(frg.getActivity(), frg.getString(R.string.code_sid_invalid));
                        UserPrefs.getInstance(frg.getActivity()).clearLoginInfo();
                        Intent intent = new Intent(frg.getActivity(), LoginActivity.class);
                        intent.putExtra("reLogin", "reLogin");
                        frg.startActivity(intent);
                        break;
                    //启动回放
                    case MSG_ID_INIT_REPLAY: {
                        LogUtil.d(frg.TAG, "init replay!!!");

                        if (ApiUrls.IS_TEST_ENV) {
                            //	使用测试地址
                            EplayerSetting.useTest();
                        }
                        PlayParams params = (PlayParams) msg.obj;
                        if (params.getproviderType() == 5) {
                            EPlayerData data = new EPlayerData();
                            data.liveClassroomId = params.getProviderId();
                            data.customer = params.getCustomer();
                            data.playModel = EPlayerPlayModelType.EPlayerPlayModelTypePlayback;
                            data.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
                            data.validateStr = params.getP();
                            data.playbackid = null;
                            ActivityUtil.initPlayer(frg.getActivity(), data);
                        } else if (params.getproviderType() == 3) {
                            RoomParams roomParams = new RoomParams();
                            roomParams.classId = params.getProviderId();
                            roomParams.isLocal = ApiUrls.IS_TEST_ENV;//  true表示测试环境
                            roomParams.p = params.getP();

                            RoomUtils.startPlayBackClass(frg.getActivity(), roomParams);
                        }
                        frg.mLoading_waiting.setVisibility(View.GONE);
                    }

                    break;

                    default:
                        break;
                }
            }
            // Every message reaches the base Handler after the switch, whether or not the fragment
            // was attached.
            super.handleMessage(msg);
        }
    }

    /**
     * init needs the views bound by initView. It starts the first load before the footer exists;
     * this works because the result arrives later as a handler message on the same thread that
     * runs init.
     */
    private void init() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);


        // Page one is requested with the full loading layout, not as load-more.
        getLiveList(false, false);


        mSwipe_refresh.setColorSchemeResources(R.color.first_pager_radio);
        mSwipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLiveList(false, false);//刷新结果始终是刷新整个列表
                // Removing the footer before adding it means a pull never adds a second footer,
                // and a footer dropped after a short page comes back.
                mListView.removeFooterView(view_footer);
                mListView.addFooterView(view_footer);
                mLinear_to_load.setVisibility(View.VISIBLE);
                mLinear_loading.setVisibility(View.GONE);
            }
        });

        view_footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_load_more, null);
        mLinear_loading = (LinearLayout) view_footer.findViewById(R.id.linear_loading);
        mLinear_to_load = (LinearLayout) view_footer.findViewById(R.id.linear_to_load);
        // The footer is added before any page arrives; the handler removes it once a page shorter
        // than PAGE_SIZE comes back.
        mListView.addFooterView(view_footer);

        // The tap moves to the next page first, then requests it as load-more. getLiveList rolls
        // the page back if a request is already running, and the failure handler rolls it back on
        // error.
        view_footer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinear_loading.setVisibility(View.VISIBLE);
                mLinear_to_load.setVisibility(View.GONE);
                mCurrentPageNum++;
                getLiveList(true, true);
            }
        });


        mBtnRefresh = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button) mLayoutLoadingFailed.findViewById(R.id.btn_check_network);
        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);


        // The tap requests play parameters, asking for replay when the row's status is 2 and live
        // otherwise. It then stores the row for sharing and shows the wait overlay until the
        // handler resolves the request.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_origin, long id) {
                LogUtil.d(TAG, "position : " + position_origin);

                queryAppLivePlayParams(mAdapter.getConsumerType(position_origin),
                        mAdapter.getKooId(position_origin),
                        mAdapter.getStatus(position_origin) == 2);


                // This assumes share_liveInfo holds the same rows in the same order as the
                // adapter, so position_origin indexes both.
                ActivityDetailShare.todayLiveInfo = share_liveInfo.get(position_origin);
                LogUtil.d(TAG, "MyLiveChild shareInfo getProductId---" + ActivityDetailShare.todayLiveInfo.getProductId());
                //--------------启动进度条
                mLoading_waiting.setVisibility(View.VISIBLE);


            }
        });

        // One tick thread is started per view creation, and onDestroyView stops it.
        startCountDownTimer();
    }

    /**
     * This holds the list rows in adapter order; it is replaced on a first-page success and
     * appended on load-more.
     */
    public ArrayList<TodayLiveInfo> share_liveInfo = new ArrayList<TodayLiveInfo>();

    /**
     * Views are only looked up here. Listeners and the footer are set in init, which runs later
     * from onViewCreated.
     */
    private void initView(View v) {

        mListView = (ListView) v.findViewById(R.id.lv_pull_refresh);
        mLayoutLoading = (LinearLayout) v.findViewById(R.id.layout_loading);
        mLayoutLoadingFailed = (LinearLayout) v.findViewById(R.id.layout_loading_failed);
        mLayoutEmpty = (LinearLayout) v.findViewById(R.id.layout_empty);
        mLoading_waiting = (LinearLayout) v.findViewById(R.id.loading_waiting);
        mSwipe_refresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_live, null);
        initView(v);

        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Clearing the flag ends the tick thread after its current sleep.
     */
    @Override
    public void onDestroyView() {
        isCountDownTickRun = false;
        super.onDestroyView();
    }

    /**
     * This guards getLiveList against overlapping requests. It is set before posting and cleared
     * in cancelProgress or noNetwork.
     */
    boolean isRequesting = false;

    /**
     * isLoadMore chooses the next page or page one, and the matching success message.
     * isPullControl decides whether the full loading layout shows and which failure message is
     * used. Refresh and retry pass (false, false); the footer passes (true, true).
     */
    public void getLiveList(final boolean isLoadMore, final boolean isPullControl) {
        // A refused load-more undoes the footer's increment. For example, with page 1 still
        // loading, a tap moves the page to 2 and it goes straight back to 1.
        if (isRequesting) {
            if (isLoadMore) {
                mCurrentPageNum--;
            }
            return;
        }
        isRequesting = true;
        Map<String, String> args = new HashMap<String, String>();
        LogUtil.d(TAG, "pref null =" + (mPrefs == null));
        LogUtil.d(TAG, "mTabIndex---" + mTabIndex);
        // Item clicks call queryAppLivePlayParams only after init has run this method, so mPrefs
        // is set by the time that method reads it.
        if (mPrefs == null)
            mPrefs = UserPrefs.getInstance(getActivity());
        args.put("sid", mPrefs.getSid());

        // Tab 1 sends period 0 and tab 2 sends period 1; other tabs send no period.
        if (mTabIndex == 1) {
            args.put("period", "0");
        } else if (mTabIndex == 2) {
            args.put("period", "1");
        }
        // After a refresh resets the page to 1, the next footer tap asks for page 2.
        if (!isLoadMore) {
            mCurrentPageNum = 1;
        }

        args.put("page_num", mCurrentPageNum + "");
        args.put("page_size", PAGE_SIZE + "");

        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.MY_LIVE_LIST, args, null, new JSONInterpret() {

            @Override
            public void cancelProgress() {
                isRequesting = false;
                if (!isPullControl) {
                    mHandler.sendEmptyMessage(17);
                }
                LogUtil.d(TAG, "getLiveList cancelProgress!!!");
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getLiveList interpret!!! json : " + json);
                Response response = AssetUtils.parseResponse(json);
                // Code 0 means success. An empty first page shows the empty layout; an empty
                // load-more page takes the append path, where its size 0 is below PAGE_SIZE, so
                // the footer is removed.
                if (response.getCode() == 0) {
                    ArrayList<TodayLiveInfo> liveInfoList = TodayLiveInfo.fromJsonToArray(json);
                    if (!isLoadMore) {
                        if (liveInfoList.size() == 0) {
                            mHandler.sendEmptyMessage(MSG_ID_LOADING_NO_DATA);

                        } else {
                            mHandler.obtainMessage(MSG_ID_LOADING_SUCCESS, liveInfoList).sendToTarget();
                        }

                    } else {
                        mHandler.obtainMessage(MSG_ID_LOAD_MORE_SUCCESS, liveInfoList).sendToTarget();


                    }

                } else {
                    // A session-invalid code triggers re-login. Other codes post the first-page or
                    // load-more failure, depending on isPullControl.
                    if (response.getCode() == CallbackException.RESP_CODE_SID_INVALID) {
                        mHandler.sendEmptyMessage(19);

                    } else {
                        if (!isPullControl) {
                            mHandler.obtainMessage(MSG_ID_LOADING_FAILED, getString(R.string.code_failed_get_live_info))
                                    .sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_LOAD_MORE_FAILED, getString(R.string.code_failed_get_live_info))
                                    .sendToTarget();
                        }
                    }
                }

            }

            @Override
            public void launchProgress() {
                if (!isPullControl) {
                    mHandler.sendEmptyMessage(16);
                }
                LogUtil.d(TAG, "getLiveList launchProgress!!!");
            }

            @Override
            public void networkException(NetworkException e) {
                e.printStackTrace();
                // The message is built only while the fragment is added, because getString needs
                // its resources.
                if (isAdded()) {
                    mHandler.obtainMessage(isPullControl ? MSG_ID_LOAD_MORE_FAILED : MSG_ID_LOADING_FAILED, getString(R.string.code_network_exception)).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                // noNetwork clears the guard and hides the loading layout itself, then reports
                // through the failure message for the request kind.
                isRequesting = false;

                mHandler.sendEmptyMessage(17);

                if (!isPullControl) {
                    mHandler.obtainMessage(MSG_ID_LOADING_FAILED, getString(R.string.code_no_network)).sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_ID_LOAD_MORE_FAILED, getString(R.string.code_no_network)).sendToTarget();
                }


            }

            @Override
            public void sidInvalid() {

                mHandler.sendEmptyMessage(19);

            }

        });
    }

    /**
     * A background thread posts a tick every second; the adapter is only changed from the handler,
     * never from this thread.
     */
    private void startCountDownTimer() {
        isCountDownTickRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCountDownTickRun) {
                    try {
                        Thread.sleep(1000);


                        LogUtil.d(TAG, "isCountDownTickRun");
                        Message message = new Message();
                        message.what = MSG_ID_REFRESH_COUNT_DOWN_TIME;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:

                // Retry reloads page one with the full loading layout.
                getLiveList(false, false);
                break;
            case R.id.btn_check_network:
                Intent intent = null;
                // A settings screen is chosen by platform level: general settings above Honeycomb
                // MR2, wireless settings above Gingerbread MR1, and the WirelessSettings component
                // on older releases.
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                } else if (currentapiVersion > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(comp);
                    intent.setAction("android.intent.action.VIEW");
                }
                getActivity().startActivity(intent);
                break;

        }
    }


    /**
     * This asks the server how to play item id. The busi_type argument is sent as the type field,
     * while the busi_type field is always -1 and user_type is 1. On success the parsed PlayParams
     * go to the handler as code 9 or 7, depending on isReplay.
     */
    public void queryAppLivePlayParams(final int busi_type, String id, final boolean isReplay) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("sid", mPrefs.getSid());
        args.put("type", String.valueOf(busi_type));
        args.put("id", id);
        args.put("user_type", "1");
        args.put("busi_type", "-1");
        LogUtil.d(TAG, "------------------id : " + id + "-----------sid : " + mPrefs.getSid() + "------------type : " + busi_type);
        NetworkManager.getInstance(this.getActivity()).asyncPostRequest(ApiUrls.APP_LIVE_PLAY_PARAMS, args, null, new JSONInterpret() {

            @Override
            public void cancelProgress() {

                // Codes 5 and 6 have no case in MyLiveHandler, so they fall to the default branch
                // and change no views.
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_INIT_LIVE_DIALOG);

                LogUtil.d(TAG, "queryApplivePlayParams cancelProgress!!!");
            }

            @Override
            public void interpret(String json) {

                LogUtil.d(TAG, "queryApplivePlayParams interpret!!! json : " + json);
                Response response = AssetUtils.parseResponse(json);
                if (response.getCode() == 0) {
                    PlayParams playParams = PlayParams.fromJsonByObj(json);

                    mHandler.obtainMessage(isReplay ? MSG_ID_INIT_REPLAY : MSG_ID_INIT_LIVEROOM, playParams).sendToTarget();


                } else {
                    if (response.getCode() == CallbackException.RESP_CODE_SID_INVALID) {
                        mHandler.sendEmptyMessage(19);
                    } else {
                        // Any other server error ends the wait through code 18 with a fixed
                        // message.
                        mHandler.obtainMessage(18, "初始化直播参数失败").sendToTarget();
                    }
                }

            }

            @Override
            public void launchProgress() {

                mHandler.sendEmptyMessage(MSG_ID_SHOW_INIT_LIVE_DIALOG);

                LogUtil.d(TAG, "queryApplivePlayParams launchProgress!!!");
            }

            @Override
            public void networkException(NetworkException e) {

                e.printStackTrace();

                mHandler.obtainMessage(18, getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(18, getString(R.string.code_no_network)).sendToTarget();


            }

            @Override
            public void sidInvalid() {
                LogUtil.d(TAG, "query App live playParams sid invalid---***");
                mHandler.sendEmptyMessage(19);
            }
        });

    }


}
