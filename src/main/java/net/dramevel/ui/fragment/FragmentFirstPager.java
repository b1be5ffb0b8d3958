/*
 * Builds the home page: a carousel of pictures, a category grid, three ad images, a product grid,
 * a rolling list of today's live items and a date label. onViewCreated wires the click listeners
 * and issues five POST requests. Each JSONInterpret callback parses its response into a list field
 * and posts a message to mHandler. The handler then binds that field to its views. Failures post a
 * message that shows a toast, and for four of the requests also shows the network panel. The
 * refresh button runs the same sequence again, and category taps are passed to the Callback given
 * through setCallback.
 */
package net.dramevel.ui.fragment;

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
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CarouselFigureAdapter;
import net.dramevel.adapter.CompetitiveProductAdapter;
import net.dramevel.adapter.FirstPagerCategoryAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.CarouselFigure;
import net.dramevel.bean.CompetitiveProduct;
import net.dramevel.bean.FirstPagerCategory;
import net.dramevel.bean.Response;
import net.dramevel.bean.TodayLive;
import net.dramevel.ui.ActivityAllCategory;
import net.dramevel.ui.ActivityBase;
import net.dramevel.ui.ActivityCourseInformation;
import net.dramevel.ui.ActivitySearchCourse;
import net.dramevel.ui.ActivityTodayLive;
import net.dramevel.utils.ImageLoader;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.RollView;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

public class FragmentFirstPager extends FragmentBase implements View.OnClickListener{
	
	/**
	 * Receives category taps from the grid; it must be set before a category is tapped, because
	 * the grid listener calls it without a null check.
	 */
	public Callback cb;
	
	
	/**
	 * Message ids handled by MyHandler.handleMessage; together with MSG_ID_LAUNCH_PROGRESS (16)
	 * and MSG_ID_CANCEL_PROGRESS (17) they must stay distinct, or two switch cases would collide.
	 */
	private static final int MSG_ID_GET_CAROUSEL_STRING = 0;
	private static final int MSG_ID_SHOW_TOAST = 1;
    private static final int MSG_ID_GET_CATEGORY_STRING = 2;
    private static final int MSG_ID_GET_AD_STRING = 3;
    private static final int MSG_ID_GET_COMPETITIVE_STRING = 4;
    private static final int MSG_ID_GET_TODAY_LIVE_STRING = 5;
    private static final int MSG_ID_LOADING_FAIL = 6;
    
    /**
     * Call this right after creating the fragment and before the user can tap a category.
     */
    public void setCallback(Callback cb){
    	this.cb = cb;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs first, so the base class setup is done before the views and prefs below are used.
		super.onViewCreated(view, savedInstanceState);
		// The panel is only shown here; the requests below are still issued, and each reports its
		// own failure through mHandler.
		if(!isNetworkConnected(getActivity()))
			mLinear_network_intro.setVisibility(View.VISIBLE);
		
		setAllClick();
		
		// Each request updates only its own views when its message is handled, so the order in
		// which responses come back does not matter.
		getCarouselFigureString();
		getFirstPagerCategoryString();
		getFistPagerADString();
		getCompetitiveString();
		// Only getTodayDate works without the network; it fills the date label at once.
		getTodayDate();
		getTodayLiveString();
	}

    /**
     * 轮播图数据
     */
    private ArrayList<CarouselFigure> mCarousel_string = new ArrayList<CarouselFigure>();
    /**
     * Page views for the carousel, one per carousel item; getCarouselFigureImage replaces the list
     * on each call, and the auto-advance runnable reads its size to know where to wrap.
     */
    private ArrayList<View> mCarousel_images = new ArrayList<View>();

    @InjectView(R.id.layout_loading)
    LinearLayout mLayout_loading;
    /**
     * 轮播图部分控件
     */
	@InjectView(R.id.view_pager_carousel_figure)
    ViewPager mCustomViewPager;

	@InjectView(R.id.icon_layout)
	LinearLayout mIcon_layout;

	/**
	 * Indicator dots under the carousel; index i matches pager page i. The old dots are removed
	 * from mIcon_layout before a rebuild.
	 */
	private ImageView[] mImage_icon;
	/**
	 * Holds only the last page view created in the loop; the click listeners capture datas and
	 * finalI instead of this field.
	 */
	private ImageView imageView;

