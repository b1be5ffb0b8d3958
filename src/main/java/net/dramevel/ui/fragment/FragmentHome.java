/*
 * Builds the home screen, which shows a carousel banner, a category grid, three ad images,
 * competitive and free course grids and a rolling list of today's live courses. The first load in
 * onViewCreated, a pull-to-refresh and the refresh button each run the same set of requests
 * through NetworkManager. Each JSONInterpret callback parses its JSON into bean lists and posts
 * the list to mHandler, and MyHandler.handleMessage then fills the adapters, resizes the views and
 * records the results on the fragment. The click listeners read that recorded state (the adapters
 * and mAD_string), and category clicks go to the host through the Callback interface. The banner
 * and the rolling view are stopped in onPause and restarted in onResume.
 */
package net.dramevel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.CompetitiveProductAdapter;
import net.dramevel.adapter.FirstPagerCategoryAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.CarouselFigure;
import net.dramevel.bean.CompetitiveProduct;
import net.dramevel.bean.FirstPagerCategory;
import net.dramevel.bean.TodayLive;
import net.dramevel.ui.ActivityAllCategory;
import net.dramevel.ui.ActivityBase;
import net.dramevel.ui.ActivityBuyVipShow;
import net.dramevel.ui.ActivityCourseInformation;
import net.dramevel.ui.ActivitySearchCourse;
import net.dramevel.ui.ActivityTodayLive;
import net.dramevel.utils.DisplayUtil;
import net.dramevel.utils.GetFailInfoOfLoading;
import net.dramevel.utils.HistoryUtils;
import net.dramevel.utils.ImageLoader;
import net.dramevel.utils.MyActivityManager;
import net.dramevel.widget.CustomGridView;
import net.dramevel.widget.NetworkImageHolderView;
import net.dramevel.widget.RollView;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;
import unnamed.AssetUtils;

public class FragmentHome extends FragmentBase implements View.OnClickListener {
    /**
     * Message ids that the network callbacks pass to MyHandler, one per kind of result. The ad
     * request also sends the raw ids 16 and 17 when loading starts and ends.
     */
    private static final int MSG_ID_SHOW_TOAST = 0x01;
    private static final int MSG_ID_GET_CAROUSEL_STRING = 0x00;
    private static final int MSG_ID_GET_CATEGORY_STRING = 0x02;
    private static final int MSG_ID_GET_AD_STRING = 0x03;
    private static final int MSG_ID_GET_COMPETITIVE_STRING = 0x04;
    private static final int MSG_ID_GET_TODAY_LIVE_STRING = 0x05;
    private static final int MSG_ID_LOADING_FAIL = 0x06;
    private static final int MSG_ID_GET_FREE_CLASS = 0x07;
    ConvenientBanner mCustomViewPager;

    GridView mGridView;
    GridView mGrid_Competitive;
    private RollView mRollView;

    /**
     * Holds the inflated today-live rows. getTodayLive fills it only while it is empty, so it is
     * built once per fragment instance.
     */
    private ArrayList<View> mTodayLive_view = new ArrayList<>();

    private ImageView mImage_category;
    private ImageView mImage_search;

    private ImageView mImg_ad_one;
    private ImageView mImg_ad_two;
    private ImageView mImg_ad_three;
    private Button mBtnCHeckNetwork;

    private LinearLayout mLinear_todayLive;
    private LinearLayout mLinear_network_intro;
    private Button mBtnRefresh;
    private TextView mText_today_date;


    /**
     * Receives category clicks. setCallback must be called before the category grid is tapped,
     * because the grid's click listener calls cb without a null check.
     */
    public FragmentHome.Callback cb;
    LinearLayout mLayout_loading;
    LinearLayout mLayout_loading_failed;
    /**
     * The three adapters below are created and assigned by MyHandler when data arrives. Until then
     * they are null, and the grid click listeners read them.
     */
    CompetitiveProductAdapter mCompetitiveAdapter;
    FirstPagerCategoryAdapter mFirstPagerCategoryAdapter;
    CompetitiveProductAdapter mFreeClassAdapter;
    SwipeRefreshLayout mSwipe_refresh;
    LinearLayout mIcon_layout;

