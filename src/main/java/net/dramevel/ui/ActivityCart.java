/*
 * Runs a three-step checkout inside one ViewFlipper: pick cart items, confirm user details and
 * choose a pay way, then create and verify an order and hand off to Alipay or WeChat payment.
 * Every network request reports back by posting a Message to mHandler, and handleMessage fills the
 * next step's views before calling gotoNext, so steps advance only on a successful response. The
 * steps share mCoursesInCart, mCurrentPayWay and mOrderCreateResult, which must be set in that
 * order before the step three button works. Alipay results come back as a Handler message and
 * WeChat results as a broadcast, and both open ActivityPayResult, whose result closes this screen.
 */
package net.dramevel.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.adapter.CartCourseAdapter;
import net.dramevel.bean.CourseDetail;
import net.dramevel.bean.OrderCreateResult;
import net.dramevel.bean.PayVerifyResult;
import net.dramevel.bean.Response;
import net.dramevel.bean.User;
import net.dramevel.utils.ImageLoader;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.OnMultiCheckListener;
import net.dramevel.utils.TimeUtil;
import net.dramevel.utils.alipay.AliPayUtil;
import net.dramevel.utils.alipay.PayResult;
import net.dramevel.utils.wxpay.GetWXPrepayIdTask;
import net.dramevel.widget.ToastFactory;
import net.dramevel.receiver.InternalReceivers;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

/**
 * One onClick switch serves the buttons of all three steps, because every step registers this
 * activity as its click listener.
 */
public class ActivityCart extends ActivityBase implements View.OnClickListener
{
	/*
	 * view flipper
	 */
	@InjectView(R.id.view_flipper_cart)
	ViewFlipper mViewFlipper = null;
	
	/**
	 * Each step button's click is handled in onClick, and the step only advances later, from
	 * mHandler, when the request it starts succeeds.
	 */
	@InjectView(R.id.btn_cart_step_one)
	Button mBtnCartStepOne = null;
	
	@InjectView(R.id.btn_cart_step_two)
	Button mBtnCartStepTwo = null;
	
	@InjectView(R.id.btn_cart_step_three)
	Button mBtnCartStepThree = null;
	
	/**
	 * Swapped to mSteps[mCurrentStep] on every step change so the picture matches the visible
	 * flipper child.
	 */
	@InjectView(R.id.progress_step)
	ImageView mImgProgress = null;
	
	/*
	 * step one views
	 */
	@InjectView(R.id.lv_cart)
	ListView mLvCart = null;
	
	/**
	 * Mirrors the adapter's selection: it is checked exactly when the selected count reaches the
	 * item count.
	 */
	@InjectView(R.id.cb_cart_select_all)
	CheckBox mCBSelectAll = null;
	
	/*
	 * step two views
	 */
	@InjectView(R.id.btn_alipay)
	ImageView mBtnAliPay = null;
	
	@InjectView(R.id.btn_wx_pay)
	ImageView mBtnWXPay = null;
	
	@InjectView(R.id.btn_modify_info)
	TextView mBtnModifyInfo = null;
	
	@InjectView(R.id.text_user_name)
	TextView mTextUserName = null;
	
	@InjectView(R.id.text_user_mobile)
	TextView mTextUserMobile = null;
	
	@InjectView(R.id.text_user_address)
	TextView mTextUserAddress = null;
	
	/**
	 * Holds a single course row that is filled from the first cart course and never from the list
	 * selection.
	 */
	@InjectView(R.id.layout_course_list_step_two)
	RelativeLayout mLayoutCourseListStepTwo = null;
	
	/*
	 * step indicator check boxes
	 */
	@InjectView(R.id.check_box_step_one)
	CheckBox mBoxStepOne = null;
	
	/**
	 * Together with the other two indicator boxes, this is stored in mBoxList by step index, and
	 * exactly one of them is checked at a time.
	 */
	@InjectView(R.id.check_box_step_two)
	CheckBox mBoxStepTwo = null;
	
	@InjectView(R.id.check_box_step_three)
	CheckBox mBoxStepThree = null;
	