    /**
     * Current carousel page, written by onPageSelected and by the auto-advance runnable, so
     * automatic paging continues from a page the user swiped to.
     */
    private int mCount;

    /**
     * The auto-advance task currently posted to mHandler; keeping it lets a reload or
     * onDestroyView remove it, so at most one loop is posted.
     */
    private Runnable mCarouselRunnable;
    
    @InjectView(R.id.image_search)
    ImageView mImage_search;

    @InjectView(R.id.image_category)
    ImageView mImage_categroy;
    
    @InjectView(R.id.linear_today_live)
    LinearLayout mLinear_todayLive;
    
    @InjectView(R.id.text_today_date)
    TextView mText_today_date;

    /**
     * 网络提示介绍
     */
    @InjectView(R.id.linear_network_intro)
    LinearLayout mLayout_loading_failed;
    /**
     * Found by hand in onCreateView from the same id that is injected as mLayout_loading_failed,
     * so both names point to the same panel; its buttons must exist before setAllClick runs.
     */
    private LinearLayout mLinear_network_intro;
    private Button mBtnRefresh;
    private Button mBtnCHeckNetwork;
    
    /**
     * 网络状态判断
     */

    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context (for example getActivity() after detach) or when there
        // is no active network; otherwise it returns the active network's availability flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 一级分类数据
     */

    @InjectView(R.id.grid_view_first_category)
    GridView mGridView;

    /**
     * Replaced by each category response; MSG_ID_GET_CATEGORY_STRING builds the grid adapter from
     * it.
     */
    private ArrayList<FirstPagerCategory> mFrist_category_string = new ArrayList<FirstPagerCategory>();
    /**
     * Created only when the category message is handled; the grid has no items before then, so its
     * item listener cannot run with a null adapter.
     */
    private FirstPagerCategoryAdapter mFirstPagerCategoryAdapter;

    /**
     * 广告图片
     */
    private ArrayList<CarouselFigure> mAD_string = new ArrayList<CarouselFigure>();

    /**
     * mAD_string entries 0, 1 and 2 feed ad images one, two and three; the click cases check the
     * list size before indexing.
     */
    @InjectView(R.id.img_ad_one)
    ImageView mImg_ad_one;

    @InjectView(R.id.img_ad_two)
    ImageView mImg_ad_two;

    @InjectView(R.id.img_ad_three)
    ImageView mImg_ad_three;

    /**
     * 超值产品数据
     */
    @InjectView(R.id.grid_view_competitive_product)
    GridView mGrid_Competitive;

    /**
     * Rebuilt on each competitive response from mCompetitive_product_string.
     */
    private CompetitiveProductAdapter mCompetitiveAdapter;

    /**
     * The item click listener indexes this list by grid position, so it must be the same list the
     * adapter shows; both are set from one response.
     */
    private ArrayList<CompetitiveProduct> mCompetitive_product_string = new ArrayList<CompetitiveProduct>();
    
    /**
     * 今日直播
     */
    private ArrayList<TodayLive> mTodayLive_String = new ArrayList<TodayLive>();
    
    /**
     * Rows for today's live items, filled by getTodayLive.
     */
    @InjectView(R.id.rollView_today_live)
    RollView mRollView;
    
    /**
     * Rows inflated by getTodayLive; cleared before each rebuild so a refresh does not add
     * duplicates.
     */
    private ArrayList<View> mTodayLive_view = new ArrayList<View>();
    
    private CarouselFigureAdapter mCarouselFigureAdapter;

    /**
     * Takes no arguments; the fragment needs nothing beyond setCallback.
     */
    public static FragmentFirstPager getInstance() {
        FragmentFirstPager fragmentHome = new FragmentFirstPager();
        return fragmentHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_pager, null);
        // The panel and its two buttons are not injected fields, so they are looked up here from
        // the inflated view.
        mLinear_network_intro = (LinearLayout) view.findViewById(R.id.linear_network_intro);
        mBtnRefresh = (Button) mLinear_network_intro.findViewById(R.id.btn_refresh);
        mBtnCHeckNetwork = (Button) mLinear_network_intro.findViewById(R.id.btn_check_network);