    //免费精品课程
    CustomGridView mGrid_view_free_product;

    public FragmentHome() {
        super();
    }

    /**
     * Returns a new fragment on every call. No arguments are attached.
     */
    public static FragmentHome getInstance() {
        return new FragmentHome();
    }


    @SuppressLint("SimpleDateFormat")
    final void getTodayDate() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(new Date(time));
        mText_today_date.setText(day);
    }

    /**
     * Inflates one row per entry, showing the name and the next start and end times joined by "-".
     * The list is then handed to mRollView, which rotates with a delay of 5000. Because of the
     * emptiness check, only the first non-null list builds rows, and later refreshes leave the
     * rolling view as it was.
     */
    final void getTodayLive(ArrayList<TodayLive> mTodayLive_string) {
        if (mTodayLive_string != null && mTodayLive_view.size() == 0) {
            for (int i = 0; i < mTodayLive_string.size(); i++) {
                View mTodayLive = LayoutInflater.from(getActivity()).inflate(R.layout.item_first_todaylive, null);
                TextView name = (TextView) mTodayLive.findViewById(R.id.text_today_productName);
                name.setText(mTodayLive_string.get(i).getName());

                TextView time = (TextView) mTodayLive.findViewById(R.id.text_today_productTime);
                time.setText(mTodayLive_string.get(i).getNextStartTime() + "-" + mTodayLive_string.get(i).getNextEndTime());

                mTodayLive_view.add(mTodayLive);
            }
            mRollView.setAdapter(mTodayLive_view).setDelayed(5000).start();
        }
    }

    /**
     * Looks up the views in the inflated root. onCreateView calls it before any other method
     * touches these fields, so every later method depends on it having run.
     */
    private void initView(View v) {
        mCustomViewPager = (ConvenientBanner) v.findViewById(R.id.view_pager_carousel_figure);
        mIcon_layout = (LinearLayout) v.findViewById(R.id.icon_layout);
        mGridView = (GridView) v.findViewById(R.id.grid_view_first_category);

        mImage_category = (ImageView) v.findViewById(R.id.image_category);
        mImage_search = (ImageView) v.findViewById(R.id.image_search);

        mImg_ad_one = (ImageView) v.findViewById(R.id.img_ad_one);
        mImg_ad_two = (ImageView) v.findViewById(R.id.img_ad_two);
        mImg_ad_three = (ImageView) v.findViewById(R.id.img_ad_three);

        mGrid_Competitive = (GridView) v.findViewById(R.id.grid_view_competitive_product);

        mText_today_date = (TextView) v.findViewById(R.id.text_today_date);
        mLinear_todayLive = (LinearLayout) v.findViewById(R.id.linear_today_live);


        mLayout_loading = (LinearLayout) v.findViewById(R.id.layout_loading);
        mLayout_loading_failed = (LinearLayout) v.findViewById(R.id.layout_loading_failed);

        //免费精品
        mGrid_view_free_product = (CustomGridView) v.findViewById(R.id.grid_view_free_product);
        //今日直播滚动view
        mRollView = (RollView) v.findViewById(R.id.rollView_today_live);
    }

    /**
     * Attaches listeners to the views and grids. It uses mBtnRefresh and mBtnCHeckNetwork, which
     * onCreateView assigns after initView, so it must run after onCreateView. The refresh button
     * calls it again, which replaces the same listeners.
     */
    private void setAllClick() {
        mLinear_todayLive.setOnClickListener(this);
        mImage_search.setOnClickListener(this);
        mImage_category.setOnClickListener(this);

        mImg_ad_one.setOnClickListener(this);
        mImg_ad_two.setOnClickListener(this);
        mImg_ad_three.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);
        mGrid_view_free_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens course details for the tapped free course, passing its product id from
                // mFreeClassAdapter under the key "competitive_course_information".
                Intent intent = new Intent(getActivity(), ActivityCourseInformation.class);
                intent.putExtra("competitive_course_information", mFreeClassAdapter.getProductId(position));
                getActivity().startActivity(intent);
            }
        });


        mGrid_Competitive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), ActivityCourseInformation.class);
                LogUtil.d(TAG, "competitive position---" + position);
                intent.putExtra("competitive_course_information", mCompetitiveAdapter.getProductId(position));
                getActivity().startActivity(intent);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The tapped category's level1, level2 and name go to the host through cb.refresh.
                // The boolean result is not used here.
                FirstPagerCategory mBean_first = (FirstPagerCategory) mFirstPagerCategoryAdapter.getItem(position);
                if (mBean_first != null) {
                    cb.refresh(mBean_first.getLevel1(), mBean_first.getLevel2(), mBean_first.getName());
                    LogUtil.d(TAG, "getLevel1--" + mBean_first.getLevel1() + "  getLevel2--" + mBean_first.getLevel2() + "  getName--" + mBean_first.getName());
                    LogUtil.d(TAG, "first pager category to string" + mBean_first.toString());
                }

            }
        });
    }

    /**
     * The ad list that the ad image click handlers read. It starts empty, so taps before the ad
     * response arrives do nothing. MyHandler replaces it with each new ad list.
     */
    ArrayList<CarouselFigure> mAD_string = new ArrayList<>();

    /**
     * 获取广告图
     */
    public void getADImage(ArrayList<CarouselFigure> mAD) {
        // Loads up to three ad images in list order. Entries past the third are ignored, and with
        // fewer entries the remaining image views keep what they showed before.
        if (mAD.size() > 0) ImageLoader.getInstance().displayImage(getActivity(), 1, mAD.get(0).getImgUrl(), mImg_ad_one);
        if (mAD.size() > 1) ImageLoader.getInstance().displayImage(getActivity(), 1, mAD.get(1).getImgUrl(), mImg_ad_two);
        if (mAD.size() > 2) ImageLoader.getInstance().displayImage(getActivity(), 1, mAD.get(2).getImgUrl(), mImg_ad_three);
    }

    /**
     * 获取轮播图
     */
    public void getCarouselFigureString() {
        // Every request sends the session id from the preferences plus a wifi flag of "on" or
        // "off" taken from the static ActivityBase.isWifi.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        LogUtil.d(TAG, "carouse wifi---" + ActivityBase.isWifi);
        if (ActivityBase.isWifi) {
            params.put("wifi", "on");
        } else {
            params.put("wifi", "off");
        }
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_CAROUSEL_FIGURE, params, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {
            }

            @Override
            public void interpret(String s_json) {
                LogUtil.d(TAG, "getCarouselFigure interpert json : " + s_json);
                // A response code of 0 counts as success. In that case the parsed banner list goes
                // to the handler, which builds the banner on the handler's thread.
                if (AssetUtils.parseJsonBase(s_json).getCode() == 0) {
                    ArrayList<CarouselFigure> mCarouselFigure = CarouselFigure.fromJsonByObjToArrayList(s_json);
                    mHandler.obtainMessage(MSG_ID_GET_CAROUSEL_STRING, mCarouselFigure).sendToTarget();
                } else {
                    // getResources needs the fragment to be attached. Each failure branch
                    // therefore checks isAdded first, and if the fragment is detached no failure
                    // message is sent.
                    if (isAdded()) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_failed_find_course)).sendToTarget();
                    }
                }
            }

            @Override
            public void sidInvalid() {
            }

            @Override
            public void networkException(NetworkException e) {
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_network_exception)).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                if (isAdded()) {

                    mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_no_network)).sendToTarget();
                }

            }
        });
    }

    /**
     * 获取一级栏目内容
     */
    public void getFirstPagerCategoryString() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());

        if (ActivityBase.isWifi) {
            params.put("wifi", "on");
        } else {
            params.put("wifi", "off");
        }
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_FIRST_PAGER_CATEGORY, params, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {

            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getFirstPagerCategoryString interpret json : " + json);
                // A non-zero code posts the course-not-found failure message, but network errors
                // and a missing network are ignored for this request.
                if (AssetUtils.parseJsonBase(json).getCode() == 0) {
                    ArrayList<FirstPagerCategory> mFirstCat = FirstPagerCategory.fromJsonByObjToArrayList(json);
                    mHandler.obtainMessage(MSG_ID_GET_CATEGORY_STRING, mFirstCat).sendToTarget();
                } else {
                    if (isAdded()) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_failed_find_course)).sendToTarget();
                    }
                }

            }

            @Override
            public void sidInvalid() {

            }

            @Override
            public void networkException(NetworkException e) {

            }

            @Override
            public void noNetwork() {

            }
        });
    }

    /**
     * 获取首页广告栏目
     *
     * @param isPull 是否为下拉刷新
     */
    public void getFistPagerADString(final boolean isPull) {
        // isPull is true only for the swipe refresh. It suppresses the start-of-loading message
        // 16, while the end message 17 is always sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        if (ActivityBase.isWifi) {
            params.put("wifi", "on");
        } else {
            params.put("wifi", "off");
        }
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_FIRST_PAGER_AD, params, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
                if (!isPull) {
                    mHandler.sendEmptyMessage(16);
                }
            }

            @Override
            public void cancelProgress() {
                mHandler.sendEmptyMessage(17);
            }


            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getFistPagerAD interpert json : " + json);
                if (AssetUtils.parseJsonBase(json).getCode() == 0) {
                    // This local list shadows the mAD_string field. The field is set only later,
                    // when MyHandler handles MSG_ID_GET_AD_STRING.
                    ArrayList<CarouselFigure> mAD_string = CarouselFigure.fromJsonByObjToArrayList(json);
                    for (int i = 0; i < mAD_string.size(); i++) {
                        LogUtil.d(TAG, "mAD_string: " + mAD_string.get(i).toString());
                    }
                    mHandler.obtainMessage(MSG_ID_GET_AD_STRING, mAD_string).sendToTarget();
                } else {
                    if (isAdded()) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_failed_find_course)).sendToTarget();
                    }
                }

            }

            @Override
            public void sidInvalid() {

            }

            @Override
            public void networkException(NetworkException e) {
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_network_exception)).sendToTarget();
                }
            }

            @Override
            public void noNetwork() {
                if (isAdded()) {
                    mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getResources().getString(R.string.code_no_network)).sendToTarget();
                }
            }
        });
    }


    /**
     * 获取竞争性产品
     */
    public void getCompetitiveString() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        if (ActivityBase.isWifi) {
            params.put("wifi", "on");
        } else {
            params.put("wifi", "off");
        }
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_COMPETITIVE_PRODUCT, params, null, new JSONInterpret() {
            @Override
            public void launchProgress() {

            }

            @Override
            public void cancelProgress() {

            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "get Competitive Product interpert json : " + json);
                // Only a code of 0 posts a result. Any other code, or a failed or missing network,
                // leaves the grid as it was and shows no failure layout.
                if (AssetUtils.parseJsonBase(json).getCode() == 0) {
                    ArrayList<CompetitiveProduct> mCompetitive = CompetitiveProduct.fromJsonByObjectToArrayList(json);
                    mHandler.obtainMessage(MSG_ID_GET_COMPETITIVE_STRING, mCompetitive).sendToTarget();
                }

            }

            @Override
            public void sidInvalid() {

            }

            @Override
            public void networkException(NetworkException e) {

            }

            @Override
            public void noNetwork() {

            }
        });
    }

    /**
     * 判断网络是否打开
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // reports NetworkInfo.isAvailable for the active network.
        if (context != null) {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the search icon, the category icon, the today-live strip, the three ads
        // and the two buttons of the network notice.
        switch (v.getId()) {

            case R.id.image_search:
                Intent intent_search = new Intent(getActivity(), ActivitySearchCourse.class);
                getActivity().startActivity(intent_search);
                break;
            case R.id.image_category:
                Intent intent_category = new Intent(getActivity(), ActivityAllCategory.class);
                getActivity().startActivity(intent_category);
                break;
            case R.id.linear_today_live:
                Intent intent_todayLive = new Intent(getActivity(), ActivityTodayLive.class);
                getActivity().startActivity(intent_todayLive);
                break;
            case R.id.img_ad_one:
                Intent intent_one = new Intent(getActivity(), ActivityCourseInformation.class);
                // The first ad opens the VIP purchase screen whatever its link data, but only once
                // exactly three ads have loaded.
                if (mAD_string.size() == 3) {
                    startActivity(new Intent(getActivity(), ActivityBuyVipShow.class));
                }
                break;
            case R.id.img_ad_two:
                Intent intent = new Intent(getActivity(), ActivityCourseInformation.class);
                // Ad links apply only when exactly three ads are loaded. A link type of "0" means
                // the target is a course id, passed to course details. Integer.parseInt throws if
                // that target is not numeric. A link type of "1" opens the VIP screen when the
                // target is "buyVipCard", and otherwise opens the target as a URI with
                // ACTION_VIEW. Any other type does nothing.
                if (mAD_string.size() == 3) {
                    if (mAD_string.get(1).getLinkTargetType().equals("0")) {
                        intent.putExtra("competitive_course_information", Integer.parseInt(mAD_string.get(1).getLinkTarget()));
                        getActivity().startActivity(intent);
                    } else if (mAD_string.get(1).getLinkTargetType().equals("1")) {
                        if (mAD_string.get(1).getLinkTarget().equals("buyVipCard")) {
                            startActivity(new Intent(getActivity(), ActivityBuyVipShow.class));
                        } else {
                            Uri linkTargetType_2 = Uri.parse(mAD_string.get(1).getLinkTarget());
                            Intent intent_two = new Intent(Intent.ACTION_VIEW, linkTargetType_2);
                            startActivity(intent_two);
                        }

                    }
                }
                break;
            case R.id.img_ad_three:
                Intent intent_three = new Intent(getActivity(), ActivityCourseInformation.class);
                if (mAD_string.size() == 3) {
                    // The third ad follows the same link rules as the second, reading entry index
                    // 2 instead of index 1.
                    if (mAD_string.get(2).getLinkTargetType().equals("0")) {
                        intent_three.putExtra("competitive_course_information", Integer.parseInt(mAD_string.get(2).getLinkTarget()));
                        getActivity().startActivity(intent_three);
                    } else if (mAD_string.get(2).getLinkTargetType().equals("1")) {
                        if (mAD_string.get(2).getLinkTarget().equals("buyVipCard")) {

                            startActivity(new Intent(getActivity(), ActivityBuyVipShow.class));
                        } else {
                            Uri linkTargetType_3 = Uri.parse(mAD_string.get(2).getLinkTarget());
                            Intent intent_three_2 = new Intent(Intent.ACTION_VIEW, linkTargetType_3);
                            startActivity(intent_three_2);
                        }

                    }
                }
                break;

            case R.id.btn_refresh:
                // The network notice is shown or hidden to match the current connectivity. The
                // whole initial load then runs again in the same order as onViewCreated, with
                // isPull false so the ad request posts the start-of-loading message.
                if (!isNetworkConnected(getActivity())) {
                    mLinear_network_intro.setVisibility(View.VISIBLE);
                } else {
                    mLinear_network_intro.setVisibility(View.GONE);
                }
                setAllClick();
                getCarouselFigureString();
                getFreeProduct();
                getFirstPagerCategoryString();
                getFistPagerADString(false);
                getCompetitiveString();
                getTodayDate();
                getTodayLiveString();
                break;
            case R.id.btn_check_network:
                Intent settingsIntent;
                // On versions above GINGERBREAD_MR1 the wireless settings screen opens through its
                // action. Older versions target the settings component by name with a VIEW action
                // instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    settingsIntent = new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    settingsIntent = new Intent();
                    ComponentName comp = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    settingsIntent.setComponent(comp);
                    settingsIntent.setAction("android.intent.action.VIEW");
                }
                startActivity(settingsIntent);
                break;


        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and looks up the views. The swipe refresh and network notice views
        // are found here rather than in initView, and setAllClick depends on both buttons being
        // assigned before it runs.
        View root = inflater.inflate(R.layout.fragment_first_pager, null);
        initView(root);

        //下拉刷新
        mSwipe_refresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        mSwipe_refresh.setColorSchemeResources(R.color.first_pager_radio);
        //网络不通的intro和刷新view
        mLinear_network_intro = (LinearLayout) root.findViewById(R.id.linear_network_intro);
        mBtnRefresh = (Button) mLinear_network_intro.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button) mLinear_network_intro.findViewById(R.id.btn_check_network);


        mSwipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, so it disappears before any response arrives.
                // The data then reloads in the background, with isPull true so no start-of-loading
                // message is sent.
                if (mSwipe_refresh.isRefreshing()) {
                    mSwipe_refresh.setRefreshing(false);
                }

                getCarouselFigureString();
                getFreeProduct();
                getFirstPagerCategoryString();
                getFistPagerADString(true);
                getCompetitiveString();
                getTodayDate();
                getTodayLiveString();

                // The stored history is saved again only when the preferences and the history
                // string both exist.
                if (mPrefs != null && mPrefs.getHistory() != null) {
                    HistoryUtils.saveHistory(HistoryUtils.parseHistory(mPrefs.getHistory()), getActivity());
                }

            }
        });


        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The automatic paging of the banner and the rolling view stops while the fragment is
        // paused. onResume restarts both with a turning interval of 5000 and a scroll duration of
        // 2000.
        mCustomViewPager.stopTurning();
        mRollView.stop();

    }

    @Override
    public void onResume() {
        super.onResume();
        mCustomViewPager.startTurning(5000);
        mCustomViewPager.setScrollDuration(2000);
        mRollView.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The network notice is only shown here and is never hidden, since it starts in whatever
        // state the layout gives it. Requests are sent even without a network, so their failure
        // callbacks decide what appears.
        if (!isNetworkConnected(getActivity())) {
            mLinear_network_intro.setVisibility(View.VISIBLE);
        }
        setAllClick();
        getCarouselFigureString();
        getFreeProduct();
        getFirstPagerCategoryString();
        getFistPagerADString(false);
        getCompetitiveString();
        getTodayDate();
        getTodayLiveString();
        if (mPrefs != null && mPrefs.getHistory() != null) {
            HistoryUtils.saveHistory(HistoryUtils.parseHistory(mPrefs.getHistory()), getActivity());
        }
    }


    @SuppressWarnings("unused")
    static class MyHandler extends Handler {
        private FragmentHome frag;

        public MyHandler(FragmentHome frag) {
            this.frag = frag;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //开始加载
                case 16:
                    break;
                //加载结束
                case 17:
                    break;
                //轮播图
                case MSG_ID_GET_CAROUSEL_STRING:
                    ArrayList<CarouselFigure> mCarouselFigure = (ArrayList<CarouselFigure>) msg.obj;
                    // The banner keeps its current measured height while its width is set to the
                    // screen width held in KooApplication. If the banner has not been measured
                    // yet, that height is 0.
                    int height = frag.mCustomViewPager.getMeasuredHeight();
                    frag.mCustomViewPager.getLayoutParams().width = KooApplication.mScreenWidth;
                    frag.mCustomViewPager.getLayoutParams().height = height;
                    // Each carousel entry becomes a page drawn by NetworkImageHolderView, with an
                    // unselected and a selected indicator drawable. Manual swiping is allowed, and
                    // a tap on a page has no effect.
                    frag.mCustomViewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                                       @Override
                                                       public NetworkImageHolderView createHolder() {
                                                           return new NetworkImageHolderView();
                                                       }
                                                   }, mCarouselFigure)
                            .setPageIndicator(new int[]{R.drawable.banner_unselected, R.drawable.banner_selected})
                            .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
                    ;
                    frag.mCustomViewPager.setManualPageable(true);  //允许手动翻页
                    frag.mCustomViewPager.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                        }
                    });
                    frag.mCustomViewPager.startTurning(5000);
                    // The loading layout is looked up through the activity, so the lookup is
                    // skipped once the fragment is detached.
                    if (frag.getActivity() != null) frag.getActivity().findViewById(R.id.layout_loading).setVisibility(View.GONE);
                    break;
                //类型
                case MSG_ID_GET_CATEGORY_STRING:

                    ArrayList<FirstPagerCategory> mFirstCat = (ArrayList<FirstPagerCategory>) msg.obj;
                    if (mFirstCat == null) return;

                    // A new adapter is built for each response and stored on the fragment, so the
                    // click listener always reads the latest list. A null list returns early and
                    // leaves the previous adapter in place.
                    FirstPagerCategoryAdapter mFirstCat_adapter = new FirstPagerCategoryAdapter(frag.getActivity());
                    mFirstCat_adapter.addItemTop(mFirstCat);

                    // Height is rows of four at 50 dp each, plus 10 dp. For example, 8
                    // categories give 8 / 4 * 50 + 10 = 110 dp, and a partial last row counts
                    // as a row, so 3 categories give 60 dp.
                    int mFirstCat_Height = (mFirstCat_adapter.getCount() + 3) / 4 * 50 + 10;
                    int mFirstCat_height_pix = DisplayUtil.dip2px(frag.getActivity(), mFirstCat_Height);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFirstCat_height_pix);
                    frag.mGridView.setLayoutParams(params);

                    //注意下这行代码的位置
                    frag.mGridView.setNumColumns(4);
                    frag.mFirstPagerCategoryAdapter = mFirstCat_adapter;
                    frag.mGridView.setAdapter(mFirstCat_adapter);
                    // The outer icon layout is made 80 dp taller than the computed grid height so
                    // that it holds both the grid and the row above it.
                    int mIcon_height = DisplayUtil.dip2px(frag.getActivity(), 80);
                    LinearLayout.LayoutParams params_icon_height = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFirstCat_height_pix + mIcon_height);
                    frag.mIcon_layout.setLayoutParams(params_icon_height);
                    break;
                //广告
                case MSG_ID_GET_AD_STRING:

                    ArrayList<CarouselFigure> mAD = (ArrayList<CarouselFigure>) msg.obj;
                    frag.mAD_string = mAD;
                    frag.getADImage(mAD);
                    break;
                //竞争性产品
                case MSG_ID_GET_COMPETITIVE_STRING:

                    ArrayList<CompetitiveProduct> mCompetitive = (ArrayList<CompetitiveProduct>) msg.obj;
                    // The competitive grid is two columns of 64 dp rows plus 20 dp. For example, 6
                    // products give 6 / 2 * 64 + 20 = 212 dp, and 5 products give 5 / 2 = 2 rows,
                    // so 148 dp. Unlike the free course case, this case has no null check before
                    // addItemTop.
                    final CompetitiveProductAdapter mCompetitive_adapter = new CompetitiveProductAdapter(frag.getActivity());
                    mCompetitive_adapter.addItemTop(mCompetitive);
                    frag.mCompetitiveAdapter = mCompetitive_adapter;
                    frag.mGrid_Competitive.setAdapter(mCompetitive_adapter);
                    int mCompel_pitive_height = mCompetitive_adapter.getCount() / 2 * 64 + 20;
                    int mCompel_pitive_height_pix = DisplayUtil.dip2px(frag.getActivity(), mCompel_pitive_height);
                    // 重新设置高度
                    LinearLayout.LayoutParams params_competitive = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , mCompel_pitive_height_pix);
                    frag.mGrid_Competitive.setLayoutParams(params_competitive);
                    //注意下这行代码的位置
                    frag.mGrid_Competitive.setNumColumns(2);

                    break;

                case MSG_ID_GET_TODAY_LIVE_STRING:
                    // A null list, which the parser can return, ends handling early. Otherwise the
                    // rows are built by getTodayLive, which ignores the list if rows already
                    // exist.
                    ArrayList<TodayLive> mTodayLive_string = (ArrayList<TodayLive>) msg.obj;
                    if (mTodayLive_string == null) return;
                    frag.getTodayLive(mTodayLive_string);

                    break;

                case MSG_ID_GET_FREE_CLASS:
                    //免费精品课程信息
                    ArrayList<CompetitiveProduct> mFreeClass = (ArrayList<CompetitiveProduct>) msg.obj;
                    if (mFreeClass == null) return;
                    // The free course grid uses the same two-column sizing as the competitive
                    // grid. Only this case hides the loading layout directly through the
                    // fragment's field.
                    CompetitiveProductAdapter mFreeProductAdapter = new CompetitiveProductAdapter(frag.getActivity());
                    mFreeProductAdapter.addItemTop(mFreeClass);
                    frag.mFreeClassAdapter = mFreeProductAdapter;
                    frag.mGrid_view_free_product.setAdapter(mFreeProductAdapter);

                    int mFree_grid_height = mFreeProductAdapter.getCount() / 2 * 64 + 20;
                    int mFree_grid_height_pix = DisplayUtil.dip2px(frag.getActivity(), mFree_grid_height);
                    LinearLayout.LayoutParams params_free = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , mFree_grid_height_pix);
                    frag.mGrid_view_free_product.setLayoutParams(params_free);
                    //注意下这行代码的位置
                    frag.mGrid_view_free_product.setNumColumns(2);

                    frag.mLayout_loading.setVisibility(View.GONE);

                    break;
                case MSG_ID_LOADING_FAIL:
                    // Failure messages are skipped while MyActivityManager's
                    // mActivityCourseInformation flag is set. Otherwise the loading layout is
                    // swapped for the failure layout, and the message text goes to
                    // GetFailInfoOfLoading.
                    if (!MyActivityManager.getInstance().mActivityCourseInformation) {
                        String s_fail = (String) msg.obj;

                        frag.mLayout_loading.setVisibility(View.GONE);
                        frag.mLayout_loading_failed.setVisibility(View.VISIBLE);
                        GetFailInfoOfLoading.getFailInfo(frag.getActivity(), s_fail);
                    }
                    break;
                //toast提示信息
                case MSG_ID_SHOW_TOAST:
                    break;

            }
            //主线程里面操作ＵＩ
        }
    }

    /**
     * Fetches the free course list with the same session and wifi parameters as the other
     * requests. Only a code of 0 posts a result, and every failure path posts nothing.
     */
    public void getFreeProduct() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        if (ActivityBase.isWifi) {
            params.put("wifi", "on");
        } else {
            params.put("wifi", "off");
        }
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_FREE_PRODUCT, params, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "get Free Class interpert json : " + json);
                if (AssetUtils.parseJsonBase(json).getCode() == 0) {
                    ArrayList<CompetitiveProduct> mFreeClass = CompetitiveProduct.fromJsonByObjectToArrayList(json);
                    mHandler.obtainMessage(MSG_ID_GET_FREE_CLASS, mFreeClass).sendToTarget();
                }
            }

            @Override
            public void sidInvalid() {}

            @Override
            public void networkException(NetworkException e) {}

            @Override
            public void noNetwork() {}
        });
    }

    /**
     * 获取今日开课信息
     */

    public void getTodayLiveString() {
        // Sends only the session id, with no wifi flag. The response is parsed without a code
        // check, and the result, which may be null, always goes to the handler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_TODAY_LIVE, params, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getTodayLiveString interpret json : " + json);
                ArrayList<TodayLive> mTodayLive_string = TodayLive.fromJsonByObjectToArrayList(json);
                mHandler.obtainMessage(MSG_ID_GET_TODAY_LIVE_STRING, mTodayLive_string).sendToTarget();
            }

            @Override
            public void sidInvalid() {}

            @Override
            public void networkException(NetworkException e) {}

            @Override
            public void noNetwork() {}
        });
    }

    /**
     * Created when the fragment is constructed, so it is bound to the looper of the thread that
     * constructs the fragment. Every network callback in this class posts its results through it.
     */
    Handler mHandler = new MyHandler(this);

    /**
     * Stores the receiver used for category clicks and replaces any earlier one.
     */
    public void setCallback(FragmentHome.Callback c) {
        cb = c;
    }

    /**
     * Implemented by the host to receive a tapped category's two level values and its name.
     */
    public interface Callback {
        boolean refresh(String level1, String level2, String name);
    }


}
