/*
 * Resets a forgotten password through mobile verification. The get-code text sends a code request
 * with use "1", and "next" posts the mobile and typed code to the check endpoint. Submit posts the
 * mobile, the same code and the encoded new password, but only after the two password fields
 * match. The watcher and countdown work the same way as on the registration screen, with
 * canSendCode guarding the timer. Replies go to callback objects built with this activity.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.utils.PasswordEncoder;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetworkManager;

public class ActivityRetrieveFirst extends ActivityBase implements
		OnClickListener {

	EditText mobileEdit;
	TextView getCodeText;
	EditText verifyCodeEdit;
	Button nextButton;
	LinearLayout firstLayout;
	LinearLayout secondLayout;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	Button submitButton;

	private CountDownTimer countDownTimer;

	private void bindViews() {
		mobileEdit = (EditText) findViewById(R.id.edt_mobile);
		getCodeText = (TextView) findViewById(R.id.btn_reg_get_verify_code);
		verifyCodeEdit = (EditText) findViewById(R.id.edt_verify_code);
		nextButton = (Button) findViewById(R.id.btn_next_step);
		firstLayout = (LinearLayout) findViewById(R.id.linear_first);
		secondLayout = (LinearLayout) findViewById(R.id.linear_second);
		newPasswordEdit = (EditText) findViewById(R.id.edt_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edt_confirm_password);
		submitButton = (Button) findViewById(R.id.btn_submit_password);
	}

	private void setupWatchers() {
		mobileEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
					if (getCodeText.isEnabled()) {
						getCodeText.setEnabled(false);
						getCodeText.setTextColor(getResources().getColor(
								R.color.grey));
					}
				} else {
					if (!getCodeText.isEnabled()
							&& getCodeText.getText().equals(
									getString(R.string.retrieve_pw_confirm))) {
						getCodeText.setEnabled(true);
						getCodeText.setTextColor(getResources().getColor(
								R.color.blue));
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	final void startCountDown() {
		if (canSendCode) {
			canSendCode = false;
			countDownTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					getCodeText.setText("重新获取(" + (millisUntilFinished / 1000)
							+ ")");
				}

				@Override
				public void onFinish() {
					getCodeText
							.setText(getString(R.string.retrieve_pw_get_confirm));
					canSendCode = true;
				}
			};
			countDownTimer.start();
		}

	}

	RetrievePasswordHandler callback = new RetrievePasswordHandler(this);

	/**
	 * Sends the code and mobile for checking. Its reply goes to CheckVerifyCodeCallback.
	 */
	public void submitVerifyCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verify_code", verifyCodeEdit.getText().toString());
		map.put("mobile", mobileEdit.getText().toString());
		map.put("use", "1");
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.CHECK_VERIFY_CODE, map,
				null, new CheckVerifyCodeCallback(this));
	}

	/**
	 * flag is passed unchanged to the callback. onClick passes false.
	 */
	public void sendVerifyCode(final boolean flag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobileEdit.getText().toString());
		map.put("use", "1");

		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.SEND_VERIFY_CODE, map,
				null, new RetrieveVerifyCodeCallback(this, flag));
	}

	public void submitNewPassword() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verify_code", verifyCodeEdit.getText().toString());
		map.put("mobile", mobileEdit.getText().toString());
		// Taken from the confirm field; onClick already required it to equal the new-password
		// field.
		String password = new String(PasswordEncoder.encode(confirmPasswordEdit
				.getText().toString().getBytes()));
		map.put("password", password);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.RESET_PASSWORD, map,
				null, new ResetPasswordCallback(this));

	}

	/**
	 * False while a countdown runs; set back to true by onFinish.
	 */
	boolean canSendCode = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_get_verify_code:
			sendVerifyCode(false);
			break;
		case R.id.btn_next_step:
			submitVerifyCode();
			// Hides the get-code text right after the check request is sent, before any reply
			// arrives.
			getCodeText.setVisibility(View.GONE);
			break;
		case R.id.btn_submit_password:
			// Exact string comparison. Two empty fields are equal, so they pass and are submitted.
			if (newPasswordEdit.getText().toString()
					.equals(confirmPasswordEdit.getText().toString())) {
				submitNewPassword();
			} else {
				ToastFactory.showToast(mContext,
						getString(R.string.retrieve_password_wrong_password));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password_first);
		bindViews();
		nextButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		setupWatchers();
	}

	@Override
	protected void onDestroy() {
		// Cancelled and cleared so no tick touches the views after destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
