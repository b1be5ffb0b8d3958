/*
 * Requests the teacher list for the course passed in the "teacher_list" extra. It also offers
 * retry and network-settings buttons inside the loading-failed layout. onCreate binds the views,
 * wires both buttons to this activity's onClick, then posts a request keyed by the course's
 * product id. The response goes to TeacherLoadCallback, which is handed this activity.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.CourseInformation;
import net.ixleria.lib.net.NetworkManager;

/**
 * Activity老师列表
 */
public class ActivityTeacherList extends ActivityBase implements View.OnClickListener {
	ListView teacherList;
    private CourseInformation courseInfo;
	LinearLayout loadingLayout;
	LinearLayout loadingFailedLayout;

	private void initViews() {
		teacherList = (ListView) findViewById(R.id.list_teacher);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
	}

	/**
	 * Built when the activity object is constructed, before onCreate runs initViews.
	 */
	TeacherRefreshListener refreshListener = new TeacherRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);
		initViews();
		// Both buttons are looked up inside loadingFailedLayout, so initViews must run first or
		// this throws a NullPointerException.
		Button refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
		Button checkNetwork = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
		checkNetwork.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		courseInfo = (CourseInformation) getIntent().getSerializableExtra("teacher_list");
		loadTeachers(courseInfo);

	}

	/**
	 * 讲师列表
	 *
	 * @param courseInfoName
	 */
	private void loadTeachers(CourseInformation courseInfoName) {

		Map<String, String> params = new HashMap<String, String>();
		// Only the product id is sent; for example, a product id of 42 is posted as
		// productId="42".
		params.put("productId", String.valueOf(courseInfoName.getProductId()));
		// The request is asynchronous: the method returns at once and TeacherLoadCallback gets the
		// result later.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.TEACHER_LIST, params, null, new TeacherLoadCallback(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_refresh:
            // Re-reads the intent extra instead of reusing the field, so a retry asks for the
            // course the activity was started with.
            courseInfo = (CourseInformation) getIntent().getSerializableExtra("teacher_list");
			loadTeachers(courseInfo);
			break;
		case R.id.btn_check_network:
			// 检查网络
			Intent intent = null;
			// Above API 10 the system wireless-settings action is used; on API 10 and below the
			// settings screen is addressed by explicit component with ACTION_VIEW.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				ComponentName component = new ComponentName("com.android.settings",
						"com.android.settings.WirelessSettings");
				intent.setComponent(component);
				intent.setAction(Intent.ACTION_VIEW);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
