/*
 * Feedback screen. onClick checks that the trimmed content is not empty, then posts sid, content
 * and contact to ApiUrls.FEEDBACK. Each network callback only sends a message to mHandler, so the
 * progress dialog, toasts, the invalid-sid path and closing the screen all run inside the handler.
 * Messages other than MSG_ID_SUBMITTED are left to the inherited BaseHandler.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Response;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import roboguice.inject.InjectView;

/**
 * 意见反馈：填写内容与联系方式后提交，成功后关闭。
 */
public class ActivityFeedback extends ActivityBase implements OnClickListener {
	@InjectView(R.id.edt_feedback_content)
	EditText mEdtContent;
	@InjectView(R.id.edt_feedback_contact)
	EditText mEdtContact;
	@InjectView(R.id.btn_feedback_submit)
	Button mBtnSubmit;

	/**
	 * Both BaseHandler and this handler see every message, so 0 must stay distinct from the
	 * inherited MSG_ID_ constants.
	 */
	private final int MSG_ID_SUBMITTED = 0;
	private BaseHandler mHandler = new BaseHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Calling super first lets BaseHandler handle the progress, toast and sid messages
			// this handler ignores.
			super.handleMessage(msg);
			if (msg.what == MSG_ID_SUBMITTED) {
				ToastFactory.showToast(mContext, "感谢您的反馈");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mBtnSubmit.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Trimmed, so input of only spaces, such as "   ", counts as empty: a toast is shown and
		// no request is sent.
		String content = mEdtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastFactory.showToast(mContext, "请输入反馈内容");
			return;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		paramMap.put("content", content);
		// Contact is optional; an empty field is sent as "".
		paramMap.put("contact", mEdtContact.getText().toString().trim());
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.FEEDBACK, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
			}

			@Override
			public void interpret(String json) {
				Response response = JsonUtil.getResponseBean(json);
				// Code 0 is success and closes the screen after the thank-you toast; any other
				// code shows the server's own message and keeps the screen open.
				if (response.getCode() == 0) {
					mHandler.sendEmptyMessage(MSG_ID_SUBMITTED);
				} else {
					mHandler.obtainMessage(MSG_ID_SHOW_TOAST, response.getMessage()).sendToTarget();
				}
			}

			@Override
			public void cancelProgress() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
			}

			@Override
			public void sidInvalid() {
				mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
			}

			@Override
			public void networkException(NetworkException e) {
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}
}
