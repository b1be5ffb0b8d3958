/*
 * Lets the user enter an invite code for a vip id passed in the intent, posts both to the invite
 * count endpoint and returns the result to the caller. onCreate shows a toast and exits when the
 * id is missing. Otherwise the complete button checks that the input is not empty and submits it.
 * The network callback parses the JSON reply and posts a message to InviteHandler. On success the
 * handler returns the code and count with RESULT_OK and finishes; on failure it shows the server's
 * message as a toast.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dramevel.R;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.DebugLog;
import unnamed.AppToast;

public class ActivityInviteCount extends BaseActivity {

	private String vipId = "";
	private TextView completeText;
	private EditText inviteCodeInput;

	private InviteHandler handler = new InviteHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra reads as the default 0, so a missing extra and an explicit 0 both end
		// the activity before any layout is set.
		long vip = getIntent().getLongExtra("vip_id_invite", 0);
		if (vip != 0) {
			vipId = String.valueOf(vip);
			DebugLog.debug("ActivityInviteCount mVip id === " + vipId);
			setContentView(R.layout.activity_invite_count);

			subscribeEvents();

		} else {
			AppToast.show(activity, "获取数据失败，请重试");
			finish();
		}
	}

	private void subscribeEvents() {
		completeText = (TextView) findViewById(R.id.text_complete);
		inviteCodeInput = (EditText) findViewById(R.id.edit_invite_code);

		completeText.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Blank input shows a toast and sends no request.
				if (TextUtils.isEmpty(inviteCodeInput.getText())) {
					AppToast.show(activity, "请输入邀请码");
					return;
				}
				submitInvite();
			}
		});
	}

	private void submitInvite() {
		Map<String, String> fieldMap = new HashMap<>();
		fieldMap.put("inviteCode", inviteCodeInput.getText().toString());
		// When submitInvite runs, vipId is never empty, because the listener that calls it is set
		// only after vipId has been assigned.
		if (!TextUtils.isEmpty(vipId)) {
			fieldMap.put("vipId", vipId);
		}
		NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
				+ "/koo/api/invite/count", fieldMap, null, new HandlerInterpret(this, handler, 1000, -1) {
			@Override
			public void interpret(String json) {
				JsonObject result = JsonParser.parseString(json).getAsJsonObject();
				// Success needs "code" to be present and equal to 0. Then "obj" is sent as the
				// count with what 0. Any other reply sends what 1000 with "message", or an empty
				// string if there is none.
				if (result.has("code") && result.get("code").getAsInt() == 0) {
					handler.obtainMessage(0, result.get("obj").getAsString()).sendToTarget();
				} else {
					handler.obtainMessage(1000, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
				}
			}
		});
	}

	/**
	 * Dispatches on msg.what: 0 is success, 1000 is failure, and other values are ignored. The
	 * activity is read from the weak reference once, in the constructor, and kept in a plain
	 * field.
	 */
	static class InviteHandler extends Handler {

		private WeakReference<ActivityInviteCount> activityRef;
		private ActivityInviteCount activity;

		InviteHandler(ActivityInviteCount activity) {
			activityRef = new WeakReference<>(activity);
			this.activity = activityRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					String message = (String) msg.obj;
					Intent intent = new Intent();
					// The code is read from the input field again when the message is handled, so
					// the result holds the field's current text.
					intent.putExtra("inviteCode", activity.inviteCodeInput.getText().toString());
					intent.putExtra("count", message);
					activity.setResult(RESULT_OK, intent);
					activity.finish();
					break;

				case 1000:

					AppToast.show(activity, (String) msg.obj);
					break;
			}

		}
	}

}
