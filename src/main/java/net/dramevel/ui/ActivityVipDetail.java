/*
 * Loads one VIP course by the "productId" extra and shows its summary, image and syllabus. Each
 * syllabus section is inflated as its own view with a nested list. onCreate checks the id,
 * finishing with a toast when it is absent and otherwise posting the detail request. Responses go
 * to callback classes that are handed this activity. loadKnowledge and loadResourceByType are
 * public entry points that post further requests for a knowledge item or a chapter resource.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.VipItemListsAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.VipCourseDetail;
import net.dramevel.widget.CustomListView;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * Activity详情
 */
public class ActivityVipDetail extends ActivityBase {



	ImageView backButton;
	ImageView courseIcon;
	LinearLayout courseListLayout;
	LinearLayout courseInfoLayout;
	RadioGroup tabGroup;
	ScrollView imageScrollView;
	TextView summaryText;
	LinearLayout loadingLayout;
	TextView productNameText;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_left_back);
		courseIcon = (ImageView) findViewById(R.id.img_course_icon);
		courseInfoLayout = (LinearLayout) findViewById(R.id.linear_course_info);
		courseListLayout = (LinearLayout) findViewById(R.id.linear_course_list);
		tabGroup = (RadioGroup) findViewById(R.id.group_tab);
		imageScrollView = (ScrollView) findViewById(R.id.scrollview_course_img);
		summaryText = (TextView) findViewById(R.id.text_vip_summary);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_waiting);
		productNameText = (TextView) findViewById(R.id.tv__productName);
	}

	/**
	 * Adds one section per course detail to courseListLayout, titled with its product name and
	 * listing its child nodes. Existing sections are not removed first, so each call appends.
	 */
	void showSyllabus(ArrayList<VipCourseDetail> courseDetails) {


		for (int i = 0; i < courseDetails.size(); i++) {

			View p_view = LayoutInflater.from(mContext).inflate(R.layout.view_syllabus, null);
			TextView parent = (TextView) p_view.findViewById(R.id.text_syllabus_title);
			CustomListView syllabusList = (CustomListView) p_view.findViewById(R.id.list_syllabus);
			parent.setText(courseDetails.get(i).getProductName());
			// Each section gets its own adapter, and the click listener is given that adapter so
			// it can look up the item tapped in this section.
			VipItemListsAdapter listsAdapter = new VipItemListsAdapter(mContext, courseDetails.get(i).getChildNodes());

			syllabusList.setAdapter(listsAdapter);

			syllabusList.setOnItemClickListener(new SyllabusItemClickListener(this,listsAdapter));

			courseListLayout.addView(p_view);



			// Hidden on the first pass of the loop; with an empty list the loop never runs and the
			// loading layout stays visible.
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}

		}

	}

	private void bindListeners() {
		backButton.setOnClickListener(new VipDetailBackClickListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	/**
	 * Parsed from the extra in onCreate; stays 0 when the extra is missing.
	 */
	int productId;
	DetailListener detailListener = new DetailListener(this);

	private void loadDetail(String productId) {


		HashMap<String, String> params = new HashMap<String, String>();
		// sid is only added when present here, while loadKnowledge and loadResourceByType add it
		// unconditionally.
		if (mPrefs.getSid() != null) {
			params.put("sid", mPrefs.getSid());
		}
		if (isWifi) {
			params.put("wifi", "on");
		} else {
			params.put("wifi", "off");
		}
		// Sent as the original string from the extra, not as the parsed int field.
		params.put("productId", productId);

		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.VIP_COURSE_DETAIL, params, null, new DetailCallback(this));
	}

	/**
	 * Public. The response is handled by VipDetailKnowledgeCallback.
	 */
	public void loadKnowledge(String knowId) {

		HashMap<String, String> params = new HashMap<>();
		params.put("sid", mPrefs.getSid());
		params.put("knowId", knowId);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.KNOWLEDGE, params, null, new VipDetailKnowledgeCallback(this));
	}

	public void loadResourceByType(String type, String chapterId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("type", type);
		params.put("id", chapterId);
		// user_type is fixed at "1" for every resource request.
		params.put("user_type", "1");
		LogUtil.d(TAG, "------------------" + "id : " + chapterId + "------------" + "type : " + type);
		NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.RESOURCE_BY_TYPE, params, null, new ResourceCallback(this));

	}

	CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_detail);
		initViews();
		// The extra is a string; Integer.parseInt throws NumberFormatException on non-numeric
		// text, before the null check below is reached.
		String id = getIntent().getStringExtra("productId");
		if (id != null) {
			productId = Integer.parseInt(id);
		}
		// Created in code rather than inflated; setChecked(false) runs before the listener is
		// attached, so nothing fires during setup.
		checkBox = new CheckBox(this);
		checkBox.setChecked(false);
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
		if (null == id) {
			ToastFactory.showToast(mContext, getString(R.string.code_failed_find_course));
			// finish() does not end onCreate, so bindListeners below still runs; that works
			// because initViews has already bound the views.
			finish();
		}else{
			loadDetail(id);
		}

		bindListeners();
	}

}