	/*
	 * step three views.
	 */
	@InjectView(R.id.text_create_order_time)
	TextView mTextCreateOrderTime = null;
	
	@InjectView(R.id.text_order_id)
	TextView mTextOrderId = null;
	
	@InjectView(R.id.text_pay_way)
	TextView mTextPayWay = null;
	
	@InjectView(R.id.layout_course_list_step_three)
	RelativeLayout mLayoutCourseListStepThree = null;
	
	//网络请求返回码
	private final int MSG_ID_GET_USER_INFO_SUCCESS = 0;
	
	/**
	 * handleMessage switches on these codes together with the progress and toast codes, so all of
	 * them must stay distinct.
	 */
	private final int MSG_ID_GET_USER_INFO_FAILED = 1;
	
	private final int MSG_ID_CREATE_ORDER_SUCCESS = 2;
	
	private final int MSG_ID_CREATE_ORDER_FAILED = 3;
	
	private final int MSG_ID_ALIPAY_RESULT = 4;
	
	private final int MSG_ID_VERIFY_PAY_SUCCESS = 5;
	
	//startActivityForResult requestCode
	private final int REQ_CODE_OPEN_ORDER = 0;
	
	/**
	 * onActivityResult tells the pay result page apart from the info editor by these two codes.
	 */
	private final int REQ_CODE_MODIFY_INFO = 1;
	
