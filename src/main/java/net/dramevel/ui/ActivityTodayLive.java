/*
 * Shows today's date and the list of today's live sessions, fetched by a POST with no parameters
 * to the today-live endpoint. onCreate runs initViews, showToday, bindListeners and loadLives in
 * that order. showToday also looks up the retry and check-network buttons, so bindListeners
 * depends on it having run. isLoading is set before each request and blocks further loads until it
 * is reset.
 */
package net.dramevel.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.adapter.TodayLiveAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.TodayLive;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * Activity当日直播
 */
public class ActivityTodayLive extends ActivityBase implements View.OnClickListener {
	TextView dateText;
	ListView liveList;
	LinearLayout emptyLayout;
	LinearLayout loadingFailedLayout;
	LinearLayout loadingLayout;
	SwipeRefreshLayout refreshLayout;

	private Button refreshButton;
	private Button checkNetworkButton;
	TodayLiveAdapter liveAdapter;

	/**
	 * Package-private, so classes handed this activity can read or reset it; while true, loadLives
	 * sends nothing.
	 */
	boolean isLoading = false;

	ArrayList<TodayLive> todayLives = new ArrayList<>();

	private void initViews() {
		dateText = (TextView) findViewById(R.id.text_todayLive_data);
		liveList = (ListView) findViewById(R.id.list_todayLive);
		loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

	}

	TodayLiveCallback liveCallback = new TodayLiveCallback(this);

	/**
	 * 加载当日直播，已在加载时不重复请求
	 *
	 * @param refresh
	 */
	final void loadLives(boolean refresh) {
		// A swipe refresh or retry tap during a pending request is dropped here rather than
		// queued.
		if (isLoading) {
			return;

		}
		isLoading = true;
		HashMap<String, String> params = new HashMap<String, String>();

		// The refresh flag is passed unchanged to LiveLoadCallback; the first load and the retry
		// button both pass false.
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.TODAY_LIVE, params, null, new LiveLoadCallback(this, refresh));
	}

	private void bindListeners() {
		checkNetworkButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		refreshLayout.setColorSchemeResources(R.color.first_pager_radio);
		refreshLayout.setOnRefreshListener(new LiveRefreshListener(this));

		liveList.setOnItemClickListener(new LiveItemClickListener(this));

	}

	private void showToday() {
		long time = System.currentTimeMillis();
		Date today = new Date(time);
		// The E pattern letter adds the day-of-week name in the default locale after the date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 E");
		String year = sdf.format(today);
		LogUtil.d(TAG, ", year: " + year);
		dateText.setText("Today is " + year);

		// The button lookups sit here rather than in initViews, which is why showToday must run
		// before bindListeners.
		refreshButton = (Button) loadingFailedLayout.findViewById(R.id.btn_refresh);
		checkNetworkButton = (Button) loadingFailedLayout.findViewById(R.id.btn_check_network);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_refresh:
			loadLives(false);
			break;
		case R.id.btn_check_network:
			// 检查网络
			Intent intent = null;
			// Above API 10 the system wireless-settings action is used; older versions open the
			// settings component by class name with ACTION_VIEW.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_live);
		initViews();
		showToday();
		bindListeners();
		loadLives(false);

	}
}
