/*
 * Presents one HTML text block as a single-row list. The row renders the markup with an image
 * getter bound to its TextView and makes links respond to taps.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.utils.CourseDetailImageGetter;

public class CourseDetailInfoAdapter extends BaseAdapter {

    private final String TAG = CourseDetailInfoAdapter.class.getSimpleName();
    private Context mContext;
    private String mInfo;

    public CourseDetailInfoAdapter(Context context, String info) {
        mContext = context;
        mInfo = info;
    }

    @Override
    public int getCount() {
        // Always one row, even when the text is empty.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_view, parent, false);
        }
        // With null or empty text, the inflated row is returned without content instead of being
        // rendered.
        if (!TextUtils.isEmpty(mInfo)) {
            TextView textInfo = ViewHolder.get(convertView, R.id.text_info);
            // Needed for links in the HTML to react to taps.
            textInfo.setMovementMethod(LinkMovementMethod.getInstance());
            textInfo.setText(Html.fromHtml(mInfo, new CourseDetailImageGetter(mContext, textInfo), null));
        }
        return convertView;
    }
}
