/*
 * Shows one course's details and lets the user buy it, claim it free, or bookmark it. init reads
 * the Course passed in the intent and starts a chain of async server requests: first the course
 * detail, then the teacher list, plus bookmark and purchase checks when a sid is stored. Request
 * callbacks parse the reply, store the results in mCourseDetail, the adapter map or a view tag,
 * and post a message to mHandler, which updates the views on the activity's thread. Login, cart
 * and payment screens are opened for a result, and onActivityResult reruns the matching check so
 * the buy button and bookmark box show the new state.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.adapter.CourseDetailChapterAdapter;
import net.dramevel.adapter.CourseDetailInfoAdapter;
import net.dramevel.adapter.TeacherAdapter;
import net.dramevel.bean.Course;
import net.dramevel.bean.CourseDetail;
import net.dramevel.bean.Response;
import net.dramevel.bean.Teacher;
import net.dramevel.common.CacheConfig;
import net.dramevel.utils.ImageLoader;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.CustomListView;
import net.dramevel.widget.ToastFactory;
import net.dramevel.ui.activity.LoginActivity;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.FileTools;
import net.ixleria.lib.net.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 课程详情页
 */
public class ActivityCourseDetail extends ActivityBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/** 缩略图 */
	@InjectView(R.id.img_thumbnail)
	ImageView mImgThumbnail;
	/** 收藏的数量 */
	@InjectView(R.id.text_collect_num)
	TextView mTextCollectNum;
	/** 标题 */
	@InjectView(R.id.text_title)
	TextView mTextTitle;
	/** 课程描述 */
	@InjectView(R.id.text_course_desc)
	TextView mTextCourseDesc;
	/** 课程价格 */
	@InjectView(R.id.text_course_detail_price)
	TextView mTextCourseDetailPrice;
	/** 课程销量 */
	@InjectView(R.id.text_course_detail_sales)
	TextView mTextCourseDetailSales;
	/** 购买/进入教室 */
	@InjectView(R.id.btn_buy)
	TextView mBtnBuy;
	/** 收藏 */
	@InjectView(R.id.cb_collect)
	CheckBox mCbCollect;
	/**
	 * Share icon; its click opens ActivityDetailShare with the loaded CourseDetail.
	 */
	@InjectView(R.id.shareDetail)
	ImageView mImageShare;
	/** 选项卡 */
	@InjectView(R.id.group_tab)
	RadioGroup mRadioGroup;
	/** 课件 */
	@InjectView(R.id.radio_tab_curriculum)
	RadioButton mBtnTabCurriculum;
	/** 课程介绍 */
	@InjectView(R.id.radio_tab_info)
	RadioButton mBtnTabInfo;
	/** 老师介绍 */
	@InjectView(R.id.radio_tab_teacher)
	RadioButton mBtnTabTeacher;
	/** 选项卡对应的内容 */
	@InjectView(R.id.lv_chapter)
	CustomListView mLvChapter;

	/**
	 * Keys into mAdapters, one per tab; init also sets the same values as the tab buttons' tags.
	 */
	public static final int TAB_CURRICULUM = 0;
	public static final int TAB_INFO = 1;
	public static final int TAB_TEACHER = 2;

	/** 课程详情 */
	private CourseDetail mCourseDetail;

	/** 登录请求码，登录后是否收藏 */
	private final int REQ_CODE_COLLECT_AFTER_LOGIN = 0;
	/** 支付请求码 */
	private final int REQ_CODE_PAY = 1;

	/** 获取课程详情成功 */
	private final int MSG_ID_GET_COURSE_DETAIL_SUCCESS = 1;
	/** 获取老师信息成功 */
	private final int MSG_ID_GET_TEACHER_SUCCESS = 2;
	/** 强制结束此页面，失败 */
	private final int MSG_ID_FINISH = 3;
	/** 是否收藏该课程请求成功 */
	private final int MSG_ID_QUERY_COLLECTED_SUCCESS = 4;
	/** 收藏课程 */
	private final int MSG_ID_ADD_FAV = 6;
	/** 取消收藏课程 */
	private final int MSG_ID_CANCEL_FAV = 7;
	/** 获得用户对该课程的状态成功 */
	private final int MSG_ID_QUERY_PAY_STATE_SUCCESS = 8;
	/** 获取免费课程成功 */
	private final int MSG_ID_GET_FREE_SUCCESS = 9;
	/** sid失效 */
	private final int MSG_ID_SID_INVALID = 10;

	private IWXAPI wxApi;

	/** 还原收藏勾选状态时忽略勾选变化 */
	private boolean mIgnoreCollectChange;

	/**
	 * Single place where request results touch the UI: it is created on the activity's thread and
	 * runs each message there, so network callbacks only post messages. The switch also serves the
	 * progress-dialog and toast message ids, so ids declared here must stay distinct from those.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_SID_INVALID:
				// sid失效，结束此页面
				ToastFactory.showToast(mContext, getString(R.string.course_detail_sid_invalid));
				finish();
				break;
			// queryTeacher starts only here because it reads mCourseDetail's product id, which is
			// set just before this message is posted.
			case MSG_ID_GET_COURSE_DETAIL_SUCCESS:
				// 欲显示的课程的数据已拿到，填入相应的控件
				fillData((CourseDetail) msg.obj);
				// 拿到课程的详细数据后，接着去拿老师的数据，老师数据会在点击老师选项卡时加在到listview
				queryTeacher();
				break;
			case MSG_ID_GET_TEACHER_SUCCESS:
				// If the curriculum tab was not already checked, this fires onCheckedChanged,
				// which attaches the curriculum adapter. That adapter and the info adapter were
				// stored before the detail message was posted, and the teacher adapter just before
				// this message.
				mBtnTabCurriculum.setChecked(true);
				break;
			case MSG_ID_FINISH:
				// 结束此页面
				ToastFactory.showToast(mContext, (String) msg.obj);
				finish();
				break;
			case MSG_ID_QUERY_COLLECTED_SUCCESS:
				// 登录后查询到已收藏时，收藏数减一
				boolean isCollected = (Boolean) mCbCollect.getTag();
				boolean isAfterLogin = (Boolean) msg.obj;
				// The box's tag was set by queryCollectState before it posted, and msg.obj carries
				// its isAfterLogin flag. Only the model count is lowered here; the label is not
				// rewritten, so it keeps the old figure until a later add or cancel sets it from
				// the model.
				if (isAfterLogin && isCollected) {
					mCourseDetail.setCollectCount(mCourseDetail.getCollectCount() - 1);
				}
				// 先设置收藏状态，再监听勾选变化
				mCbCollect.setChecked(isCollected);
				// This listener is installed after setChecked, so restoring the server state does
				// not trigger addFav or cancelFav. It replaces any listener that fillData set for
				// a logged-out user.
				mCbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The failure handlers below set this while they revert a box whose server
						// call failed.
						if (mIgnoreCollectChange) return;
						// The sid is read on every change, so a login that happened after the
						// listener was set is honoured.
						if (!TextUtils.isEmpty(mPrefs.getSid())) {
							if (isChecked) {
								// 添加收藏
								addFav();
							} else {
								// 取消收藏
								cancelFav();
							}
						} else {
							// 跳转到登录界面
							startActivityForResult(new Intent(mContext, LoginActivity.class),
									REQ_CODE_COLLECT_AFTER_LOGIN);
							// Reverts the tick because nothing was saved. CompoundButton does not
							// call the listener again while it is still delivering a change, so
							// this toggle does not open a second login screen.
							buttonView.toggle();
						}
					}
				});
				break;
			case MSG_ID_ADD_FAV:
				// 成功后将此课的收藏值加一
				boolean isSuccess = (Boolean) msg.obj;
				if (!isSuccess) {
					// The user had already flipped the box, so it is toggled back with the flag
					// set; without the flag the revert would send cancelFav.
					mIgnoreCollectChange = true;
					mCbCollect.toggle();
					mIgnoreCollectChange = false;
					ToastFactory.showToast(mContext, "添加收藏失败");
					break;
				}
				// Example: a count of 12 becomes 13, and the label is rebuilt from the model.
				mCourseDetail.setCollectCount(mCourseDetail.getCollectCount() + 1);
				mTextCollectNum.setText(getString(R.string.course_detail_collect_num, mCourseDetail.getCollectCount()));
				break;
			case MSG_ID_CANCEL_FAV:
				// 成功后将此课的收藏值减一
				boolean isSuccess2 = (Boolean) msg.obj;
				if (!isSuccess2) {
					// Same revert as for adding, in the other direction: the box goes back to
					// ticked without calling addFav.
					mIgnoreCollectChange = true;
					mCbCollect.toggle();
					mIgnoreCollectChange = false;
					ToastFactory.showToast(mContext, "取消收藏失败");
					break;
				}
				mCourseDetail.setCollectCount(mCourseDetail.getCollectCount() - 1);
				mTextCollectNum.setText(getString(R.string.course_detail_collect_num, mCourseDetail.getCollectCount()));
				break;
			// The tag holds the pay state written by verifyPayed (0 means purchasable, 1 means
			// purchased). msg.obj is true only when the user returns from a login that the buy
			// button started.
			case MSG_ID_QUERY_PAY_STATE_SUCCESS:
				int state = (Integer) mBtnBuy.getTag();
				boolean needPurchaseAfterLogin = (Boolean) msg.obj;
				// A restrictCount of 0 is treated as no limit. Example: with a limit of 30 and 29
				// sold, the button is enabled; with 30 sold, the full text is shown.
				if (state == 0) {
					// 用户未购买
					if (mCourseDetail.getRestrictCount() == 0 | mCourseDetail.getRestrictCount() > mCourseDetail.getSaleCount()) {
						// 课程未满员才可点购买
						mBtnBuy.setEnabled(true);
						if (mCourseDetail.getIsFree() == 1) {
							// 免费的课程
							mBtnBuy.setText(getString(R.string.course_detail_buy_free));
						} else {
							// 收费的课程
							mBtnBuy.setText(getString(R.string.course_detail_buy_pay));
							// Only paid courses jump to the cart after login; a free course waits
							// for another tap, which then calls getFreeProduct.
							if (needPurchaseAfterLogin) {
								// 登录后，需要购买的课程，直接转入购买的页面
								goToCart();
							}
						}
					} else {
						// 课程已满员
						mBtnBuy.setText(getString(R.string.course_detail_buy_full));
					}
				} else if (state == 1) {
					// 用户购买了此门课程
					mBtnBuy.setEnabled(true);
					mBtnBuy.setText(getString(R.string.course_detail_go_to_class));
				} else {
					// 错误情况
					ToastFactory.showToast(mContext, getString(R.string.course_detail_data_error));
					// Any pay state other than 0 or 1 closes the page.
					finish();
				}
				break;
			case MSG_ID_GET_FREE_SUCCESS:
				ToastFactory.showToast(mContext, "免费课程领取成功");
				// Tag 1 makes the next buy tap open the class instead of claiming again. The sales
				// figure is raised locally, for example from 40 to 41, without fetching it again.
				mBtnBuy.setTag(1);
				mBtnBuy.setText(getString(R.string.course_detail_go_to_class));
				mCourseDetail.setSaleCount(mCourseDetail.getSaleCount() + 1);
				mTextCourseDetailSales.setText(getString(R.string.course_item_sales, mCourseDetail.getSaleCount()));
				break;
			case MSG_ID_SHOW_PROGRESS_DIALOG:
				mLoadingDialog.show();
				break;
			case MSG_ID_CLOSE_PROGRESS_DIALOG:
				mLoadingDialog.close();
				break;
			case MSG_ID_SHOW_TOAST:
				ToastFactory.showToast(mContext, (String) msg.obj);
				break;
			// Code 19 only shows the sid-invalid text and, unlike MSG_ID_SID_INVALID, keeps the
			// page open.
			case 19:
				ToastFactory.showToast(mContext, getString(R.string.code_sid_invalid));
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses the injected views, so it must run after setContentView.
		setContentView(R.layout.oldcourse_course_detail);
		init();
	}

	/**
	 * Without the Course extra the page closes at once and no request is sent. Otherwise it wires
	 * the click and tab listeners and starts the detail request. The bookmark check starts
	 * alongside it only when a sid is stored, and it passes isAfterLogin false so the count is
	 * left alone.
	 */
	private void init() {
		Course course = (Course) getIntent().getSerializableExtra("course_detail");
		if (course == null) {
			ToastFactory.showToast(mContext, getString(R.string.course_detail_load_error));
			finish();
		} else {
			mImageShare.setOnClickListener(this);
			mBtnBuy.setOnClickListener(this);
			// The user can't dismiss the loading dialog; it is shown and closed only by progress
			// messages.
			mLoadingDialog.setCancelable(false);

			mBtnTabCurriculum.setTag(TAB_CURRICULUM);
			mBtnTabInfo.setTag(TAB_INFO);
			mBtnTabTeacher.setTag(TAB_TEACHER);

			mRadioGroup.setOnCheckedChangeListener(this);

			queryCourseDetail(String.valueOf(course.getProductId()));

			if (!TextUtils.isEmpty(mPrefs.getSid())) {
				queryCollectState(String.valueOf(course.getProductId()), false);
			}
		}
	}

	/**
	 * Fills the header views and sets up the buy button. While the course is on sale, a logged-in
	 * user's state is requested from the server, and a logged-out user gets a local decision based
	 * on the free flag and the seat count. An off-sale course only gets the off-sale text.
	 */
	private void fillData(CourseDetail courseDetail) {
		if (courseDetail == null) {
			ToastFactory.showToast(mContext, getString(R.string.course_detail_load_error));
			finish();
		} else {
			mTextTitle.setText(courseDetail.getName());
			mTextCourseDesc.setText(courseDetail.getSummary());
			mTextCollectNum.setText(getString(R.string.course_detail_collect_num, courseDetail.getCollectCount()));
			mTextCourseDetailPrice.setText(getString(R.string.course_item_price, courseDetail.getPrice()));
			mTextCourseDetailSales.setText(getString(R.string.course_item_sales, courseDetail.getSaleCount()));
			ImageLoader.getInstance().displayImage(mContext, 0, courseDetail.getMobileIconUrl(), mImgThumbnail);
			// A logged-in user gets a listener later, once the bookmark state arrives, so none is
			// set here.
			if (TextUtils.isEmpty(mPrefs.getSid())) {
				// 用户未登录，勾选收藏时转入登录界面
				mCbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (mIgnoreCollectChange) return;
						if (!TextUtils.isEmpty(mPrefs.getSid())) {
							if (isChecked) {
								// 添加收藏
								addFav();
							} else {
								// 取消收藏
								cancelFav();
							}
						} else {
							// 跳转到登录界面
							startActivityForResult(new Intent(mContext, LoginActivity.class),
									REQ_CODE_COLLECT_AFTER_LOGIN);
							buttonView.toggle();
						}
					}
				});
			}
			if (courseDetail.isOnSale()) {
				// 课程在售
				if (!TextUtils.isEmpty(mPrefs.getSid())) {
					// 用户已经登录，则向服务器请求其购买该课程的状态
					verifyPayed(String.valueOf(courseDetail.getProductId()), false);
				} else {
					// 用户未登录，则显示购买或者未满员
					if (courseDetail.getRestrictCount() == 0 | courseDetail.getRestrictCount() > courseDetail.getSaleCount()) {
						// 课程未满员
						mBtnBuy.setEnabled(true);
						// Tag 0 matches the not-purchased state that verifyPayed would write.
						mBtnBuy.setTag(0);
						if (courseDetail.getIsFree() == 1) {
							// 免费的课程
							mBtnBuy.setText(getString(R.string.course_detail_buy_free));
						} else {
							// 收费的课程
							mBtnBuy.setText(getString(R.string.course_detail_buy_pay));
						}
					} else {
						// 课程已满员
						mBtnBuy.setText(getString(R.string.course_detail_buy_full));
					}
				}
			} else {
				// 已下架
				mBtnBuy.setText(getString(R.string.course_detail_off_sale));
			}
		}
	}

	/**
	 * Each request code reruns the check it was started for, and only on RESULT_OK; a cancelled
	 * login or payment leaves the page unchanged. The codes must stay distinct, because the first
	 * matching branch wins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登录后的处理
		if (requestCode == REQ_CODE_LOGIN) {
			// Passing true tells the pay-state handler to open the cart at once if the paid course
			// is still unbought.
			if (resultCode == RESULT_OK) {
				// 登录成功
				verifyPayed(String.valueOf(mCourseDetail.getProductId()), true);
			}
		} else if (requestCode == REQ_CODE_COLLECT_AFTER_LOGIN) {
			if (resultCode == RESULT_OK) {
				// Passing true makes the handler lower the count when the course turns out to be
				// bookmarked already.
				queryCollectState(mCourseDetail.getProductId() + "", true);
			}
		} else if (requestCode == REQ_CODE_PAY) {
			if (resultCode == RESULT_OK) {
				// A successful payment counts as a purchase without asking the server: the button
				// switches to go-to-class and sales rise by one, for example from 7 to 8.
				mBtnBuy.setTag(1);
				mBtnBuy.setText(getString(R.string.course_detail_go_to_class));
				mCourseDetail.setSaleCount(mCourseDetail.getSaleCount() + 1);
				mTextCourseDetailSales.setText(getString(R.string.course_item_sales, mCourseDetail.getSaleCount()));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The share screen receives the whole CourseDetail under the key mCourseDetail.
		case R.id.shareDetail:
			Intent intent = new Intent(this, ActivityDetailShare.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mCourseDetail", mCourseDetail);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.btn_buy:
			// The tag is compared by reference to a boxed 1. Tags stored by autoboxing share the
			// cached instance from Integer.valueOf, so a stored 1 matches, while null or 0 falls
			// through to the free and paid branches.
			if (!TextUtils.isEmpty(mPrefs.getSid())) {
				// 用户已登录
				if (mBtnBuy.getTag() == (Integer) 1) {
					// 用户已买该课程，进入该课程
					Intent homeIntent = new Intent(mContext, ActivityMain.class);
					// Opens the main screen with a no_update extra and closes this page.
					homeIntent.putExtra("no_update", "no_update");
					startActivity(homeIntent);
					finish();
				} else if (mCourseDetail.getIsFree() == 1) {
					// 免费的课程
					getFreeProduct();
				} else {
					// 收费的课程
					goToCart();
				}
			} else {
				// 用户未登录，转入登录界面
				startActivityForResult(new Intent(mContext, LoginActivity.class), REQ_CODE_LOGIN);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a one-course list to the cart. The cart is opened for a result, so a RESULT_OK return
	 * marks the course as bought in onActivityResult.
	 */
	private void goToCart() {
		ArrayList<CourseDetail> courses = new ArrayList<CourseDetail>();
		courses.add(mCourseDetail);
		Intent intent = new Intent(mContext, ActivityCart.class);
		intent.putExtra("cart_course", courses);
		// 转到购物车
		startActivityForResult(intent, REQ_CODE_PAY);
	}

	/**
	 * 根据产品id查找出对应的课程详细信息
	 * 
	 * @param productId
	 *            产品id
	 */
	public void queryCourseDetail(String productId) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_id", productId);
		// Callbacks only post messages. On success, interpret stores the parsed detail and the two
		// adapters that need no further request before posting, so the handler and the tab
		// listener find them ready.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COURSE_DETAIL_URL, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				LogUtil.d(TAG, "queryCourseDetail launchProgress!!!");
				// This request's cancelProgress does not close the dialog; the close message comes
				// from queryTeacher's cancelProgress or from noNetwork.
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
			}

			@Override
			public void interpret(String json) {
				LogUtil.d(TAG, "queryCourseDetail interpret!!! json : " + json);
				// Copies the raw reply to a file in the cache directory before parsing it.
				FileTools.writeFile(CacheConfig.getCachePath(mContext)+"/12345.txt", json);
				Response response = JsonUtil.getResponseBean(json);
				// A non-zero code, or a body that CourseDetail can't parse, closes the page with
				// the data-error text.
				if (response.getCode() == 0) {
					mCourseDetail = CourseDetail.fromJsonByObj(json);
					if (mCourseDetail != null) {
						mAdapters.put(TAB_CURRICULUM, new CourseDetailChapterAdapter(mContext, mCourseDetail.getItems()));
						mAdapters.put(TAB_INFO, new CourseDetailInfoAdapter(mContext, mCourseDetail.getIntro()));
						mHandler.obtainMessage(MSG_ID_GET_COURSE_DETAIL_SUCCESS, mCourseDetail).sendToTarget();
					} else {
						mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.course_detail_data_error)).sendToTarget();
					}
				} else {
					mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.course_detail_data_error)).sendToTarget();
				}
			}

			@Override
			public void cancelProgress() {
				LogUtil.d(TAG, "queryCourseDetail cancelProgress!!!");
			}

			// No sid is sent with this request, so nothing is done here.
			@Override
			public void sidInvalid() {
			}

			@Override
			public void networkException(NetworkException ex) {
				ex.printStackTrace();
				// The page can't work without course data, so any network failure ends it.
				mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}

	/**
	 * 获得本课程下的全部老师信息
	 * 
	 */
	public void queryTeacher() {
		// Reads mCourseDetail, so it must run after a successful detail load; the handler calls it
		// only then.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_id", "" + mCourseDetail.getProductId());
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.TEACHER_LIST, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				LogUtil.d(TAG, "queryTeacher launchProgress!!!");
			}

			@Override
			public void interpret(String json) {
				LogUtil.d(TAG, "queryTeacher interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				if (response.getCode() == 0) {
					// The teacher adapter is stored before the message, so the tab switch that the
					// message triggers can use it.
					mAdapters.put(TAB_TEACHER, new TeacherAdapter(mContext, Teacher.fromJsonByObjToArrayList(json)));
					mHandler.sendEmptyMessage(MSG_ID_GET_TEACHER_SUCCESS);
				} else {
					// A failed teacher list closes the whole page, not only the teacher tab.
					mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.course_detail_data_error)).sendToTarget();
				}
			}

			@Override
			public void cancelProgress() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "queryTeacher cancelProgress!!!");
			}

			@Override
			public void sidInvalid() {
			}

			@Override
			public void networkException(NetworkException ex) {
				ex.printStackTrace();
				mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}

	/**
	 * 查询sid对应的用户是否收藏了指定id的课程
	 * 
	 * @param productId
	 *            产品id
	 * @param isAfterLogin
	 *            是否为登录后的查询
	 */
	public void queryCollectState(final String productId, final boolean isAfterLogin) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		paramMap.put("product_id", productId);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COLLECT_CHECK_URL, paramMap, null,
				new JSONInterpret() {

					@Override
					public void launchProgress() {
						LogUtil.d(TAG, "queryCollectState launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "queryCollectState interpret!!! json : " + json);
						Response response = JsonUtil.getResponseBean(json);
						if (response.getCode() == 0) {
							// obj字段中的值是true/false的boolean值
							try {
								// optBoolean returns false when obj is missing or is not a
								// boolean, so such replies count as not bookmarked. The tag must
								// be set before the message, because the handler reads it.
								boolean isCollected = new JSONObject(json).optBoolean("obj");
								mCbCollect.setTag(Boolean.valueOf(isCollected));
								mHandler.obtainMessage(MSG_ID_QUERY_COLLECTED_SUCCESS, isAfterLogin).sendToTarget();
							} catch (JSONException e) {
								// Only unparseable text lands here. No message is sent, so the box
								// gets no new listener.
								e.printStackTrace();
							}
						} else {
							// A failed check only shows a warning; the page stays open.
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "收藏状态查询失败").sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						LogUtil.d(TAG, "queryCollectState cancelProgress!!!");
					}

					@Override
					public void sidInvalid() {
						LogUtil.d(TAG, "queryCollectState sid invalid!!!");
						// An expired sid closes the page through MSG_ID_SID_INVALID.
						mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
					}

					@Override
					public void networkException(NetworkException ex) {
						ex.printStackTrace();
						// A network failure here closes the page, as it does for the detail
						// request.
						mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.code_network_exception)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.code_no_network)).sendToTarget();
					}
				});
	}

	/**
	 * 领取免费产品
	 * 
	 */
	public void getFreeProduct() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("product_id", "" + mCourseDetail.getProductId());
		paramMap.put("sid", mPrefs.getSid());
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.JOIN_COURSE_URL, paramMap, null,
				new JSONInterpret() {

					@Override
					public void launchProgress() {
						mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
						LogUtil.d(TAG, "getFreeProduct launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "getFreeProduct interpret!!! json : " + json);
						Response response = JsonUtil.getResponseBean(json);
						if (response.getCode() == 0) {
							// obj字段为0表示领取成功
							try {
								// getInt throws when obj is missing or can't be read as an int,
								// which lands in the catch and reports failure. Only 0 counts as
								// claimed.
								int result = new JSONObject(json).getInt("obj");
								if (result == 0) {
									// 领取成功
									mHandler.sendEmptyMessage(MSG_ID_GET_FREE_SUCCESS);
								} else {
									// 领取失败
									mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "领取免费课程失败").sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "领取免费课程失败").sendToTarget();
							}
						} else {
							// 领取失败
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "领取免费课程失败").sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						LogUtil.d(TAG, "getFreeProduct cancelProgress!!!");
					}

					@Override
					public void sidInvalid() {
						LogUtil.d(TAG, "getFreeProduct sid invalid!!!");
						mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
					}

					@Override
					public void networkException(NetworkException ex) {
						ex.printStackTrace();
						// Failures while claiming only show a toast; the page and the button stay
						// as they were.
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
					}
				});
	}

	/**
	 * Posts the success flag as a Boolean. The handler then raises the count or reverts the box.
	 */
	public void addFav() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		paramMap.put("product_id", "" + mCourseDetail.getProductId());
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.COLLECT_COURSE_URL, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "addFav launchProgress!!!");
			}

			@Override
			public void interpret(String json) {
				LogUtil.d(TAG, "addFav interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				mHandler.obtainMessage(MSG_ID_ADD_FAV, response.getCode() == 0).sendToTarget();
			}

			@Override
			public void cancelProgress() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "addFav cancelProgress!!!");
			}

			@Override
			public void sidInvalid() {
				LogUtil.d(TAG, "addFav sid invalid!!!");
				mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
			}

			@Override
			public void networkException(NetworkException ex) {
				ex.printStackTrace();
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}

	/**
	 * Works like addFav but calls the cancel endpoint; on success the handler lowers the count by
	 * one.
	 */
	public void cancelFav() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		paramMap.put("product_id", "" + mCourseDetail.getProductId());
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.CANCEL_COLLECT_URL, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "cancelFav launchProgress!!!");
			}

			@Override
			public void interpret(String json) {
				LogUtil.d(TAG, "cancelFav interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				mHandler.obtainMessage(MSG_ID_CANCEL_FAV, response.getCode() == 0).sendToTarget();
			}

			@Override
			public void cancelProgress() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "cancelFav cancelProgress!!!");
			}

			@Override
			public void sidInvalid() {
				LogUtil.d(TAG, "cancelFav sid invalid!!!");
				mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
			}

			@Override
			public void networkException(NetworkException ex) {
				ex.printStackTrace();
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}

	/**
	 * 根据产品id查询当前用户是否显示的付费了此产品，或者用户是否可以购买此商品
	 * 
	 * @param productId
	 *            产品id
	 * @param needPurchaseAfterLogin
	 *            登录后如果用户没有购买此课，页面根据此字段决定是否转入购买页面
	 */
	public void verifyPayed(String productId, final boolean needPurchaseAfterLogin) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		paramMap.put("product_id", productId);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.PURCHASE_CHECK_URL, paramMap, null,
				new JSONInterpret() {

					@Override
					public void launchProgress() {
						mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
						LogUtil.d(TAG, "verifyPayed launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "verifyPayed interpret!!! json : " + json);
						Response response = JsonUtil.getResponseBean(json);
						if (response.getCode() == 0) {
							try {
								// 返回值为 0：可购买
								// 返回值为 1：已购买
								int payState = new JSONObject(json).optInt("obj");
								// optInt returns 0 for a missing obj, so such a reply is treated
								// as purchasable. The tag is written before the message, because
								// the handler reads it.
								mBtnBuy.setTag(payState);
								mHandler.obtainMessage(MSG_ID_QUERY_PAY_STATE_SUCCESS, needPurchaseAfterLogin).sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
								// An unreadable reply closes the page with the data-error text.
								mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.course_detail_data_error)).sendToTarget();
							}
						} else {
							mHandler.obtainMessage(MSG_ID_FINISH, getString(R.string.course_detail_data_error)).sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						LogUtil.d(TAG, "verifyPayed cancelProgress!!!");
					}

					@Override
					public void sidInvalid() {
						LogUtil.d(TAG, "verifyPayed sid invalid!!!");
						mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
					}

					@Override
					public void networkException(NetworkException ex) {
						ex.printStackTrace();
						// Unlike a bad reply, a network failure here leaves the page open and the
						// buy button untouched.
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
					}
				});
	}

	/**
	 * Holds one adapter per tab, keyed by the TAB_ values. The detail and teacher replies fill it;
	 * a tab chosen before its data arrives gets null from get.
	 */
	private Map<Integer, BaseAdapter> mAdapters = new HashMap<Integer, BaseAdapter>();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches on the checked button's id, not on the tab tags, and swaps the adapter of the
		// single shared list.
		switch (checkedId) {
		case R.id.radio_tab_curriculum:
			mLvChapter.setAdapter(mAdapters.get(TAB_CURRICULUM));
			break;
		case R.id.radio_tab_info:
			mLvChapter.setAdapter(mAdapters.get(TAB_INFO));
			break;
		case R.id.radio_tab_teacher:
			mLvChapter.setAdapter(mAdapters.get(TAB_TEACHER));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the sales count, which claiming or paying may have raised, under sale_num. It reads
	 * mCourseDetail, which is set only after the detail request succeeds.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("sale_num", mCourseDetail.getSaleCount());
		setResult(RESULT_OK, data);
		finish();
	}
}
