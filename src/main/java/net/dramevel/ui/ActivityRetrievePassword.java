/*
 * Runs a three-step password reset: request an SMS code for a mobile number, submit the code, then
 * send a new password. Each button starts an asynchronous POST through NetworkManager, and its
 * JSONInterpret callback reads the response code and posts a message to mHandler. On success,
 * mHandler advances the ViewFlipper with gotoNext, starts the resend countdown, or finishes the
 * activity. mCurrentStep indexes the flipper page, mSteps and mBoxList together, so all three must
 * move in step; back press rewinds one page until step 0.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Response;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.utils.Base64;
import net.dramevel.utils.JsonUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.net.Utils.TextUtil;

import roboguice.inject.InjectView;

public class ActivityRetrievePassword extends ActivityBase implements View.OnClickListener {
	
	//标题进度图标
	private final int[] mSteps = {
		R.drawable.img_step_one,
		R.drawable.img_step_two,
		R.drawable.img_step_three,
	};
	
	//标题进度图片
	@InjectView(R.id.progress_step)
	ImageView       mImgProgress;
	
	//获取验证码按钮
	@InjectView(R.id.btn_get_verify_code)
	Button          mBtnGetVerifyCode;
	
	//提交验证码按钮
	@InjectView(R.id.btn_submit_verify_code)
	Button          mBtnSubmitVerifyCode;
	
	//重试获取验证码按钮
	@InjectView(R.id.btn_retry_get_verify_code)
	Button          mBtnRetryGetVerifyCode;
	
	//完成密码重置按钮
	@InjectView(R.id.btn_complete_retrieve)
	Button          mBtnCompleteRetrieve;
	
	//输入手机号码文本框
	@InjectView(R.id.edt_mobile)
	EditText        mEdtMobile;
	
	//输入新密码文本框
	@InjectView(R.id.edt_set_password)
	EditText        mEdtSetPassword;
	
	//输入验证码文本框
	@InjectView(R.id.edt_verify_code)
	EditText        mEdtVerifyCode;
	
	//提示验证码发送成功文本
	@InjectView(R.id.text_send_hint)
	TextView        mTextSendHint;
	
	//根据步骤进行切换关联的ViewFlipper
	@InjectView(R.id.view_flipper_retrieve_password)
	ViewFlipper     mViewFlipper;
	
	@InjectView(R.id.check_box_step_one)
	CheckBox        mBoxStepOne;
	
	@InjectView(R.id.check_box_step_two)
	CheckBox        mBoxStepTwo;
	
	@InjectView(R.id.check_box_step_three)
	CheckBox        mBoxStepThree;
	
	
	/**
	 * Filled in init in step order, so list index equals step index and gotoNext/gotoLast can
	 * check boxes by mCurrentStep.
	 */
	private ArrayList<CheckBox> mBoxList = new ArrayList<CheckBox>();
	
	/**
	 * Zero-based page index, changed only by gotoNext and gotoLast right after the flipper moves.
	 */
	private int                 mCurrentStep = 0;
	
	/**
	 * Kept as a field so onDestroy can cancel a countdown still running; stays null until a code
	 * has been sent once.
	 */
	private CountDownTimer      mCountDownTimer;
	
	/**
	 * Blocks a second countdown while one is running; cleared again in onFinish.
	 */
	private boolean             canRetryGetVerifyCode = true;
	
	private final int           MSG_ID_RETRY_GET_VERIFY_CODE_SUCCESS = 0;
	private final int           MSG_ID_GET_VERIFY_CODE_SUCCESS       = 1;
	private final int           MSG_ID_SUBMIT_VERIFY_CODE_SUCCESS    = 2;
	private final int           MSG_ID_SET_NEW_PASSWORD_SUCCESS      = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		// init runs after setContentView because it uses the injected views.
		init();
	}
	
	private void init() {
		mBtnGetVerifyCode.setOnClickListener(this);
		mBtnSubmitVerifyCode.setOnClickListener(this);
		mBtnRetryGetVerifyCode.setOnClickListener(this);
		mBtnCompleteRetrieve.setOnClickListener(this);
		
		mBoxList.add(mBoxStepOne);
		mBoxList.add(mBoxStepTwo);
		mBoxList.add(mBoxStepThree);
		
		// Step 0 is the starting page, so its box starts checked.
		mBoxList.get(0).setChecked(true);
		
		// Starts disabled; the watcher below enables it only once the typed number passes
		// TextUtil.phoneFormat.
		mBtnGetVerifyCode.setEnabled(false);
		
		mEdtMobile.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluated after every edit, so deleting a digit from a valid number disables
				// the button again.
				if (TextUtil.phoneFormat(s.toString())) {
					mBtnGetVerifyCode.setEnabled(true);
				}else {
					mBtnGetVerifyCode.setEnabled(false);
				}
			}
		});
		
		mEdtSetPassword.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Accepts lengths 6 to 16 inclusive: a 5-character password disables the button, 6
				// enables it, 17 disables it again.
				if (!TextUtil.isEmpty(s.toString()) && s.toString().length() >= 6 && s.toString().length() <= 16) {
					mBtnCompleteRetrieve.setEnabled(true);
				}else{
					mBtnCompleteRetrieve.setEnabled(false);
				}
			}
		});
		
		mEdtVerifyCode.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty code enables submit; format is left to the server check.
				if (s.toString().length() > 0) {
					mBtnSubmitVerifyCode.setEnabled(true);
				}else{
					mBtnSubmitVerifyCode.setEnabled(false);
				}
			}
		});
		
	}
	
	/**
	 * Has no upper bound check; it is only reached from mHandler after the step 0 and step 1
	 * successes, moving to steps 1 and 2.
	 */
	private void gotoNext() {
		mViewFlipper.setInAnimation(mContext, R.anim.push_left_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_left_out);
		mViewFlipper.showNext();
		mCurrentStep++;
		mImgProgress.setImageResource(mSteps[mCurrentStep]);
		
		// Checks only the box for the current step, e.g. step 1 gives false, true, false.
		for (int i = 0; i < mBoxList.size(); i++) {
			if (i == mCurrentStep) {
				mBoxList.get(mCurrentStep).setChecked(true);
			}else {
				mBoxList.get(i).setChecked(false);
			}
		}
	}
	
	/**
	 * Mirror of gotoNext with right-sliding animations; onBackPressed calls it only when
	 * mCurrentStep is above 0, so the index never goes negative.
	 */
	private void gotoLast() {
		mViewFlipper.setInAnimation(mContext, R.anim.push_right_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_right_out);
		mViewFlipper.showPrevious();
		mCurrentStep--;
		mImgProgress.setImageResource(mSteps[mCurrentStep]);
		
		for (int i = 0; i < mBoxList.size(); i++) {
			if (i == mCurrentStep) {
				mBoxList.get(mCurrentStep).setChecked(true);
			}else {
				mBoxList.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The first request and the retry share getVerifyCode; the flag only decides which success
		// message is posted.
		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			getVerifyCode(false);
			break;
		case R.id.btn_retry_get_verify_code:
			getVerifyCode(true);
			break;
		case R.id.btn_submit_verify_code:
			submitVerifyCode();
			break;
		case R.id.btn_complete_retrieve:
			setNewPassword();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves the activity only from the first page; on later pages it steps back one page
		// instead.
		if (mCurrentStep == 0) {
			super.onBackPressed();
		}else {
			gotoLast();
		}
	}

	/**
	 * 获取验证码
	 */
	public void getVerifyCode(final boolean isRetry){
		Map<String,String> paramMap = new HashMap<String, String>();
		// The mobile is read at request time, so the number sent is whatever the field holds when
		// the button is pressed.
		paramMap.put("mobile", mEdtMobile.getText().toString());
		paramMap.put("use" , "1");
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.SEND_VERIFY_CODE, 
				paramMap, null, new JSONInterpret() {

					@Override
					public void sidInvalid() {
						
					}

					@Override
					public void launchProgress() {
						// launchProgress and cancelProgress bracket the request, showing and
						// closing the progress dialog through mHandler.
						mHandler.obtainMessage(MSG_ID_SHOW_PROGRESS_DIALOG).sendToTarget();
						LogUtil.d(TAG, "getVerifyCode launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "getVerifyCode interpret!!! json : " + json);
						Response response = JsonUtil.getResponseBean(json);
						// Code 0 is success. A retry success only restarts the countdown and stays
						// on the page; a first success also moves to the code page.
						if (response.getCode() == 0) {
							if (isRetry) {
								mHandler.sendEmptyMessage(MSG_ID_RETRY_GET_VERIFY_CODE_SUCCESS);
							}else {
								mHandler.sendEmptyMessage(MSG_ID_GET_VERIFY_CODE_SUCCESS);
							}
						}else if (response.getCode() == CallbackException.RESP_CODE_MOBILE_NOT_REGISTER) {
							// The unregistered-mobile code gets its own toast; any other non-zero
							// code gets the generic failure toast.
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "您的手机未绑定，请重新输入").sendToTarget();
						}else {
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "获取验证码失败").sendToTarget();
						}
						
					}

					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						LogUtil.d(TAG, "getVerifyCode cancelProgress!!!");
					}

					@Override
					public void networkException(NetworkException e) {
						// Network failures only show a toast, so the user stays on the current
						// page and can press again.
						e.printStackTrace();
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
					}
		});
	}
	
	/**
	 * 提交验证码
	 */
	public void submitVerifyCode(){
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("verify_code", mEdtVerifyCode.getText().toString());
		// Sends the same mobile and "use" value as the send request, so the server can match the
		// code to that number.
		paramMap.put("mobile", mEdtMobile.getText().toString());
		paramMap.put("use", "1");
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.CHECK_VERIFY_CODE,
				paramMap, null, new JSONInterpret() {

					@Override
					public void sidInvalid() {
						LogUtil.d(TAG, "submitVerifyCode sidInvalid!!!");
					}

					@Override
					public void launchProgress() {
						
						mHandler.obtainMessage(MSG_ID_SHOW_PROGRESS_DIALOG).sendToTarget();
						LogUtil.d(TAG, "submitVerifyCode launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "submitVerifyCode interpret!!! json : " + json);
						Response response = JsonUtil.getResponseBean(json);
						if (response.getCode() == 0) {
							mHandler.sendEmptyMessage(MSG_ID_SUBMIT_VERIFY_CODE_SUCCESS);
						}else if (response.getCode() == CallbackException.RESP_CODE_VERIFY_CODE_ERROR) {
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "验证码错误").sendToTarget();
						}else {
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "验证码提交失败").sendToTarget();
						}
						
					}

					@Override
					public void cancelProgress() {
						
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						LogUtil.d(TAG, "submitVerifyCode cancelProgress!!!");
					}

					@Override
					public void networkException(NetworkException e) {
						e.printStackTrace();
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
					}
		});
	}
	
	/**
	 * 设置新密码
	 */
	public void setNewPassword(){
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("verify_code", mEdtVerifyCode.getText().toString());
		paramMap.put("mobile", mEdtMobile.getText().toString());
		// Sends the verified code and mobile again, with the password bytes, taken in the platform
		// default charset, Base64-encoded.
		paramMap.put("password", new String(Base64.encode(mEdtSetPassword.getText().toString().getBytes())));
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.RESET_PASSWORD,
				paramMap, null, new JSONInterpret() {

					@Override
					public void sidInvalid() {
						
					}

					@Override
					public void launchProgress() {
						
						mHandler.obtainMessage(MSG_ID_SHOW_PROGRESS_DIALOG).sendToTarget();
						LogUtil.d(TAG, "setNewPassword launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "setNewPassword interpret!!! json : " + json);
						Response response = JsonUtil.getResponseBean(json);
						if (response.getCode() == 0) {
							// Success posts a message whose handler shows a toast and closes the
							// screen.
							mHandler.sendEmptyMessage(MSG_ID_SET_NEW_PASSWORD_SUCCESS);
						}else {
							mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "设置密码失败").sendToTarget();
						}
						
					}

					@Override
					public void cancelProgress() {
						
						mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
						LogUtil.d(TAG, "setNewPassword cancelProgress!!!");
					}

					@Override
					public void networkException(NetworkException e) {
						e.printStackTrace();
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
					}
		});
	}
	/**
	 * 设置重新获取验证码按钮内容
	 */
	private void setRetryBtn(){
		// The guard stops a retry success that arrives mid-countdown from starting a second timer
		// over the same button.
		if (canRetryGetVerifyCode) {
			canRetryGetVerifyCode = false;
			// Runs for 60 seconds, ticking each second.
			mCountDownTimer = new CountDownTimer(1000l * 60l,
					1000l) {
				@Override
				public void onTick(long millisUntilFinished) {
					mBtnRetryGetVerifyCode.setEnabled(false);
					// Integer division truncates, so 59400 ms remaining shows as 59.
					mBtnRetryGetVerifyCode.setText(getString(
							R.string.retrieve_password_btn_retry_get_verify_code_wait,
							millisUntilFinished / 1000l));
				}

				@Override
				public void onFinish() {
					// Re-enables the retry button and clears the guard so the next retry success
					// can start a new countdown.
					mBtnRetryGetVerifyCode.setEnabled(true);
					mBtnRetryGetVerifyCode.setText(getString(R.string.retrieve_password_btn_retry_get_verify_code));
					canRetryGetVerifyCode = true;
				}
			};
			mCountDownTimer.start();
		}
	}
	
	/**
	 * Receives the success messages posted by the request callbacks, and passes every message to
	 * the base handler first, which acts on the progress and toast ids.
	 */
	private BaseHandler mHandler = new BaseHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ID_RETRY_GET_VERIFY_CODE_SUCCESS:
				setRetryBtn();
				break;
			case MSG_ID_GET_VERIFY_CODE_SUCCESS:
				// The hint, with the mobile masked by TextUtil.hideMobile, is set before gotoNext
				// so the text is in place when the code page slides in.
				mTextSendHint.setText(getString(R.string.retrieve_password_already_send_sms, TextUtil.hideMobile(mEdtMobile.getText().toString())));
				setRetryBtn();
				gotoNext();
				break;
			case MSG_ID_SUBMIT_VERIFY_CODE_SUCCESS:
				gotoNext();
				break;
			case MSG_ID_SET_NEW_PASSWORD_SUCCESS:
				// The toast is posted through this same handler, then the activity is closed.
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "修改成功").sendToTarget();
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// Cancelling stops onTick and onFinish from touching this activity's views after it is
		// destroyed; the null check covers the case where no code was ever sent.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}
	
}
