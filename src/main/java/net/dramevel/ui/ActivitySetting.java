/*
 * Settings screen whose rows open other screens, ask for confirmation before logout or cache
 * deletion, and whose slip switch binds or unbinds this device for the account. Bind and unbind
 * send the session id in asynchronous POST requests. Their callbacks report back only through
 * messages to mHandler, which logs out, resets the switch or shows a toast, while progress-dialog
 * and plain toast messages are left to the base handler. The stored bind flag and bind count are
 * shared state: they seed the switch, cap binding at two devices, and are updated when the server
 * replies.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Response;
import net.dramevel.common.CacheConfig;
import net.dramevel.ui.activity.ActivityAbout;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.CustomAlertDialog;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.FileSizeUtil;
import net.ixleria.lib.net.Utils.FileTools;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.ui.widget.SlipButton;
import net.ixleria.lib.ui.widget.SlipButton.OnChangedListener;

import roboguice.inject.InjectView;

public class ActivitySetting extends ActivityBase implements OnClickListener {
	@InjectView(R.id.btn_account_security)
	RelativeLayout mBtnAccountSecurity;
	@InjectView(R.id.btn_feedback)
	RelativeLayout mBtnFeedback;
	@InjectView(R.id.btn_profile)
	RelativeLayout mBtnProfile;

	@InjectView(R.id.btn_clean_cache)
	RelativeLayout mBtnCleanCache;
	@InjectView(R.id.text_cache_size)
	TextView mTextCacheSize;

	@InjectView(R.id.btn_about)
	RelativeLayout mBtnAbout;

	@InjectView(R.id.btn_logout)
	Button mBtnLogout;

	@InjectView(R.id.btn_bind)
	SlipButton mBtnBind;

	/**
	 * Local message ids, dispatched in mHandler's switch alongside the inherited session-invalid
	 * id.
	 */
	private final int MSG_ID_UNBIND_SUCCESS = 0;
	private final int MSG_ID_UNBIND_FAILED = 1;
	private final int MSG_ID_BIND_FAILED = 2;
	/**
	 * Network callbacks post here instead of touching the switch or starting logout directly, so
	 * every UI change happens in handleMessage.
	 */
	private BaseHandler mHandler = new BaseHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress and toast messages from the network callbacks have no case here and are
			// handled only by super.handleMessage.
			switch (msg.what) {
			// A successful unbind ends the session, so the user is logged out rather than left on
			// this screen.
			case MSG_ID_UNBIND_SUCCESS:
				ActivityBase.logout(ActivitySetting.this);
				break;
			case MSG_ID_UNBIND_FAILED:
				// Undoes the user's toggle to off; the failure text carried in msg.obj is not
				// shown by this case.
				mBtnBind.setChecked(true);
				break;
			// Undoes the toggle to on and shows the failure text supplied by the bind callback.
			case MSG_ID_BIND_FAILED:
				mBtnBind.setChecked(false);
				ToastFactory.showToast(mContext, (String) msg.obj);
				break;
			// session id no longer valid
			case MSG_ID_SID_INVALID:
				ActivityBase.logout(ActivitySetting.this);
				ToastFactory.showToast(mContext, "账户登录失效，请重新登录");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldlive_activity_setting);
		init();
	}

	private void init() {
		mBtnAbout.setOnClickListener(this);
		mBtnAccountSecurity.setOnClickListener(this);
		mBtnCleanCache.setOnClickListener(this);
		mBtnFeedback.setOnClickListener(this);
		mBtnProfile.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);

		// The label shows the cache directory's size when the screen is created;
		// showCleanCacheDialog recomputes it after deletion.
		mTextCacheSize.setText(FileSizeUtil.getAutoFileOrFilesSize(CacheConfig.getCachePath(mContext)));

		// The switch starts from the stored bind flag, and the change listener is attached only
		// after that.
		mBtnBind.setChecked(mPrefs.isBind());
		mBtnBind.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// The limit is checked against the stored count before any request, e.g. count 2
				// gives the toast, turns the switch back off and sends nothing, while count 1
				// calls bindDevice; turning the switch off always requests an unbind.
				if (CheckState) {
					if (mPrefs.getBindNum() >= 2) {
						ToastFactory.showToast(mContext, "已达到绑定设备数目上限");
						mBtnBind.setChecked(false);
					} else {
						bindDevice();
					}
				} else {
					unBindDevice();
				}
			}
		});
	}

	/**
	 * Shared click handler for the rows and the logout button registered in init, dispatching on
	 * view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:
			showLogoutDialog();
			break;
		case R.id.btn_account_security:
			startActivity(new Intent(mContext, ActivityAccountSecurity.class));
			break;
		case R.id.btn_profile:
			startActivity(new Intent(mContext, ActivityProfile.class));
			break;
		case R.id.btn_clean_cache:
			showCleanCacheDialog();
			break;
		case R.id.btn_about:
			startActivity(new Intent(mContext, ActivityAbout.class));
			break;
		case R.id.btn_feedback:
			startActivity(new Intent(mContext, ActivityFeedback.class));
			break;
		default:
			break;
		}
	}

	private void showLogoutDialog() {
		final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
		dialog.show("提示", "确定要退出账户?", "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is set before logging out so the activity that opened settings can see
				// that the user left the account.
				setResult(RESULT_OK);
				ActivityBase.logout(ActivitySetting.this);
			}
		}, "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void showCleanCacheDialog() {
		final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
		dialog.show("提示", "确定要清除缓存?", "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the whole cache directory, then rereads its size so the label reflects
				// what remains.
				FileTools.deleteDirectory(new File(CacheConfig.getCachePath(mContext) + "/"));
				ToastFactory.showToast(mContext, "缓存已清除");
				mTextCacheSize.setText(FileSizeUtil.getAutoFileOrFilesSize(CacheConfig.getCachePath(mContext)));
				dialog.dismiss();
			}
		}, "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts only the session id; launchProgress and cancelProgress bracket the request with
	 * progress-dialog messages, and every failure path restores the switch to on.
	 */
	@SuppressWarnings("serial")
	public void unBindDevice() {
		Map<String, String> paramMap = new HashMap<String, String>() {
			{
				put("sid", mPrefs.getSid());
			}
		};
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.UNBIND_DEVICE, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "unBindDevice launchProgress!!!");
			}

			@Override
			public void interpret(String json) {
				LogUtil.d(TAG, "unBindDevice interpret!!! json : " + json);
				Response beanResponse = JsonUtil.getResponseBean(json);
				// Code 0 clears the bind flag and decrements the count, e.g. 2 becomes 1, then
				// triggers logout through the handler.
				if (beanResponse.getCode() == 0) {
					mPrefs.saveBindTag(false);
					mPrefs.saveBindNum(mPrefs.getBindNum() - 1);
					mHandler.sendEmptyMessage(MSG_ID_UNBIND_SUCCESS);
				} else if (beanResponse.getCode() == 9710) {
					mPrefs.saveBindTag(false);
					mPrefs.saveBindNum(mPrefs.getBindNum() - 1);
				} else {
					// Any other code keeps the stored state and flips the switch back on.
					mHandler.obtainMessage(MSG_ID_UNBIND_FAILED, getString(R.string.code_failed_unbind)).sendToTarget();
				}
			}

			@Override
			public void cancelProgress() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "unBindDevice cancelProgress!!!");
			}

			@Override
			public void sidInvalid() {
				mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
				LogUtil.d(TAG, "unBindDevice sidInvalid!!!");
			}

			@Override
			public void networkException(NetworkException e) {
				e.printStackTrace();
				// Network errors are treated like a server failure: the switch returns to on.
				mHandler.obtainMessage(MSG_ID_UNBIND_FAILED, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				mHandler.obtainMessage(MSG_ID_UNBIND_FAILED, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}

	/**
	 * Mirror of unBindDevice against the bind endpoint: success raises the stored count, and every
	 * failure turns the switch back off with a toast.
	 */
	@SuppressWarnings("serial")
	public void bindDevice() {
		Map<String, String> paramMap = new HashMap<String, String>() {
			{
				put("sid", mPrefs.getSid());
			}
		};
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.BIND_DEVICE, paramMap, null, new JSONInterpret() {

			@Override
			public void launchProgress() {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
				LogUtil.d(TAG, "bindDevice launchProgress!!!");
			}

			@Override
			public void interpret(String json) {
				LogUtil.d(TAG, "bindDevice interpret!!! json : " + json);
				Response response = JsonUtil.getResponseBean(json);
				// The count is incremented before the toast text is built, so it shows the new
				// total, e.g. 1 becomes 2 and the toast reports 2 bound.
				if (response.getCode() == 0) {
					mPrefs.saveBindTag(true);
					mPrefs.saveBindNum(mPrefs.getBindNum() + 1);
					mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "共可以绑2台，已绑" + mPrefs.getBindNum() + "台").sendToTarget();
				} else if (response.getCode() == 9710) {
					mHandler.obtainMessage(MSG_ID_BIND_FAILED, getString(R.string.code_failed_bind)).sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_ID_BIND_FAILED, getString(R.string.code_failed_bind)).sendToTarget();
				}
			}

			@Override
			public void cancelProgress() {
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
				LogUtil.d(TAG, "bindDevice cancelProgress!!!");
			}

			@Override
			public void sidInvalid() {
				mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
				LogUtil.d(TAG, "bindDevice sidInvalid!!!");
			}

			@Override
			public void networkException(NetworkException e) {
				e.printStackTrace();
				// A network exception resets the switch to off and shows the network-error text.
				mHandler.obtainMessage(MSG_ID_BIND_FAILED, getString(R.string.code_network_exception)).sendToTarget();
			}

			@Override
			public void noNetwork() {
				// With no network, the switch is reset to off and the no-network text is shown.
				mHandler.obtainMessage(MSG_ID_BIND_FAILED, getString(R.string.code_no_network)).sendToTarget();
			}
		});
	}
}
