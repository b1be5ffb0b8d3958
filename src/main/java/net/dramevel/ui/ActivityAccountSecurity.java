/*
 * A screen for changing the account password. It binds the old, new and confirm fields, and its
 * submit button uses a ShakeClickListener with a shake animation. submitChangePassword posts the
 * session sid with the old and new passwords, and loadSecurityInfo posts only the sid. Each
 * request passes its response to its own callback object.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.ixleria.lib.net.NetworkManager;

public class ActivityAccountSecurity extends ActivityBase {

	EditText oldPwdEdit, newPwdEdit,confirmPwdEdit;
	Button submitButton;

	/**
	 * helper is built during field initialization, with this activity passed in before onCreate
	 * runs.
	 */
	SecurityHelper helper = new SecurityHelper(this);

	private void bindViews() {
		oldPwdEdit = (EditText) findViewById(R.id.edt_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
		submitButton = (Button) findViewById(R.id.btn_submit);
		confirmPwdEdit=(EditText)findViewById(R.id.edt_confirm_pwd);
	}

	final void submitChangePassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		// The confirm field is not sent; only old_pwd and new_pwd go to the server.
		params.put("old_pwd", oldPwdEdit.getText().toString());
		params.put("new_pwd", newPwdEdit.getText().toString());
		NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.URL_CHANGE_PASSWORD, params, null, new ChangePwdCallback(this));
	}

	final void loadSecurityInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_SECURITY_INFO, params, null, new SecurityInfoCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		bindViews();
		Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		submitButton.setOnClickListener(new ShakeClickListener(this, shakeAnimation));
	}

}
