/*
 * Drives an expandable list in which each group is a course and its children are the profile
 * entries stored in a SparseArray under that course's product id. Count and child lookups go from
 * group position to Course, then to product id, then to the child list, returning 0 or null when
 * no list is stored. Group rows show the course name, with an arrow and background that match the
 * expanded state. Child rows show recipient, address and delivery status. They wire clicks that
 * open the revise screen for editable profiles and the delivery query screen for shipped ones.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.bean.Profile;
import net.dramevel.ui.activity.DeliveryQueryActivity;
import net.dramevel.ui.activity.ProfileReviseActivity;

public class ProfileAdapter extends BaseExpandableListAdapter {

    private ArrayList<Course> mGroupData = new ArrayList<>();

    /**
     * Child lists are keyed by Course product id, not by group position.
     */
    private SparseArray<ArrayList<Profile>> mChildData = new SparseArray<>();

    private Context mContext;

    /**
     * Stores the caller's list and SparseArray as given, so later changes to them appear after
     * notifyDataSetChanged.
     */
    public ProfileAdapter(Context context, ArrayList<Course> groupData, SparseArray<ArrayList<Profile>> childData) {
        mContext = context;
        mGroupData = groupData;
        mChildData = childData;
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position outside mGroupData throws IndexOutOfBoundsException, which is caught so
        // the count falls back to 0, the same result as a course with no stored list.
        try {
            if (mGroupData.get(groupPosition) != null) {
                Course course = mGroupData.get(groupPosition);
                if (mChildData.get(course.getProductId()) != null) {
                    return mChildData.get(mGroupData.get(groupPosition).getProductId()).size();
                }
            }
        } catch (IndexOutOfBoundsException e) {
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the course has no stored list; an out-of-range childPosition still
        // throws from ArrayList.get.
        if (mChildData.get(mGroupData.get(groupPosition).getProductId()) != null) {
            return mChildData.get(mGroupData.get(groupPosition).getProductId()).get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns the product id of the course at the given group position, the same key used for
     * mChildData.
     */
    public int getCourseId(int position) {
        return mGroupData.get(position).getProductId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A group view is inflated only when no recycled view is passed in.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_group, parent, false);
        Course course = mGroupData.get(groupPosition);
        TextView text_course_name = (TextView) ViewHolder.get(convertView, R.id.text_course_name);
        ImageView img_group = (ImageView) ViewHolder.get(convertView, R.id.img_group);
        RelativeLayout relative_group = (RelativeLayout) ViewHolder.get(convertView, R.id.relative_group);

        if (course != null) {
            text_course_name.setText(course.getName());
        }

        // Both states set the icon and the background, because convertView may come from a row
        // that was in the other state.
        if (isExpanded) {
            img_group.setImageResource(R.drawable.icon_arrow_up);
            relative_group.setBackgroundResource(R.drawable.profile_down_shape);
        } else {
            img_group.setImageResource(R.drawable.icon_arrow_down);
            relative_group.setBackgroundResource(R.drawable.profile_shape);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_child, parent, false);

        // Looks up the child list through the group's product id, the same path used by
        // getChildrenCount.
        ArrayList<Profile> arrayList = mChildData.get(mGroupData.get(groupPosition).getProductId());
        final Profile profile = arrayList.get(childPosition);
        TextView text_name_phone = (TextView) ViewHolder.get(convertView, R.id.text_name_phone);
        TextView text_detail_address = (TextView) ViewHolder.get(convertView, R.id.text_detail_address);
        TextView text_name = (TextView) ViewHolder.get(convertView, R.id.text_name);
        TextView text_delivery_status = (TextView) ViewHolder.get(convertView, R.id.text_delivery_status);
        TextView text_delivery_status2 = (TextView) ViewHolder.get(convertView, R.id.text_delivery_status2);
        TextView text_delivery_info = (TextView) ViewHolder.get(convertView, R.id.text_delivery_info);
        ImageView img_time = (ImageView) ViewHolder.get(convertView, R.id.img_time);
        ImageView img_delivery = (ImageView) ViewHolder.get(convertView, R.id.img_delivery);
        LinearLayout linear_child = (LinearLayout) ViewHolder.get(convertView, R.id.linear_child);
        LinearLayout linear_delivery = (LinearLayout) ViewHolder.get(convertView, R.id.linear_delivery);

        TextView text_revise_profile_address = (TextView) ViewHolder.get(convertView, R.id.text_revise_profile_address);

        // Editable profiles get an enabled button whose click passes the Profile to
        // ProfileReviseActivity as the profile_revise_address extra. Otherwise the button is
        // disabled, and a disabled view does not fire its click listener.
        if (profile.isCanEdit()) {
            text_revise_profile_address.setBackgroundResource(R.drawable.bg_revise_profile);
            text_revise_profile_address.setEnabled(true);
            text_revise_profile_address.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the screen is opened; the
                    // status-2 listener does the same.
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(mContext, ProfileReviseActivity.class);
                    intent.putExtra("profile_revise_address", profile);
                    mContext.startActivity(intent);
                }
            });
        } else {
            text_revise_profile_address.setBackgroundResource(R.drawable.bg_revise_profile_unable);
            text_revise_profile_address.setEnabled(false);
        }


        // The last child in the course gets profile_child_shape, and every other child gets
        // profile_child_last_shape.
        if (childPosition == arrayList.size() - 1) {
            linear_child.setBackgroundResource(R.drawable.profile_child_shape);

        } else {
            linear_child.setBackgroundResource(R.drawable.profile_child_last_shape);
        }

        if (profile != null) {
            // Recipient name and phone share one line, separated by two spaces; the address
            // follows on its own labelled line.
            text_name_phone.setText("收件人：" + profile.getReceiver() + "  " + profile.getMobile());
            text_detail_address.setText("收货地址：" + profile.getAddress());
            text_name.setText(profile.getProfileName());
            // Status 1 is the preparing state. It shows the shipping note and clears both the code
            // text and its listener, so a recycled row from status 2 does not keep a tappable
            // code.
            switch (profile.getStatus()) {
                case 1:
                    linear_delivery.setVisibility(View.VISIBLE);
                    text_delivery_status.setText("发货说明：" + profile.getDescribtion());
                    text_delivery_status2.setText("");
                    text_delivery_status2.setOnClickListener(null);
                    img_time.setImageResource(R.drawable.icon_time2);
                    text_delivery_info.setText("配货中");
                    img_delivery.setImageResource(R.drawable.icon_delivery2);
                    break;
                // Status 2 shows the shipping time, courier and code. Tapping the code opens
                // DeliveryQueryActivity with the code as the DeliveryCode extra.
                case 2:
                    linear_delivery.setVisibility(View.VISIBLE);
                    text_delivery_status.setText("发货时间：" + profile.getDeliveryTimeStr2());
                    text_delivery_status2.setText(profile.getDeliveryCode());
                    img_time.setImageResource(R.drawable.icon_delivery_two);
                    text_delivery_info.setText(profile.getdCompany() + ": ");
                    img_delivery.setImageResource(R.drawable.icon_delivery3);
                    text_delivery_status2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(mContext, DeliveryQueryActivity.class);
                            intent.putExtra("DeliveryCode", profile.getDeliveryCode());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                // Status 3 hides the delivery row and shows the refund-cancelled note.
                case 3:
                    linear_delivery.setVisibility(View.GONE);
                    img_time.setImageResource(R.drawable.icon_delivery_two);
                    text_delivery_status.setText("退款取消配送");
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; interaction goes through the click listeners
        // set in getChildView.
        return false;
    }
}