	/**
	 * Null until MSG_ID_CREATE_ORDER_SUCCESS stores it. The step three button and
	 * MSG_ID_VERIFY_PAY_SUCCESS both read it.
	 */
	private OrderCreateResult mOrderCreateResult = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);

		// Must run before initStepOne, because the first step's box is checked here and the WeChat
		// receiver has to exist before any payment starts.
		init();
		
		initStepOne();
		// initStepOne calls finish() when the extra is missing, but finish() does not stop
		// onCreate. This return keeps steps two and three from reading a null list.
		if(mCoursesInCart == null)
		{
			return;
		}
		
		initStepTwo();
		
		initStepThree();
	}
	
	private void init()
	{
		// The receiver registered here is released in onDestroy.
		registerBroadcast();
		
		// The order of adding matters: the list index equals the step number used by gotoNext and
		// gotoLast.
		mBoxList.add(mBoxStepOne);
		mBoxList.add(mBoxStepTwo);
		mBoxList.add(mBoxStepThree);
		mBoxList.get(0).setChecked(true);
	}
	
	private void initStepOne()
	{
		mBtnCartStepOne.setOnClickListener(this);
		
		// The cart arrives as the serializable "cart_course" extra, and no other code fills this
		// list.
		mCoursesInCart = (ArrayList<CourseDetail>) getIntent().getSerializableExtra("cart_course");
		if(mCoursesInCart == null)
		{
			ToastFactory.showToast(mContext, "数据出错");
			finish();
			return;
		}
		// After each item toggle, the callback recomputes whether every row is selected and moves
		// the select-all box to match.
		mLvCart.setAdapter(new CartCourseAdapter(mContext, mCoursesInCart, new OnMultiCheckListener()
		{

			@Override
			public void onChecked(boolean isChecked)
			{
				// Example: with 3 courses, 3 selected checks select-all, and 2 selected unchecks
				// it.
				if((((CartCourseAdapter) mLvCart.getAdapter()).getSelectedCount() >= ((CartCourseAdapter) mLvCart.getAdapter()).getCount()))
				{
					mCBSelectAll.setChecked(true);
				}
				else
				{
					mCBSelectAll.setChecked(false);
				}
			}
			
		}));
		
		mCBSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				CartCourseAdapter adapter = (CartCourseAdapter) mLvCart.getAdapter();
				// This guard separates a user unchecking select-all from the adapter callback
				// unchecking it. With 3 items, unchecking one row sets select-all false while only
				// 2 of 3 are selected, so the remaining two stay selected. Unchecking select-all
				// while all 3 are selected clears them all.
				if(isChecked || adapter.getSelectedCount() >= adapter.getCount())
				{
					adapter.selectControl(isChecked); 
				}
			}
			
		});
		
		// The listener is already attached, so this call selects every course as the starting
		// state.
		mCBSelectAll.setChecked(true);
	}
	
	private void initStepTwo()
	{
		mBtnWXPay.setOnClickListener(this);
		mBtnAliPay.setOnClickListener(this);
		mBtnCartStepTwo.setOnClickListener(this);
		mBtnModifyInfo.setOnClickListener(this);
		
		// The row is display-only here, so its selection box is hidden.
		CheckBox checkBox = (CheckBox)mLayoutCourseListStepTwo.findViewById(R.id.cb_select);
		TextView textName = (TextView)mLayoutCourseListStepTwo.findViewById(R.id.text_course_for_pay_title);
		TextView textDate = (TextView)mLayoutCourseListStepTwo.findViewById(R.id.text_effective_date);
		TextView textPrice = (TextView)mLayoutCourseListStepTwo.findViewById(R.id.text_price);
		ImageView imgThumbnail = (ImageView)mLayoutCourseListStepTwo.findViewById(R.id.img_thumbnail);
		
		checkBox.setVisibility(View.GONE);
		
		// Only mCoursesInCart.get(0) is shown, so the list must be non-empty by this point.
		textName.setText(mCoursesInCart.get(0).getName());
		textPrice.setText(mContext.getString(R.string.course_item_price, mCoursesInCart.get(0).getPrice()));
		// The course's end date, in milliseconds, is shown as yyyy-MM-dd.
		textDate.setText(mContext.getString(R.string.cart_uneffective_date, TimeUtil.Millisecond2Date(mCoursesInCart.get(0).getUneffectiveDate(), "yyyy-MM-dd")));
		ImageLoader.getInstance().displayImage(mContext, 1, mCoursesInCart.get(0).getMobileIconUrl(), imgThumbnail);
	}
	
	private void initStepThree()
	{
		mBtnCartStepThree.setOnClickListener(this);
		
		// Repeats step two's row setup for the step three layout, so both show the same first
		// course.
		CheckBox checkBox = (CheckBox)mLayoutCourseListStepThree.findViewById(R.id.cb_select);
		TextView textName = (TextView)mLayoutCourseListStepThree.findViewById(R.id.text_course_for_pay_title);
		TextView textDate = (TextView)mLayoutCourseListStepThree.findViewById(R.id.text_effective_date);
		TextView textPrice = (TextView)mLayoutCourseListStepThree.findViewById(R.id.text_price);
		ImageView imgThumbnail = (ImageView)mLayoutCourseListStepThree.findViewById(R.id.img_thumbnail);
		
		checkBox.setVisibility(View.GONE);
		
		textPrice.setText(mContext.getString(R.string.course_item_price, mCoursesInCart.get(0).getPrice()));
		textName.setText(mCoursesInCart.get(0).getName());
		textDate.setText(mContext.getString(R.string.cart_uneffective_date, TimeUtil.Millisecond2Date(mCoursesInCart.get(0).getUneffectiveDate(), "yyyy-MM-dd")));
		ImageLoader.getInstance().displayImage(mContext, 1, mCoursesInCart.get(0).getMobileIconUrl(), imgThumbnail);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_cart_step_one:
			// At least one course must be selected. The flipper then advances only after
			// getUserInfo succeeds and MSG_ID_GET_USER_INFO_SUCCESS runs.
			if(((CartCourseAdapter) mLvCart.getAdapter()).getSelectedCount() <= 0)
			{
				ToastFactory.showToast(mContext, getString(R.string.cart_null_hint));
				return;
			}
			getUserInfo(mPrefs.getSid());
			break;
			
		case R.id.btn_modify_info:
			Intent intent = new Intent(mContext, ActivityModifyInfoInCart.class);
			// The tag holds the User most recently loaded or edited. The editor returns the
			// changed User under the same extra key.
			User user = (User)mBtnModifyInfo.getTag();
			LogUtil.d(TAG, "user : " + JsonUtil.Object2Json(user));
			intent.putExtra("modify_info_in_cart", user);
			startActivityForResult(intent, REQ_CODE_MODIFY_INFO);
			break;

		case R.id.btn_wx_pay:
			// Choosing a pay way only records the id and swaps the button images; nothing is sent
			// until step two's button is pressed.
			mCurrentPayWay = "2000";
			setPayWayButton(mCurrentPayWay);
			break;

		case R.id.btn_alipay:
			mCurrentPayWay = "1000";
			setPayWayButton(mCurrentPayWay);
			break;

		case R.id.btn_cart_step_two:
			// A pay way is required. The order is then created for the first course's product id,
			// which "" + turns into a string.
			if(TextUtils.isEmpty(mCurrentPayWay))
			{
				ToastFactory.showToast(mContext, getString(R.string.cart_pay_way_null_hint));
				return;
			}
			createOrder(mPrefs.getSid(), "" + mCoursesInCart.get(0).getProductId(), mCurrentPayWay);
			break;

		case R.id.btn_cart_step_three:
			// The order id comes from the created order. A successful check starts the chosen
			// payment in MSG_ID_VERIFY_PAY_SUCCESS.
			verifyPay(mPrefs.getSid(), mOrderCreateResult.getResult());
			break;
		}
	}
	
	/**
	 * Call only while mCurrentStep is 0 or 1. mSteps and mBoxList hold three entries, so a third
	 * call would index past them.
	 */
	private void gotoNext()
	{
		mViewFlipper.setInAnimation(mContext, R.anim.push_left_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_left_out);
		mViewFlipper.showNext();
		mCurrentStep ++;
		mImgProgress.setImageResource(mSteps[mCurrentStep]);
		// Leaves only the box at the new step index checked. Example: moving to step 1 checks
		// index 1 and clears 0 and 2.
		for(int i = 0; i < mBoxList.size(); i ++)
		{
			if(i == mCurrentStep)
			{
				mBoxList.get(mCurrentStep).setChecked(true);
			}
			else
			{
				mBoxList.get(i).setChecked(false);
			}
		}
	}
	
	/**
	 * Mirror of gotoNext, with right-hand animations and a decrement. It needs mCurrentStep to be
	 * at least 1.
	 */
	private void gotoLast()
	{
		mViewFlipper.setInAnimation(mContext, R.anim.push_right_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_right_out);
		mViewFlipper.showPrevious();
		mCurrentStep --;
		mImgProgress.setImageResource(mSteps[mCurrentStep]);
		for(int i = 0; i < mBoxList.size(); i ++)
		{
			if(i == mCurrentStep)
			{
				mBoxList.get(mCurrentStep).setChecked(true);
			}
			else
			{
				mBoxList.get(i).setChecked(false);
			}
		}
	}
	
	private void setPayWayButton(String payWayId)
	{
		// Any id other than "1000" or "2000", such as "", shows both buttons unchecked.
		if(payWayId.equals("1000"))
		{
			mBtnAliPay.setImageResource(R.drawable.btn_alipay_checked);
			mBtnWXPay.setImageResource(R.drawable.btn_wx_pay);
		}
		else if(payWayId.equals("2000"))
		{
			mBtnAliPay.setImageResource(R.drawable.btn_alipay);
			mBtnWXPay.setImageResource(R.drawable.btn_wx_pay_checked);
		}
		else
		{
			mBtnAliPay.setImageResource(R.drawable.btn_alipay);
			mBtnWXPay.setImageResource(R.drawable.btn_wx_pay);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Whatever the pay result page returns is passed on to this activity's caller, and the
		// cart closes.
		if(requestCode == REQ_CODE_OPEN_ORDER)
		{
			setResult(resultCode);
			finish();
		}
		else if(requestCode == REQ_CODE_MODIFY_INFO && resultCode == RESULT_OK)
		{
			// Replaces the tagged User so that a later edit starts from these values, and
			// refreshes step two's text. Empty fields are shown as "".
			User user = (User) data.getSerializableExtra("modify_info_in_cart");
			mBtnModifyInfo.setTag(user);
			mTextUserName.setText(getString(R.string.cart_user_name, TextUtils.isEmpty(user.getReal_name()) ? "" : user.getReal_name()));
			mTextUserMobile.setText(getString(R.string.cart_user_mobile, TextUtils.isEmpty(user.getMobile_number()) ? "" : user.getMobile_number()));
			mTextUserAddress.setText(getString(R.string.cart_user_address, TextUtils.isEmpty(user.getAddress()) ? "" : user.getAddress()));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void getUserInfo(String sid)
	{
		// Loads the signed-in user's profile by sid. On success the handler fills step two and
		// advances to it; every failure path posts MSG_ID_GET_USER_INFO_FAILED with a message.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", sid);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.GET_USER_INFO, paramMap, null, new JSONInterpret()
		{
			@Override
			public void launchProgress()
			{
				// Progress open and close go through mHandler, so the dialog is only touched
				// inside handleMessage.
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "getUserInfo launchProgress!!!");
			}

			@Override
			public void interpret(String json)
			{
				LogUtil.d(TAG, "getUserInfo interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				// A code of 0 means the server accepted the request. Any other code is reported
				// with the same failure text as a user that cannot be parsed.
				if(response.getCode() == 0)
				{
					User user = User.fromJsonByObj(json);
					if(user == null)
					{
						mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_failed_get_user_info)).sendToTarget();
					}
					else
					{
						mHandler.obtainMessage(MSG_ID_GET_USER_INFO_SUCCESS, user).sendToTarget();
						//更新本地头像的URL
						mPrefs.updateHeadImgUrl(user);
					}
				}
				else
				{
					mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_failed_get_user_info)).sendToTarget();
				}
			}

			@Override
			public void cancelProgress()
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "getUserInfo cancelProgress!!!");
			}

			@Override
			public void sidInvalid()
			{
				//不采取任何操作
			}

			@Override
			public void networkException(NetworkException e)
			{
				e.printStackTrace();
				// Network errors and a missing connection each post their own message text to the
				// same failure code.
				mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork()
			{
				mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}
	
	/**
	 * 创建订单
	 * @param sid
	 * @param product_ids
	 * @param paywayId
	 */
	public void createOrder(String sid, String product_ids, String paywayId)
	{
		// Asks the server to create an order for the given product ids and pay way. Success posts
		// the parsed result for step three; each failure only posts a toast, so the step stays
		// where it is.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", sid);
		paramMap.put("product_ids", product_ids);
		paramMap.put("payway_id", paywayId);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.GENERATE_ORDERS_APP, paramMap, null, new JSONInterpret()
		{
			@Override
			public void launchProgress()
			{
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "createOrder launchProgress!!!");
			}

			@Override
			public void interpret(String json)
			{
				LogUtil.d(TAG, "createOrder interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				if(response.getCode() == 0)
				{
					// The parsed result is passed as-is to the handler, which stores it in
					// mOrderCreateResult.
					OrderCreateResult orderCreateResult = OrderCreateResult.fromJsonByObj(json);
					mHandler.obtainMessage(MSG_ID_CREATE_ORDER_SUCCESS, orderCreateResult).sendToTarget();
				}
				else
				{
					mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_failed_create_order)).sendToTarget();
				}
			}

			@Override
			public void cancelProgress()
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "createOrder cancelProgress!!!");
			}

			@Override
			public void sidInvalid()
			{
				//不采取任何操作
			}

			@Override
			public void networkException(NetworkException e)
			{
				e.printStackTrace();
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork()
			{
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}
	
	/**
	 * 验证支付信息是否有效
	 * @param sid
	 * @param order_id
	 */
	public void verifyPay(String sid, String order_id)
	{
		// Checks with the server that the order may be paid. Only a success flag in the parsed
		// result posts MSG_ID_VERIFY_PAY_SUCCESS, which starts the actual payment.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", sid);
		paramMap.put("order_id", order_id);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VAL_COUNT_APP, paramMap, null, new JSONInterpret()
		{
			@Override
			public void launchProgress()
			{
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "verifyPay launchProgress!!!");
			}

			@Override
			public void interpret(String json)
			{
				LogUtil.d(TAG, "verifyPay interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				// There are three outcomes. Code 0 with isSuccess() starts payment, code 0 with a
				// false flag shows the server's message, and a non-zero code or an unparsable body
				// shows the fixed toast.
				if(response.getCode() == 0)
				{
					PayVerifyResult payVerifyResult = PayVerifyResult.fromJsonByObj(json);
					if(payVerifyResult != null)
					{
						if(payVerifyResult.isSuccess())
						{
							mHandler.sendEmptyMessage(MSG_ID_VERIFY_PAY_SUCCESS);
						}
						else
						{
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, payVerifyResult.getMessageInfo()).sendToTarget();
						}
					}
					else
					{
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "订单异常，请稍后再试下！").sendToTarget();
					}
				}
				else
				{
					mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "订单异常，请稍后再试下！").sendToTarget();
				}
			}

			@Override
			public void cancelProgress()
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "verifyPay cancelProgress!!!");
			}

			@Override
			public void sidInvalid()
			{
				//不采取任何操作
			}

			@Override
			public void networkException(NetworkException e)
			{
				e.printStackTrace();
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork()
			{
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}
	
	/**
	 * Filled from the intent in initStepOne and read by every later step through index 0.
	 */
	private ArrayList<CourseDetail> mCoursesInCart = null;
	
	/**
	 * Set from the first course just before payment and passed to both payment paths.
	 */
	private float mPrice;
	
	//默认增加商品后会跳转到订单第一步(购物车)
	private int mCurrentStep = 0;
	
	/**
	 * The empty string means no pay way is chosen yet, which TextUtils.isEmpty in onClick checks
	 * for. Afterwards it holds "1000" for Alipay or "2000" for WeChat.
	 */
	private String mCurrentPayWay = "";
	
	/**
	 * Progress images indexed by mCurrentStep, from 0 to 2.
	 */
	private final int[] mSteps = {R.drawable.img_step_one, R.drawable.img_step_two, R.drawable.img_step_three};
	
	private ArrayList<CheckBox> mBoxList = new ArrayList<CheckBox>();
	
	//微信支付结果广播
	private WXRespBroadcastReceiver mReceiver = null;
	
	/**
	 * Created while the activity is built on the main thread, so the no-argument Handler uses the
	 * main looper, and every view change from the network callbacks runs here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// The loaded User is stored on the modify button's tag before step two's text is
			// filled, and only then does the flipper advance.
			case MSG_ID_GET_USER_INFO_SUCCESS:
				User user = (User)msg.obj;
				mBtnModifyInfo.setTag(user);
				mTextUserName.setText(getString(R.string.cart_user_name, TextUtils.isEmpty(user.getReal_name()) ? "" : user.getReal_name()));
				mTextUserMobile.setText(getString(R.string.cart_user_mobile, TextUtils.isEmpty(user.getMobile_number()) ? "" : user.getMobile_number()));
				mTextUserAddress.setText(getString(R.string.cart_user_address, TextUtils.isEmpty(user.getAddress()) ? "" : user.getAddress()));
				gotoNext();
				break;
				
			case MSG_ID_GET_USER_INFO_FAILED:
				ToastFactory.showToast(mContext, (String)msg.obj);
				break;
				
			case MSG_ID_CREATE_ORDER_SUCCESS:
				// The order must be stored before gotoNext, because the step three button reads it
				// for verifyPay.
				mOrderCreateResult = (OrderCreateResult) msg.obj;
				mTextCreateOrderTime.setText(getString(R.string.cart_create_order_time, mOrderCreateResult.getOrdersCreateTimes()));
				mTextOrderId.setText(getString(R.string.cart_order_id, mOrderCreateResult.getOrder_no_list()));
				// Any pay way other than "2000" is labelled as Alipay.
				mTextPayWay.setText(mCurrentPayWay.equals("2000") ? 
						getString(R.string.cart_payway, getString(R.string.cart_payway_wx)) :
						getString(R.string.cart_payway, getString(R.string.cart_payway_alipay)));
				gotoNext();
				break;
				
			case MSG_ID_CREATE_ORDER_FAILED:
				ToastFactory.showToast(mContext, (String)msg.obj);
				break;
				
			case MSG_ID_ALIPAY_RESULT:
				// msg.obj is the raw result string that AliPayUtil posts with
				// MSG_ID_ALIPAY_RESULT.
				PayResult payResult = new PayResult((String)msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				LogUtil.d(TAG, "payResult : " + payResult);
				
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000"))
				{
					ToastFactory.showToast(mContext, "支付成功");
					Intent intent = new Intent(mContext, ActivityPayResult.class);
					intent.putExtra("pay_result", String.valueOf(0));
					// The pay result page is opened under REQ_CODE_OPEN_ORDER, so its result later
					// finishes this cart.
					startActivityForResult(intent, REQ_CODE_OPEN_ORDER);
				}
				else
				{
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000"))
					{
						ToastFactory.showToast(mContext, "支付结果确认中");

					}
					else
					{
						ToastFactory.showToast(mContext, "支付失败");
					}
				}
				break;
				
			case MSG_ID_VERIFY_PAY_SUCCESS:
				// The price comes from the first course, which is the same product the order was
				// created for.
				mPrice = mCoursesInCart.get(0).getPrice();
				if(mCurrentPayWay.equals("1000"))
				{
					AliPayUtil.payByAli(ActivityCart.this, 
							mCoursesInCart.get(0).getName(), 
							mOrderCreateResult.getOrder_no_list(), 
							String.valueOf(mPrice), 
							mHandler, 
							MSG_ID_ALIPAY_RESULT);
				}
				else if(mCurrentPayWay.equals("2000"))
				{
					// The receiver only reacts when this flag reads 0, so WeChat results from
					// payments started elsewhere are ignored here.
					mPrefs.saveWxPayFrom(0);
					IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
					// The WeChat payment task only runs when the WeChat client is installed;
					// otherwise the user is asked to install it.
					if(api.isWXAppInstalled())
					{
						GetWXPrepayIdTask getPrepayId = new GetWXPrepayIdTask(
								mContext, 
								api, 
								mCoursesInCart.get(0).getName(), 
								mOrderCreateResult.getOrder_no_list(), 
								mPrice);
						// The result of this task comes back through WXRespBroadcastReceiver, not
						// through mHandler.
						getPrepayId.execute();
					}
					else
					{
						ToastFactory.showToast(mContext, "请先安装微信客户端");
					}
				}
				break;

			case MSG_ID_SHOW_PROGRESS_DIALOG:
				mLoadingDialog.show();
				break;

			case MSG_ID_CLOSE_PROGRESS_DIALOG:
				mLoadingDialog.close();
				break;
				
			case MSG_ID_SHOW_TOAST:
				ToastFactory.showToast(mContext, (String)msg.obj);
				break;
			}
			// Codes not listed above still reach the base Handler.
			super.handleMessage(msg);
		}
		
	};
	
	private void registerBroadcast()
	{
		mReceiver = new WXRespBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// This action string must match the one used by whatever sends the WeChat pay result.
		filter.addAction("net.dramevel.wx.pay.resp");
		InternalReceivers.register(this, mReceiver, filter);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the receiver registered in init() when the activity is destroyed.
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Turns WeChat pay results into the same outcome as an Alipay success: a toast and the pay
	 * result page.
	 */
	protected class WXRespBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The extra key "wx_pay_reap" must match the sender's key exactly.
			Bundle bundle = intent.getBundleExtra("wx_pay_reap");
			if(mPrefs.getWxPayFrom() == 0)
			{
				// An errcode of 0 is treated as success. Every other value shows the failure
				// toast.
				if(bundle.getInt("_wxapi_baseresp_errcode") == 0)
				{
					ToastFactory.showToast(mContext, "支付成功");
					Intent intentOpenOrder = new Intent(mContext, ActivityPayResult.class);
					intentOpenOrder.putExtra("pay_result", String.valueOf(0));
					startActivityForResult(intentOpenOrder, REQ_CODE_OPEN_ORDER);
				}
				else
				{
					ToastFactory.showToast(mContext, "支付失败");
				}
			}
		}
	}
}
