/*
 * Course detail screen: resolves a product id from the intent, requests the course information and
 * play info, records browsing history and wires the buttons and the three tabs (syllabus, details,
 * evaluations). The show methods fill those tabs from server data, and courseInformation must be
 * set before sharing, buying, collecting, preview or purchase checks use it. Actions that need a
 * session id (sid) open LoginActivity instead; logins started with request codes 4 and 6 lead to a
 * play-info reload or a purchase check in onActivityResult. aId, kid and isCollected are static,
 * so every open instance of this page shares them.
 */
package net.dramevel.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.EvaluateContentAdapter;
import net.dramevel.adapter.SyllabusAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.db.CourseDao;
import net.dramevel.db.CourseDbHelper;
import net.dramevel.bean.CombinationBuy;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseInformation;
import net.dramevel.bean.Evaluate;
import net.dramevel.bean.EvaluateContent;
import net.dramevel.bean.ItemList;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.utils.HistoryUtils;
import net.dramevel.utils.ImageLoader;
import net.dramevel.widget.CustomListView;
import net.dramevel.widget.ToastFactory;
import net.dramevel.ui.activity.LoginActivity;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 课程详情
 */
public class ActivityCourseInformation extends ActivityBase implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Page size for evaluation requests, paired with pageNum, which starts at 1; showEvaluates
	 * uses the same threshold of 5 to show the "more" row.
	 */
	private final int pageSize = 5;
	int pageNum = 1;
	/**
	 * Set from the app-link query parameters in initData, or reset to null when the intent carries
	 * no URI; being static, the last opened page's values are the ones visible.
	 */
	public static String aId;
	public static String kid;
	/**
	 * 课程详情图片
	 */
	ImageView courseIcon;
	ImageView backButton;
	TextView timeText; 
	TextView dateText;
	/**
	 * 选项卡
	 */
	RadioGroup tabGroup;
	/**
	 * 课程大纲
	 */ 
	LinearLayout syllabusLayout;
	/**
	 * 课程详情布局
	 */
	LinearLayout courseDetailLayout;
	ScrollView courseImgScroll;
	/**
	 * 课程详情-课程简介webview
	 */
	RelativeLayout introWebContainer;
	WebView introWebView;
	/**
	 * 评论
	 */
	LinearLayout evaluateLayout;
	/**
	 * 课程详情-名师介绍
	 */
	ImageView teacherImage;
	TextView teacherNameText; 
	TextView teacherIntroText; 
	RelativeLayout teacherLayout;
	/**
	 * 收费/免费课程布局
	 */
	RelativeLayout notFreeLayout; 
	RelativeLayout freeLayout; 
	/**
	 * 立即学习
	 */
	TextView joinToStudyText;
	/**
	 * 加入购物车
	 */
	TextView addToCartText;
	/**
	 * 立即购买
	 */
	TextView buyNowText;
	/**
	 * 推荐组合购买
	 */
	LinearLayout combinationBuyLayout;
	/**
	 * 节省钱数
	 */
	TextView saveMoneyText;
	/**
	 * 价格
	 */
	TextView coursePriceText;
	/**
	 * VIP价格
	 */
	TextView vipPriceText; 
	/**
	 * 已售多少门
	 */
	TextView sellCountText;
	/**
	 * 收藏
	 */
	ImageView collectImage;
	/**
	 * 购物车
	 */
	ImageView cartImage;
	/**
	 * 报名人数
	 */
	TextView studyCountText; 
	/**
	 * 分享
	 */
	ImageView shareImage;
	/**
	 * 课程ID
	 */
	private int productId;

	/**
	 * 课程详情数据类
	 */
	private Course course;
	/**
	 * 课程信息
	 */
	CourseInformation courseInformation;
	/**
	 * 商品推荐
	 */
	CombinationBuy combinationBuy;

	private CourseDbHelper courseDbHelper;
	LinearLayout loadingLayout;
	
	/**
	 * The handler is built with this activity, so messages posted to it reach this page.
	 */
	Handler handler = new CourseInfoHandler(this);

	/**
	 * Static, so all instances share one value; onCreate resets it to false after initData.
	 */
	static boolean isCollected = false;
	CheckBox collectCheckBox;
	
	/**
	 * 评论数组转为列表
	 */
	private ArrayList<EvaluateContent> toEvaluateList(EvaluateContent[] evaluatearray){
		ArrayList<EvaluateContent> list = new ArrayList<EvaluateContent>();
		for(int i=0;i<evaluatearray.length;i++){
			list.add(evaluatearray[i]);
		}
		return list;
	}

	/**
	 * Posts productId, sid and "sourse"=android to the course detail URL; CourseDetailCallback
	 * receives the response along with this activity.
	 */
	void requestCourseDetail(int productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", String.valueOf(productId));
		params.put("sid", mPrefs.getSid());
		params.put("sourse", "android");
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COURSE_DETAIL_URL,
				params, null, new CourseDetailCallback(this));
	}

	/**
	 * Posts the current pageNum and pageSize for one teacher; the callback is handed that teacher
	 * block's list, adapter and "more" row, so its result applies to that block only.
	 */
	final void loadEvaluates(String teacherId,ArrayList<EvaluateContent> evaluateContentList,EvaluateContentAdapter evaluateAdapter,LinearLayout moreLayout){
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_num", String.valueOf(pageNum));
		params.put("page_size", String.valueOf(pageSize));
		params.put("teacherId", teacherId);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.EVALUATE_LIST_URL, params, null,
				new EvaluateLoadCallback(this,moreLayout,evaluateContentList,evaluateAdapter));
	}

	/**
	 * 显示评论
	 */
	void showEvaluates(ArrayList<Evaluate> evaluates){
		// Appends one block per teacher evaluation to evaluateLayout, each with its own list and
		// adapter.
		for(int i=0; i< evaluates.size(); i++){
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_evaluate, null);
			TextView teacherName = (TextView) view.findViewById(R.id.text_teacher_name);
			CustomListView listView = (CustomListView) view.findViewById(R.id.list_evaluate);
			RatingBar rating = (RatingBar) view.findViewById(R.id.rating_bar);
			LinearLayout moreLayout = (LinearLayout) view.findViewById(R.id.linear_evaluate_more);
			// Fewer than 5 entries means there is nothing more to load, e.g. 3 entries hide the
			// row and 5 show it.
			if(evaluates.get(i).getEvaluateList().length < 5) { 
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			teacherName.setText(evaluates.get(i).getTeacherName());
			rating.setStepSize(0.5f);
			// The rating arrives as a string, e.g. "4.5" gives 4.5 stars; a value that is not a
			// number throws NumberFormatException.
			rating.setRating(Float.parseFloat(evaluates.get(i).getEvaluate()));
			ArrayList<EvaluateContent> evaluateContentList = toEvaluateList(evaluates.get(i).getEvaluateList());
			EvaluateContentAdapter evaluateAdapter = new EvaluateContentAdapter(evaluateContentList,mContext);
			listView.setAdapter(evaluateAdapter);
			evaluateLayout.addView(view);
			// Each listener captures this block's teacher id, list, adapter and row, so a "more"
			// tap loads evaluations for that teacher only.
			final int teacherId = evaluates.get(i).getTeacherId();
			moreLayout.setOnClickListener(new EvaluateMoreClickListener(this,teacherId,evaluateContentList,evaluateAdapter,moreLayout));
		}
	}

	
	/**
	 * 显示课程信息 
	 */
	void showCourseInformation(CourseInformation courseInformation) {
		// Fills teacher, intro, prices and counts from the server data, then checks purchase state
		// for a logged-in user and hides the loading overlay.
		if (courseInformation.getTeacherDto() != null) {
			// 显示老师信息
			ImageLoader.getInstance().displayImage(mContext, 2, courseInformation.getTeacherDto().getPicUrl(), teacherImage);
			teacherNameText.setText(courseInformation.getTeacherDto().getName());
			teacherIntroText.setText(courseInformation.getTeacherDto().getIntro());
		}
		// 显示课程简介
		introWebView = new WebView(getApplicationContext());
		WebSettings settings = introWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		introWebView.loadDataWithBaseURL("",courseInformation.getIntro(), "text/html", "UTF-8", "");
		introWebView.setWebViewClient(new IntroWebViewClient(this));
		introWebContainer.addView(introWebView);
		// 显示适用人群
		LogUtil.d(TAG, "getApplicableUsers: "+ courseInformation.getApplicableUsers());
		
		// Prices come as strings and are reformatted, e.g. "99" becomes "99.00" and "12.5" becomes
		// "12.50"; a null or non-numeric price throws here.
		DecimalFormat df = new DecimalFormat("0.00");
		coursePriceText.setText(getResources().getString(R.string.competitive_price) + df.format(Double.parseDouble(courseInformation.getPrice())) );
		vipPriceText.setText("SVIP" + getResources().getString(R.string.competitive_price) + df.format(Double.parseDouble(courseInformation.getVipPrice())));
		// A restrict count of 0 shows just the sale count; otherwise the limit is appended, e.g.
		// sale 30 and limit 100 give "30" + study_count + "/" + limit + "100" + people.
		if (courseInformation.getRestrictCount() == 0) {
			sellCountText.setText(courseInformation.getSaleCount() + getString(R.string.study_count));
			studyCountText.setText(courseInformation.getSaleCount() + getString(R.string.study_count));
		} else {
			studyCountText.setText(courseInformation.getSaleCount() + getString(R.string.study_count) + "/" + getString(R.string.limit) + courseInformation.getRestrictCount() + getString(R.string.people));
			sellCountText.setText(courseInformation.getSaleCount() + getString(R.string.study_count) + "/" + getString(R.string.limit) + courseInformation.getRestrictCount() + getString(R.string.people));
		}
		// checkPurchaseStatus reads the courseInformation field, not this parameter, so the field
		// must already hold the course at this point.
		if (!TextUtils.isEmpty(mPrefs.getSid())) {
			checkPurchaseStatus();
		}
		if(loadingLayout != null){
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载课程大纲。
	 */
	void showSyllabus(ItemList[] itemList) {
		// One block per chapter; each adapter also receives productId so its items refer to this
		// course.
		for (int i = 0; i < itemList.length; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_syllabus, null);
			TextView title = (TextView) view.findViewById(R.id.text_syllabus_title);
			CustomListView listView = (CustomListView) view.findViewById(R.id.list_syllabus);
			title.setText(itemList[i].getName());
			SyllabusAdapter syllabusAdapter = new SyllabusAdapter(ActivityCourseInformation.this, itemList[i].getKnowledgeList(), productId);
			listView.setAdapter(syllabusAdapter);
			syllabusLayout.addView(view);
		}
	}

	/**
	 * 初始化页面内容
	 */
	private void bindViews() {
		timeText = (TextView) this.findViewById(R.id.text_time);
		dateText = (TextView) this.findViewById(R.id.text_date);
		courseIcon = (ImageView) this.findViewById(R.id.img_course_icon);
		syllabusLayout = (LinearLayout) this.findViewById(R.id.linear_syllabus);
		courseDetailLayout = (LinearLayout) this.findViewById(R.id.linear_course_detail);
		tabGroup = (RadioGroup) this.findViewById(R.id.group_tab);
		evaluateLayout = (LinearLayout) this.findViewById(R.id.linear_evaluate);
		introWebContainer = (RelativeLayout) this.findViewById(R.id.webView_intro);
		teacherImage = (ImageView) this.findViewById(R.id.img_course_information_teacher);
		teacherNameText = (TextView) this.findViewById(R.id.text_course_information_teacher_name);
		teacherIntroText = (TextView) this.findViewById(R.id.text_course_information_teacher_intro);
		teacherLayout = (RelativeLayout) this.findViewById(R.id.relative_course_information_teacher);
		freeLayout = (RelativeLayout) this.findViewById(R.id.relative_free);
		notFreeLayout = (RelativeLayout) this.findViewById(R.id.relative_not_free);
		joinToStudyText = (TextView) this.findViewById(R.id.text_join_to_study);
		addToCartText = (TextView) this.findViewById(R.id.text_add_shopping_cart);
		buyNowText = (TextView) this.findViewById(R.id.text_buy_now); 
		combinationBuyLayout =(LinearLayout) this.findViewById(R.id.linear_combination_buy);
		saveMoneyText = (TextView) this.findViewById(R.id.text_save_money);
		coursePriceText = (TextView) this.findViewById(R.id.text_course_price);
		vipPriceText = (TextView) this.findViewById(R.id.text_vip_course_price);
		collectImage =  (ImageView) this.findViewById(R.id.check_box_collect);
		cartImage = (ImageView) this.findViewById(R.id.img_shopping_cart);
		studyCountText = (TextView) this.findViewById(R.id.text_study_count);
		shareImage = (ImageView) this.findViewById(R.id.img_share);
		sellCountText = (TextView) findViewById(R.id.text_sell_count);
		courseImgScroll = (ScrollView) this.findViewById(R.id.scrollview_course_img);
		backButton = (ImageView) this.findViewById(R.id.img_left_back);
		loadingLayout = (LinearLayout) this.findViewById(R.id.layout_loading_course_detail);
		productNameText =(TextView) this.findViewById(R.id.tv__productName);
	}

	/**
	 * Posts only productId; the response goes to CourseInfoCallback with this activity.
	 */
	private void requestCourseInformation(int productId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", String.valueOf(productId));
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COURSE_INFORMATION_URL,
				params, null, new CourseInfoCallback(this));
	}
	
	/**
	 * The product id is taken first from the Course extra, then from the int extra
	 * "competitive_course_information" (default -1), then from the app-link query "productId".
	 * E.g. no Course, no int extra and a URI with productId=123 gives 123; with no URI,
	 * parseInt(null) throws NumberFormatException and the page finishes before any request.
	 */
	private void initData() {
		courseDbHelper = CourseDao.getDbHelper(mContext);	
		Intent intent = getIntent();
		String product_id = null;
		if(intent != null){
			course = (Course) intent.getSerializableExtra("course_detail");
			productId = intent.getIntExtra("competitive_course_information",-1);
			Uri appLinkData = intent.getData();
			if (appLinkData != null) {
				product_id = appLinkData.getQueryParameter("productId");
				aId = appLinkData.getQueryParameter("a_id");
				kid = appLinkData.getQueryParameter("kid");
			}else {
				aId = null;
				kid = null;
			}
			LogUtil.d("criteo", "  a_id:--" + aId + "  kid:--" + kid);
			if (course != null) {
				// A non-numeric id in the Course extra throws here, since only the URI branch is
				// inside the try.
				productId = Integer.parseInt(course.getProductId());
			} else if(productId != -1) {
				productId = productId;
			}else{
				try {
					productId = Integer.parseInt(product_id);
				} catch (NumberFormatException e) {
					finish();
					return;
				}
			}
		}
		// If the intent is null, productId keeps the field default 0 and that is what gets
		// requested.
		requestCourseInformation(productId);
		
		// History is saved only when an account id is present.
		if(mPrefs != null ){
			if(mPrefs.getAccountId() != null){
				String accountId = mPrefs.getAccountId();
				HistoryUtils.saveHistory(HistoryUtils.buildHistory(accountId,String.valueOf(productId)),mContext);
			}
		}
		
		// The free or paid layout is chosen only from a Course extra: 1 shows the free layout, 0
		// the paid one; any other value, or no Course, leaves both as inflated.
		if(course!=null){
			if(course.getIsFree() == 1){ //免费课程
				freeLayout.setVisibility(View.VISIBLE);
				notFreeLayout.setVisibility(View.GONE);
			} else if(course.getIsFree() == 0){ //收费课程
				notFreeLayout.setVisibility(View.VISIBLE);
				freeLayout.setVisibility(View.GONE);
			}
		}
		
		// Listeners are attached after the data requests start, and the play info request uses the
		// same resolved id.
		tabGroup.setOnCheckedChangeListener(this);
		loadPlayInfo(String.valueOf(productId));
		teacherLayout.setOnClickListener(this);
		joinToStudyText.setOnClickListener(this);
		buyNowText.setOnClickListener(this);
		addToCartText.setOnClickListener(this);
		combinationBuyLayout.setOnClickListener(this);
		collectImage.setOnClickListener(this);
		cartImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	/**
	 * Posts sid and productId to join the course; the answer goes to JoinCourseCallback.
	 */
	private void joinCourse(String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("productId", productId);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.JOIN_COURSE_URL,
				params, null, new JoinCourseCallback(this));
	}

	/**
	 * 添加收藏
	 * 
	 */
	void collectCourse() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		if (courseInformation != null) {
			params.put("productId", String.valueOf(courseInformation.getProductId()));
		}
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COLLECT_COURSE_URL,
				params, null, new CollectCallback(this));
	}

	/**
	 * 取消收藏
	 * 
	 */
	void cancelCollectCourse() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		if (courseInformation != null) {
			params.put("product_id", String.valueOf(courseInformation.getProductId()));
		}
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.CANCEL_COLLECT_URL,
				params, null, new CancelCollectCallback(this));
	}

	/**
	 * Reads courseInformation directly, so it must be non-null when called, including from
	 * onActivityResult with code 6.
	 */
	void checkPurchaseStatus() {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("product_id", String.valueOf(courseInformation.getProductId()));
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.PURCHASE_CHECK_URL,
				params, null, new PurchaseCheckCallback(this));
		
	}

	/**
	 * Without a session, starts login with request code 10; onActivityResult acts only on codes 4
	 * and 6.
	 */
	public void submitTypedId(int type, String id,boolean isListenerPlay) {
		if (TextUtils.isEmpty(mPrefs.getSid())) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.hold);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put( "sid", mPrefs.getSid());
			params.put( "type", String.valueOf(type));
			params.put( "id", id);
			params.put( "user_type", "1");
			params.put( "busi_type", "1");
			LogUtil.d(TAG,"------------------id : "+id+"------------type : "+type);
			NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.TYPED_REQUEST_URL,
					params, null, new TypedRequestCallback(this,isListenerPlay));
		}
	}

	/**
	 * 获取试听URL
	 */
	public void loadPreview(String knowledgeId) {
		if (TextUtils.isEmpty(mPrefs.getSid())) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.hold);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			LogUtil.d(TAG, "getPreview interpret json---");
			params.put( "sid", mPrefs.getSid());
			params.put( "productId",String.valueOf(courseInformation.getProductId()));
			params.put( "knowledgeId", knowledgeId);
			NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.PREVIEW_URL,
					params, null, new PreviewCallback(this));
		}
	}

	/**
	 * Sends sid even when it is empty, and "on" or "off" for wifi from the inherited isWifi flag.
	 */
	public void loadPlayInfo(String productId) {
        Map<String, String> params = new HashMap<String, String>();
		params.put( "sid", mPrefs.getSid());
		params.put( "productId", productId);
		if(isWifi){
			params.put( "wifi", "on");
		} else {
			params.put( "wifi", "off");
		}
		NetworkManager.getInstance(mContext).asyncPostRequest(
				ApiUrls.PLAY_INFO_URL, params, null,
						new PlayInfoCallback(this));
	}

	/**
	 * Code 4 comes from the join and buy login prompts and reloads play info; code 6 comes from
	 * the collect login prompt and runs the purchase check; only RESULT_OK triggers either.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				loadPlayInfo(String.valueOf(productId));
			}
		} else if (requestCode == 6) {
			if (resultCode == RESULT_OK) {
				checkPurchaseStatus();
			}
		} 
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_tab_curriculum:
			syllabusLayout.setVisibility(View.VISIBLE);
			courseDetailLayout.setVisibility(View.GONE);
			evaluateLayout.setVisibility(View.GONE);
			courseImgScroll.smoothScrollTo(0, 0);
			break;
		case R.id.radio_tab_info:
			courseDetailLayout.setVisibility(View.VISIBLE);
			syllabusLayout.setVisibility(View.GONE);
			evaluateLayout.setVisibility(View.GONE);
			courseImgScroll.smoothScrollTo(0, 0);
			break;
		case R.id.radio_tab_evaluate:
			evaluateLayout.setVisibility(View.VISIBLE);
			courseDetailLayout.setVisibility(View.GONE);
			syllabusLayout.setVisibility(View.GONE);
			courseImgScroll.smoothScrollTo(0, 0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left_back:
			// When opened with the "myFav" extra, returns RESULT_OK with an empty intent to the
			// caller; otherwise it just finishes.
			String flag = getIntent().getStringExtra("myFav");
			if (flag != null && flag.equals("myFav")) {
				Intent intent = new Intent();
				this.setResult(RESULT_OK, intent);
			    this.finish();
			} else {
				finish();
			}
			
			break;
		case R.id.check_box_collect:
			if (!TextUtils.isEmpty(mPrefs.getSid())) {
				// isCollected is static: each page sets it back to not collected as it opens.
				if(!isCollected){
					collectCourse();
				} else {
					cancelCollectCourse();
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(intent, 6);
			}
			break;

		case R.id.img_share:
			// courseInformation is passed as is and may still be null if the tap comes before it
			// has loaded.
			Intent intent = new Intent(this, ActivityDetailShare.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mCourseDetail",courseInformation);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.relative_course_information_teacher: // 老师列表
			// Before courseInformation loads, the tap disables the teacher row instead of opening
			// the list, so later taps do nothing.
			Intent in = new Intent(mContext, ActivityTeacherList.class);
			in.putExtra("teacher_list", courseInformation);
			if(courseInformation == null){
				teacherLayout.setEnabled(false);
			}else{
				startActivity(in);
			}
			break;
		case R.id.img_shopping_cart:
			// 去购物车
			if (!TextUtils.isEmpty(mPrefs.getSid())) {
				Intent cartIntent = new Intent(mContext, ActivityMyCart.class);
				startActivity(cartIntent);
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.text_join_to_study:
			// The action depends on the label currently shown: join_to_study leads to login or
			// joining, join_to_classroom opens the main screen with "no_update" and finishes; any
			// other text does nothing.
			String classroomLabel = getResources().getString(R.string.join_to_classroom);
			String studyLabel = getResources().getString(R.string.join_to_study);
			if(joinToStudyText.getText().equals(studyLabel)){
				if (TextUtils.isEmpty(mPrefs.getSid())) {
					Intent loginIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(loginIntent, 4);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.hold);
				} else {
					joinCourse(String.valueOf(productId));
				}
			} else if(joinToStudyText.getText().equals(classroomLabel)){
				Intent homeIntent = new Intent(mContext, ActivityMain.class);
				homeIntent.putExtra("no_update", "no_update");
				startActivity(homeIntent);
				finish();
			}
			break;
		// With a pay label, a one-item ShoppingCourse list goes to order confirmation;
		// substring(0, 10) requires a playback end time of at least 10 characters and
		// courseInformation must be loaded.
		case R.id.text_buy_now:
			if (TextUtils.isEmpty(mPrefs.getSid())) {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(loginIntent, 4);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.hold);
			} else {
				String payLabel = getString(R.string.course_detail_buy_pay);
				String classroom = getString(R.string.join_to_classroom);
				if(buyNowText.getText().equals(payLabel)){
					ShoppingCourse course = new ShoppingCourse(
							courseInformation.getName(), 
							courseInformation.getPrice(), 
							courseInformation.getPlaybackEndTime().substring(0, 10),
							courseInformation.getMobileIconUrl(), 
							false, 
							String.valueOf(courseInformation.getProductId()));
					ArrayList<ShoppingCourse> course2Buy = new ArrayList<ShoppingCourse>();
					course2Buy.add(course);
					Intent orderIntent = new Intent(ActivityCourseInformation.this, ActivityOrderConfirm.class);
					orderIntent.putExtra("order_affirm", course2Buy);
					orderIntent.putExtra("order_confirm", courseInformation);
					orderIntent.putExtra("hall_name", courseInformation.getHallName());
					startActivity(orderIntent);
					finish();
				} else if(buyNowText.getText().equals(classroom)){
					Intent homeIntent = new Intent(mContext, ActivityMain.class);
					homeIntent.putExtra("no_update", "no_update");
					startActivity(homeIntent);
					finish();
				}
			}
			break;
		case R.id.text_add_shopping_cart:
			if (!TextUtils.isEmpty(mPrefs.getSid())) { 
				// The course is inserted into the local "course" table; a positive row id means a
				// new entry, anything else is reported as already in the cart.
				SQLiteDatabase db = courseDbHelper.getWritableDatabase();
					if (courseInformation != null) {
						ContentValues values = new ContentValues();
						values.put("userId", mPrefs.getUserId());
						values.put("course_title", courseInformation.getName());
						values.put("course_price", courseInformation.getPrice());
						values.put("course_time",courseInformation.getPlaybackEndTime().substring(0, 10));
						values.put("course_img", courseInformation.getMobileIconUrl());
						values.put("course_id",courseInformation.getProductId());
						values.put("hall_id", courseInformation.getHallId());
						long insert = CourseDao.insert(db,"course",null, values);
						if (insert > 0) {
							ToastFactory.showToast(mContext,"加入购物车成功");
						}else {
							ToastFactory.showToast(mContext,"该课程已加入购物车");
						}
						CourseDao.close(db);
					}
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.linear_combination_buy:
			// Without loaded course information the tap is ignored; ActivityCombination closes
			// itself if combinationBuy is null.
			if (courseInformation == null) {
				break;
			}
			Intent combinationIntent = new Intent(this, ActivityCombination.class);
			combinationIntent.putExtra("combination_preferential", combinationBuy);
			combinationIntent.putExtra("hallName", courseInformation.getHallName());
			startActivity(combinationIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must precede initData, which calls setVisibility and setOnClickListener on the
		// bound views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldcourse_course_information);
		bindViews();
		initData();
		collectCheckBox = new CheckBox(this);
		collectCheckBox.setChecked(false);
		isCollected = false;
		collectCheckBox.setOnCheckedChangeListener(new CollectCheckListener(this));
	}

	/**
	 * Bound in bindViews together with the other views.
	 */
	TextView productNameText;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(introWebView != null) {
			introWebView.removeAllViews();
			introWebView.destroy();
		}
	}
	
	/**
	 * 返回监听重写退出详情页，跳转到我的收藏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 使用getRepeatCount()防止长按事件的重复触发
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			String flag = getIntent().getStringExtra("myFav");
			if (flag != null && flag.equals("myFav")) {
				Intent intent = new Intent();
				this.setResult(RESULT_OK, intent);
			    this.finish();
			} else {
				finish();
			}
			LogUtil.d(TAG, "onKeyDown ---");
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
