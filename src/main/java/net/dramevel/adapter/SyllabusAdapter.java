/*
 * Lists the knowledge points of a course outline, showing each one's name, teacher, date and time,
 * and an audition label. Rows themselves are not clickable. The only interaction is the audition
 * label, whose text, visibility and click action depend on the preview status string. Clicks call
 * back into the owning ActivityCourseInformation through loadPreview or submitTypedId. For status
 * "2", a click also stores a TodayLiveInfo in the static field of ActivityDetailShare.
 */
package net.dramevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.bean.KnowledgeList;
import net.dramevel.bean.TodayLiveInfo;
import net.dramevel.ui.ActivityCourseInformation;
import net.dramevel.ui.ActivityDetailShare;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 课程大纲适配器
 */
public class SyllabusAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity rather than a Context, so the click handlers can call its
	 * loadPreview and submitTypedId methods.
	 */
	ActivityCourseInformation mContext;
	private KnowledgeList[] mKnowledgeList;
	/**
	 * Copied into the TodayLiveInfo built when a status "2" label is clicked.
	 */
	int productId;
	public SyllabusAdapter(ActivityCourseInformation context, KnowledgeList[] knowledgeList, int productIds) {
		super();
		mContext = context;
		mKnowledgeList = knowledgeList;
		productId = productIds;
	}

	@Override
	public int getCount() {
		return mKnowledgeList.length;
	}

	@Override
	public Object getItem(int position) {
		return mKnowledgeList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener below can capture the item for this row.
		final KnowledgeList knowledgeList = mKnowledgeList[position];
		
		LogUtil.d("knowledge list---", knowledgeList.toString());
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_syllabus, parent, false);
		}

		LinearLayout linearSyllabus = (LinearLayout) ViewHolder.get(convertView, R.id.linear_item_syllabus);
		TextView name = (TextView) ViewHolder.get(convertView, R.id.text_knowledge_name);
		TextView teacherName = (TextView) ViewHolder.get(convertView, R.id.text_knowledge_teacherName);
		TextView time = (TextView) ViewHolder.get(convertView, R.id.text_knowledge_time);
		TextView bookAudition = (TextView) ViewHolder.get(convertView, R.id.text_book_audition);

		ImageView vipPlayIcon = (ImageView) ViewHolder.get(convertView, R.id.img_vip_play);
		ImageView vipSIcon = (ImageView) ViewHolder.get(convertView, R.id.img_svip);

		// Both VIP icons are hidden on every bind, and nothing in this adapter shows them again.
		vipPlayIcon.setVisibility(View.GONE);
		vipSIcon.setVisibility(View.GONE);


		// Status "1" shows book_free_audition, "2" or "3" shows free_audition, and any other value
		// hides the label. getPreviewStatus must not return null, because equals is called on its
		// result.
		if (knowledgeList.getPreviewStatus().equals(String.valueOf(1))) {
			bookAudition.setVisibility(View.VISIBLE);
			bookAudition.setText(mContext.getString(R.string.book_free_audition));
		} else if (knowledgeList.getPreviewStatus().equals(String.valueOf(2)) || knowledgeList.getPreviewStatus().equals(String.valueOf(3))) {
			bookAudition.setVisibility(View.VISIBLE);
			bookAudition.setText(mContext.getString(R.string.free_audition));
		} else {
			bookAudition.setVisibility(View.GONE);
		}

		// Each bind sets a new listener that replaces the old one, so a recycled row acts on the
		// item it shows now, not the one it showed before.
		bookAudition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (knowledgeList.getPreviewStatus().equals(String.valueOf(1))) {
					LogUtil.d("SyllabusAdapter", "BOOK_FREE_AUDITION");

					// Status "1" asks the activity to load a preview for this knowledge point's
					// id, turned into a string.
					mContext.loadPreview(String.valueOf(knowledgeList.getId()));
				} else if (knowledgeList.getPreviewStatus().equals(String.valueOf(2))) {
					// The last argument to submitTypedId is false for status "2" and true for
					// status "3". Only status "2" also prepares a TodayLiveInfo.
					mContext.submitTypedId(knowledgeList.getConsumerType(), String.valueOf(knowledgeList.getId()), false);
					TodayLiveInfo liveInfo = new TodayLiveInfo();

					liveInfo.setTeacherNameStr(knowledgeList.getTeacherNameStr());
					liveInfo.setName(knowledgeList.getName());
					liveInfo.setProductId(productId);

					// This static field is shared across the app and is overwritten by each status
					// "2" click. It holds the teacher names, name and product id for
					// ActivityDetailShare to read.
					ActivityDetailShare.todayLiveInfo = liveInfo;
				} else if (knowledgeList.getPreviewStatus().equals(String.valueOf(3))) {

					mContext.submitTypedId(knowledgeList.getConsumerType(), String.valueOf(knowledgeList.getId()), true);
				}
			}
		});
		name.setText(knowledgeList.getName());

		teacherName.setText(mContext.getString(R.string.competitive_teacher) + ": " + knowledgeList.getTeacherNameStr());
		// Builds course_item_time + date + " " + start + "-" + end, so a start of 09:00 and an end
		// of 10:00 give "… 09:00-10:00".
		time.setText(mContext.getString(R.string.course_item_time) + knowledgeList.getStarDate() + " " + knowledgeList.getStartTime() + "-" + knowledgeList.getEndTime());

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {

		// Returning false makes every outline row unclickable; only the audition label responds to
		// taps.
		return false;
	}
}
