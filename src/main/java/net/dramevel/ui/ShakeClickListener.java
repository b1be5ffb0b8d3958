/*
 * Validates the change-password form before submitting. The first empty field among old, new and
 * confirm shakes, and the check stops there, so only one field shakes at a time. Next, differing
 * new passwords shake the confirm field and show a toast. Only a filled and matching form reaches
 * submitChangePassword.
 */
package net.dramevel.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 修改密码的提交：空的输入框抖动提示，两次新密码不一致时提示，否则提交。
 */
public class ShakeClickListener implements View.OnClickListener {

	private final ActivityAccountSecurity activity;
	private final Animation shakeAnimation;

	public ShakeClickListener(ActivityAccountSecurity activity, Animation shakeAnimation) {
		this.activity = activity;
		this.shakeAnimation = shakeAnimation;
	}

	@Override
	public void onClick(View v) {
		EditText[] edits = {activity.oldPwdEdit, activity.newPwdEdit, activity.confirmPwdEdit};
		for (EditText edit : edits) {
			if (TextUtils.isEmpty(edit.getText())) {
				edit.startAnimation(shakeAnimation);
				return;
			}
		}
		// The comparison is exact, so a trailing space on one side counts as a mismatch.
		if (!activity.newPwdEdit.getText().toString().equals(activity.confirmPwdEdit.getText().toString())) {
			activity.confirmPwdEdit.startAnimation(shakeAnimation);
			Toast.makeText(activity, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.submitChangePassword();
	}
}