        return view;
    }
    /**
     * 添加所有控件点击事件
     */

    private void setAllClick() {
    	// Called again on every refresh; each setter replaces the previous listener, so repeated
    	// calls do not stack handlers.
    	mLinear_todayLive.setOnClickListener(this);
        mImage_search.setOnClickListener(this);
        mImage_categroy.setOnClickListener(this);
        mImg_ad_one.setOnClickListener(this);
        mImg_ad_two.setOnClickListener(this);
        mImg_ad_three.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnCHeckNetwork.setOnClickListener(this);
        mGrid_Competitive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityCourseInformation.class);
                // The key "competitive_course_information" carries an int product id; the ad and
                // carousel clicks use the same key for ActivityCourseInformation.
                int productId = mCompetitive_product_string.get(position).getProductId();
                intent.putExtra("competitive_course_information", productId);
                getActivity().startActivity(intent);
            }
        });
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	FirstPagerCategory firstPagerCategory = (FirstPagerCategory) mFirstPagerCategoryAdapter.getItem(position);
            	// Passes the tapped category's level1, level2 and name to the host; the two log
            	// lines after it only trace the values.
            	cb.refresh(firstPagerCategory.getLevel1(), firstPagerCategory.getLevel2(), firstPagerCategory.getName());
            	LogUtil.d(TAG, "getLevel1--"+firstPagerCategory.getLevel1()+"  getLevel2--"+firstPagerCategory.getLevel2()+"  getName--"+firstPagerCategory.getName());
            	LogUtil.d(TAG, "first pager category to string" + firstPagerCategory.toString());
            }
        });
        
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id; the fragment is the listener for every view wired in setAllClick.
        switch (v.getId()) {
        	
            case R.id.image_category:
                getActivity().startActivity(new Intent(getActivity(), ActivityAllCategory.class));
                break;
            case R.id.image_search:
                getActivity().startActivity(new Intent(getActivity(), ActivitySearchCourse.class));
                break;

            case R.id.linear_today_live:
                getActivity().startActivity(new Intent(getActivity(), ActivityTodayLive.class));
                break;
            case R.id.img_ad_one:
                // Needs at least one ad. Type "0" opens course info with linkTarget read as an int
                // id, and parseInt throws NumberFormatException if the target is not a decimal
                // integer. Type "1" opens linkTarget as a URI with ACTION_VIEW, and any other type
                // does nothing.
                if (mAD_string.size() < 1)
                    break;
                Intent intent_one = new Intent(getActivity(), ActivityCourseInformation.class);
                if (mAD_string.get(0).getLinkTargetType().equals("0")) {
                    intent_one.putExtra("competitive_course_information", Integer.parseInt(mAD_string.get(0).getLinkTarget()));
                    getActivity().startActivity(intent_one);
                } else if (mAD_string.get(0).getLinkTargetType().equals("1")) {
                    Uri uri = Uri.parse(mAD_string.get(0).getLinkTarget());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                break;

            case R.id.img_ad_two:
                // Same rules as the first ad, for entry 1; it needs at least two ads, so one ad
                // leaves this image inert.
                if (mAD_string.size() < 2)
                    break;
                Intent intent_two = new Intent(getActivity(), ActivityCourseInformation.class);
                if (mAD_string.get(1).getLinkTargetType().equals("0")) {
                    intent_two.putExtra("competitive_course_information", Integer.parseInt(mAD_string.get(1).getLinkTarget()));
                    getActivity().startActivity(intent_two);
                } else if (mAD_string.get(1).getLinkTargetType().equals("1")) {
                    Uri uri = Uri.parse(mAD_string.get(1).getLinkTarget());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                break;

            case R.id.img_ad_three:
                // Same rules for entry 2; it needs at least three ads.
                if (mAD_string.size() < 3)
                    break;
                Intent intent_three = new Intent(getActivity(), ActivityCourseInformation.class);
                if (mAD_string.get(2).getLinkTargetType().equals("0")) {
                    intent_three.putExtra("competitive_course_information", Integer.parseInt(mAD_string.get(2).getLinkTarget()));
                    getActivity().startActivity(intent_three);
                } else if (mAD_string.get(2).getLinkTargetType().equals("1")) {
                    Uri uri = Uri.parse(mAD_string.get(2).getLinkTarget());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                break;

            case R.id.btn_refresh:
            	// Hides the panel only when a network is available, which also clears a panel
            	// shown by an earlier loading failure; then the onViewCreated sequence is run
            	// again.
            	if (!isNetworkConnected(getActivity()))
                    mLinear_network_intro.setVisibility(View.VISIBLE);
                else
                    mLinear_network_intro.setVisibility(View.GONE);

                setAllClick();

                // New responses overwrite the list fields, and the carousel rebuild cancels the
                // previous auto-advance loop, so repeated refreshes do not pile up pages or loops.
                getCarouselFigureString();
                getFirstPagerCategoryString();
                getFistPagerADString();
                getCompetitiveString();
                getTodayDate();
                getTodayLiveString();
                break;
            case R.id.btn_check_network:
                Intent intent;
                // GINGERBREAD_MR1 is API 10, so API 11 and later use the wireless settings action,
                // while older devices target the settings app's WirelessSettings activity by
                // component.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);

                break;
        }
    }

    /**
     * 获得本地今日时间
     */

    private void getTodayDate() {
        long time = System.currentTimeMillis();
        // Formats the device's current time in the default time zone as a four-digit year and
        // zero-padded month and day, separated by dashes.
        SimpleDateFormat date_today = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        String today_date = date_today.format(date);
        mText_today_date.setText(today_date);
    }
    
    
    /**
     * 滚动显示今日直播内容
     */
    private void getTodayLive() {
    	// Builds one row per TodayLive item, showing its name and "nextStart-nextEnd" times, then
    	// hands all rows to mRollView with the delay value 3000 and starts it. An empty list gives
    	// an adapter with no rows.
    	if(mTodayLive_String != null) {
    		mTodayLive_view.clear();
    		for(int i=0;i<mTodayLive_String.size();i++) {
    			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_first_todaylive, null);
    			TextView text_item_today_title = (TextView) view.findViewById(R.id.text_today_productName);
    			text_item_today_title.setText(mTodayLive_String.get(i).getName());
    			TextView text_item_today_time = (TextView) view.findViewById(R.id.text_today_productTime);
    			text_item_today_time.setText(mTodayLive_String.get(i).getNextStartTime()+"-"+mTodayLive_String.get(i).getNextEndTime());
    			mTodayLive_view.add(view);
    		}
    		mRollView.setAdapter(mTodayLive_view).setDelayed(3000).start();
    	}
    }

    /**
     * 轮播图
     */
    public void getCarouselFigureImage(final ArrayList<CarouselFigure> datas) {
        // Removes the previous dots first; otherwise each reload would add another row of dots to
        // mIcon_layout.
        if (mImage_icon != null) {
            for (ImageView icon : mImage_icon) {
                mIcon_layout.removeView(icon);
            }
        }
        // Both collections are sized by datas; an empty list gives no pages and no dots.
        mImage_icon = new ImageView[datas.size()];
        mCarousel_images = new ArrayList<View>();

        for (int i = 0; i < datas.size(); i++) {
            imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(getActivity(), 0, datas.get(i).getImgUrl(), imageView);
            mCarousel_images.add(imageView);
            // Copies the loop index into a final local so each anonymous listener captures its own
            // position; the loop variable itself cannot be captured.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same link rules as the ad images: "0" opens course info with an int id
                    // parsed from linkTarget, "1" opens linkTarget as a URI, and other types are
                    // ignored.
                    if (datas.get(finalI).getLinkTargetType().equals("0")) {
                        Intent intent = new Intent(getActivity(), ActivityCourseInformation.class);
                        intent.putExtra("competitive_course_information", Integer.parseInt(datas.get(finalI).getLinkTarget()));
                        getActivity().startActivity(intent);
                    } else if (datas.get(finalI).getLinkTargetType().equals("1")) {
                        Uri uri = Uri.parse(datas.get(finalI).getLinkTarget());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });

            mImage_icon[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dots are spaced by a left margin of 15 pixels, since LayoutParams margins are in
            // pixels.
            params.leftMargin = 15;
            mImage_icon[i].setLayoutParams(params);
            mImage_icon[i].setImageResource(R.drawable.circle_white);
            
            mIcon_layout.addView(mImage_icon[i]);
        }
        // The first dot is highlighted only when there is at least one item, because
        // mImage_icon[0] does not exist for an empty list.
        if (datas.size() > 0)
            mImage_icon[0].setImageResource(R.drawable.huaguo);

        mCarouselFigureAdapter = new CarouselFigureAdapter(mCarousel_images);

        mCustomViewPager.setAdapter(mCarouselFigureAdapter);

        // This replaces any listener from an earlier call. Selecting a page resets every dot,
        // highlights the selected one and stores the page in mCount.
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mImage_icon.length; i++) {
                    mImage_icon[i].setImageResource(R.drawable.circle_white);
                }
                mImage_icon[position].setImageResource(R.drawable.huaguo);

                mCount = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Cancels the previous loop before posting a new one; otherwise two runnables would each
        // advance the pager every cycle.
        if (mCarouselRunnable != null)
            mHandler.removeCallbacks(mCarouselRunnable);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // wrap around to the first page after the last one
                if (mCount + 1 >= mCarousel_images.size()) {
                    // For example, with three images and mCount 2, 2 + 1 >= 3 resets it to 0,
                    // while mCount 0 becomes 1. With no images the index stays at 0.
                    mCount = 0;
                } else {
                    mCount += 1;
                }
                mCustomViewPager.setCurrentItem(mCount);

                // Reposts itself every 3000 ms, so the loop keeps running until removeCallbacks is
                // called with this runnable.
                mHandler.postDelayed(this, 3000);
            }
        };

        // The first advance comes 3000 ms after the build; the reference is stored so later
        // rebuilds and onDestroyView can cancel it.
        mHandler.postDelayed(runnable, 3000);
        mCarouselRunnable = runnable;
    }

    @Override
    public void onDestroyView() {
        // Stops auto-advance before the view is torn down, so the runnable no longer reaches a
        // destroyed pager; other pending messages still arrive and pass through the handler's
        // getActivity check.
        if (mCarouselRunnable != null)
            mHandler.removeCallbacks(mCarouselRunnable);
        super.onDestroyView();
    }

    /**
     * 获取轮播图数据
     */
    public void getCarouselFigureString() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Sends the session sid and a wifi flag of "on" or "off" taken from ActivityBase.isWifi. A
        // response code of 0 posts the carousel message, and any other code, a network exception
        // or no network posts MSG_ID_LOADING_FAIL with a matching string. Progress and sidInvalid
        // do nothing.
        paramMap.put("sid", mPrefs.getSid());
        LogUtil.d(TAG, "carouse wifi---" + ActivityBase.isWifi);
        if(ActivityBase.isWifi)
        	paramMap.put("wifi", "on");
        else
        	paramMap.put("wifi", "off");
        NetworkManager.getInstance(getActivity()).asyncPostRequest(
                ApiUrls.URL_CAROUSEL_FIGURE,
                paramMap,
                null,
                new JSONInterpret() {
                    @Override
                    public void interpret(String s) {
                        LogUtil.d(TAG, "getCarouselFigure interpert json : " + s);
                        Response beanResponse = JsonUtil.getResponseBean(s);
                        if (beanResponse.getCode() == 0) {
                            // The field is set before posting because the handler reads
                            // act.mCarousel_string, not msg.obj.
                            mCarousel_string = CarouselFigure.fromJsonByObjToArrayList(s);
                            mHandler.obtainMessage(MSG_ID_GET_CAROUSEL_STRING, mCarousel_string).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_failed_find_course)).sendToTarget();
                        }
                    }

                    @Override
                    public void launchProgress() {

                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_network_exception)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_no_network)).sendToTarget();
                    }

                    @Override
                    public void sidInvalid() {

                    }
                }
        );
    }

    /**
     * 获取一级分类
     */
    public void getFirstPagerCategoryString() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Same request pattern as the carousel, against the category URL; the handler builds the
        // grid adapter from mFrist_category_string.
        paramMap.put("sid", mPrefs.getSid());
        if(ActivityBase.isWifi)
        	paramMap.put("wifi", "on");
        else
        	paramMap.put("wifi", "off");
        
        NetworkManager.getInstance(getActivity()).asyncPostRequest(
                ApiUrls.URL_FIRST_PAGER_CATEGORY,
                paramMap,
                null,
                new JSONInterpret() {
                    @Override
                    public void interpret(String s) {
                        LogUtil.d(TAG, "getFirstPagerCategoryString interpret json : " + s);
                        Response beanResponse = JsonUtil.getResponseBean(s);
                        if (beanResponse.getCode() == 0) {
                            mFrist_category_string = FirstPagerCategory.fromJsonByObjToArrayList(s);

                            mHandler.obtainMessage(MSG_ID_GET_CATEGORY_STRING, mFrist_category_string).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_failed_find_course)).sendToTarget();
                        }
                    }

                    @Override
                    public void launchProgress() {

                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_network_exception)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_no_network)).sendToTarget();
                    }

                    @Override
                    public void sidInvalid() {

                    }
                }
        );
    }

    /**
     * 获取广告图片并显示
     */

    public void getFistPagerADString() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Same pattern for ads. This request also toggles mLayout_loading through the launch and
        // cancel progress messages, so the loading view follows only this request.
        paramMap.put("sid", mPrefs.getSid());
        if(ActivityBase.isWifi)
        	paramMap.put("wifi", "on");
        else
        	paramMap.put("wifi", "off");
        
        NetworkManager.getInstance(getActivity()).asyncPostRequest(
                ApiUrls.URL_FIRST_PAGER_AD,
                paramMap,
                null,
                new JSONInterpret() {
                    @Override
                    public void interpret(String s) {
                        LogUtil.d(TAG, "getFistPagerAD interpert json : " + s);
                        Response beanResponse = JsonUtil.getResponseBean(s);

                        if (beanResponse.getCode() == 0) {
                            mAD_string = CarouselFigure.fromJsonByObjToArrayList(s);

                            for (int i = 0; i < mAD_string.size(); i++) {
                                LogUtil.d(TAG, "mAD_string: " + mAD_string.get(i).toString());
                            }
                            // The handler reads act.mAD_string, so the object attached to this
                            // message does not affect what is shown.
                            mHandler.obtainMessage(MSG_ID_GET_AD_STRING, mCarousel_string).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_failed_find_course)).sendToTarget();
                        }
                    }

                    @Override
                    public void launchProgress() {
                        mHandler.sendEmptyMessage(MSG_ID_LAUNCH_PROGRESS);
                    }

                    @Override
                    public void cancelProgress() {
                        mHandler.sendEmptyMessage(MSG_ID_CANCEL_PROGRESS);
                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_network_exception)).sendToTarget();

                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_no_network)).sendToTarget();

                    }

                    @Override
                    public void sidInvalid() {

                    }
                }
        );
    }

    /**
     * Loads at most three images, each only when the list is long enough; entries past the third
     * are ignored, and images without an entry keep their current content.
     */
    public void getADImage(ArrayList<CarouselFigure> datas) {
        if (datas.size() > 0) ImageLoader.getInstance().displayImage(getActivity(), 1, datas.get(0).getImgUrl(), mImg_ad_one);
        if (datas.size() > 1) ImageLoader.getInstance().displayImage(getActivity(), 1, datas.get(1).getImgUrl(), mImg_ad_two);
        if (datas.size() > 2) ImageLoader.getInstance().displayImage(getActivity(), 1, datas.get(2).getImgUrl(), mImg_ad_three);
    }

    /**
     *  获取超值课程参数
     */

    public void getCompetitiveString() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Same pattern for the competitive products; the handler's adapter and the item click
        // listener both use mCompetitive_product_string.
        paramsMap.put("sid", mPrefs.getSid());

        if(ActivityBase.isWifi)
        	paramsMap.put("wifi", "on");
        else
        	paramsMap.put("wifi", "off");
        
        NetworkManager.getInstance(getActivity()).asyncPostRequest(
                ApiUrls.URL_COMPETITIVE_PRODUCT,
                paramsMap,
                null,
                new JSONInterpret() {
                    @Override
                    public void interpret(String s) {
                        LogUtil.d(TAG, "getCompetitiveString interpert json : " + s);
                        Response beanResponse = JsonUtil.getResponseBean(s);
                        if (beanResponse.getCode() == 0) {
                            mCompetitive_product_string = CompetitiveProduct.fromJsonByObjToArrayList(s);
                            LogUtil.d(TAG, "*****" + mCompetitive_product_string.size());
                            mHandler.obtainMessage(MSG_ID_GET_COMPETITIVE_STRING, mCompetitive_product_string).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_failed_find_course)).sendToTarget();
                        }
                    }

                    @Override
                    public void launchProgress() {
                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_network_exception)).sendToTarget();

                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_LOADING_FAIL, getString(R.string.code_no_network)).sendToTarget();

                    }

                    @Override
                    public void sidInvalid() {

                    }
                }
        );
    }
    
    
    public void getTodayLiveString(){
    	// Sends only the sid, with no wifi flag, and parses the response without checking its
    	// code. Failures post MSG_ID_SHOW_TOAST, which shows a toast but, unlike the other four
    	// requests, does not show the network panel.
    	Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sid", mPrefs.getSid());

        NetworkManager.getInstance(getActivity()).asyncPostRequest(
                ApiUrls.URL_TODAY_LIVE,
                paramMap,
                null,
                new JSONInterpret() {
                    @Override
                    public void interpret(String s) {
                        LogUtil.d(TAG, "getTodayLiveString interpret json : " + s);

                        mTodayLive_String = TodayLive.fromJsonByObjectToArrayList(s);
                        
                        mHandler.obtainMessage(MSG_ID_GET_TODAY_LIVE_STRING, mTodayLive_String).sendToTarget();

                    }

                    @Override
                    public void launchProgress() {

                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
                    }

                    @Override
                    public void sidInvalid() {

                    }
                }
        );
    }
    
  

	/**
	 * Static nested class, so it holds no implicit outer reference; the constructor reads the
	 * fragment from the WeakReference once and keeps it in act, which all cases use.
	 */
	public static class MyHandler extends Handler {

        private WeakReference<FragmentFirstPager> ref;

        private FragmentFirstPager act;

        public MyHandler(FragmentFirstPager main) {
            ref = new WeakReference<FragmentFirstPager>(main);
            act = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops any message that arrives while the fragment is detached, so no view or context
            // is used without an activity.
            if (act.getActivity() == null)
                return;
            switch (msg.what) {
                case MSG_ID_GET_CAROUSEL_STRING:
                    // Reads the fragment field rather than msg.obj, which is why each interpret
                    // callback assigns its field before posting.
                    act.getCarouselFigureImage(act.mCarousel_string);
                    break;

                case MSG_ID_SHOW_TOAST:
                    ToastFactory.showToast(act.getActivity(), (String) msg.obj);
                    break;

                case MSG_ID_LAUNCH_PROGRESS:
                    // Only the ad request sends this message and the cancel message below.
                    act.mLayout_loading.setVisibility(View.VISIBLE);
                    break;

                case MSG_ID_CANCEL_PROGRESS:
                    act.mLayout_loading.setVisibility(View.GONE);
                    break;

                case MSG_ID_GET_CATEGORY_STRING:

                    // A new adapter is built on each response, so a refresh replaces the grid
                    // contents instead of appending to them.
                    act.mFirstPagerCategoryAdapter = new FirstPagerCategoryAdapter(act.mFrist_category_string, act
                            .getActivity());
                    act.mGridView.setAdapter(act.mFirstPagerCategoryAdapter);

                    break;

                case MSG_ID_GET_AD_STRING:
                    act.getADImage(act.mAD_string);
                    break;
                case MSG_ID_GET_COMPETITIVE_STRING:
                    // Built from the same list the item click listener indexes, so grid positions
                    // match product ids.
                    act.mCompetitiveAdapter = new CompetitiveProductAdapter(act.mCompetitive_product_string, act
                            .getActivity());
                    act.mGrid_Competitive.setAdapter(act.mCompetitiveAdapter);
                    break;

                case MSG_ID_GET_TODAY_LIVE_STRING:
                	// Rebuilds the rolling rows from mTodayLive_String.
                	act.getTodayLive();
                	break;
                case MSG_ID_LOADING_FAIL:
                    // Shows the message and then the panel; mLayout_loading_failed is the same
                    // view as mLinear_network_intro, so its refresh and settings buttons appear.
                    ToastFactory.showToast(act.getActivity(), (String) msg.obj);
                    act.mLayout_loading_failed.setVisibility(View.VISIBLE);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Created during construction with the no-argument Handler constructor, so messages are
     * handled on the looper of the thread that creates the fragment.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Kept apart from ids 0 to 6 so the handler's switch cases stay distinct.
     */
    protected static final int MSG_ID_LAUNCH_PROGRESS = 16;

    protected static final int MSG_ID_CANCEL_PROGRESS = 17;
    
    /**
     * Implemented by the host to receive a tapped category's level1, level2 and display name.
     */
    public interface Callback{
    	void refresh(String level1,String level2, String name);
    }


}
