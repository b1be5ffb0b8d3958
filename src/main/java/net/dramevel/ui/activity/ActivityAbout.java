/*
 * Shows the app version on the about screen. It is prefixed with "inner test " when
 * ApiUrls.isInternal is set, else with "mobitest " when the API host contains "mobitest", and
 * otherwise it has no prefix.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import net.dramevel.R;

import unnamed.ApiUrls;
import unnamed.DeviceInfoHelper;

public class ActivityAbout extends BaseActivity {

	TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		versionText = (TextView) findViewById(R.id.text_version);
		versionText.setText((ApiUrls.isInternal ? "inner test " : (ApiUrls.getInstance().getApiHost().contains("mobitest") ? "mobitest " : "")) + DeviceInfoHelper.getAppVersion());
	}

}
