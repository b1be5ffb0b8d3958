/*
 * Lists VipChildNode entries using the same item_syllabus row layout as SyllabusAdapter, but shows
 * only the knowledge name. The svip icon appears only for nodes whose userPlay is "2".
 * getKnowledgeId lets a caller map a tapped position to its knowledge id. The array is held by
 * reference and its length sets the row count.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.bean.VipChildNode;

public class VipItemListsAdapter extends BaseAdapter{


	private Context mContext;

	private VipChildNode[] mData;

	public VipItemListsAdapter(Context context, VipChildNode[] data) {
		super();

		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getKnowledgeId(int position) {

		// The position must be inside the array, or this throws ArrayIndexOutOfBoundsException.
		return mData[position].getKnowledgeId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Reuses the syllabus row layout; the parts this list does not need are hidden just
			// below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_syllabus, parent, false);
		}

		LinearLayout bookAudition = (LinearLayout) ViewHolder.get(convertView, R.id.linear_book_audition);
		TextView name = (TextView) ViewHolder.get(convertView, R.id.text_knowledge_name);
		TextView teacherName = (TextView) ViewHolder.get(convertView, R.id.text_knowledge_teacherName);
		ImageView vipSIcon = (ImageView) ViewHolder.get(convertView, R.id.img_svip);
		
		// The teacher name, audition block and svip icon are hidden on every bind, so a recycled
		// row starts with all three hidden.
		teacherName.setVisibility(View.GONE);
		bookAudition.setVisibility(View.GONE);
		vipSIcon.setVisibility(View.GONE);

		// A null userPlay skips the check and leaves the icon hidden. A value of "2" shows the
		// icon, and any other value keeps it hidden.
		if (mData[position].getUserPlay() != null) {
			if (mData[position].getUserPlay().equals("2")) {

				vipSIcon.setVisibility(View.VISIBLE);
			} else {
				vipSIcon.setVisibility(View.GONE);
			}
		}
		name.setText(mData[position].getKnowledgeName());

		return convertView;
	}

}
