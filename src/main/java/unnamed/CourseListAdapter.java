/*
 * Feeds an ExpandableListView whose groups are courses and whose children are the delivery
 * profiles of each course. Children are found by parsing a course's productId to an int and
 * looking it up in the productProfiles SparseArray, so productId must hold a numeric string. Group
 * rows show the course name, with an arrow and background that follow the expanded state. Child
 * rows show receiver, address and a delivery section chosen by profile status, with buttons that
 * open the address revision and delivery query screens. Row views are reused, and their child
 * views are found through ViewFinder's tag cache.
 */
package unnamed;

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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.bean.Profile;
import net.dramevel.ui.activity.DeliveryQueryActivity;
import net.dramevel.ui.activity.ProfileReviseActivity;

public class CourseListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The constructor keeps the lists it is given, so changes the caller makes to them show up on
     * the next refresh.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    private SparseArray<ArrayList<Profile>> productProfiles = new SparseArray<>();

    public CourseListAdapter(Context context, ArrayList<Course> courses,SparseArray<ArrayList<Profile>> productProfiles) {
        this.context=context;
        this.courses = courses;
        this.productProfiles = productProfiles;
    }

    @Override
    public int getGroupCount() {
        return courses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null course, a course with no entry in productProfiles, or a position outside the list
        // gives 0 children. A non-numeric productId still throws NumberFormatException.
        try {
            if (courses.get(groupPosition)!=null){
                if(productProfiles.get(Integer.parseInt(courses.get(groupPosition).getProductId()))!=null){
                    return productProfiles.get(Integer.parseInt(courses.get(groupPosition).getProductId())).size();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the course has no profile list.
        if(productProfiles.get(Integer.parseInt(courses.get(groupPosition).getProductId()))!=null){
            return productProfiles.get(Integer.parseInt(courses.get(groupPosition).getProductId())).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profile_group, parent, false);
        }
        Course course = courses.get(groupPosition);
        TextView nameTxt = ViewFinder.findView(convertView, R.id.text_course_name);
        ImageView imgGroup = ViewFinder.findView(convertView, R.id.img_group);
        RelativeLayout relativeGroup = ViewFinder.findView(convertView, R.id.relative_group);
        if (course!=null){
            nameTxt.setText(course.getName());
        }
        // Arrow and background are set in both branches because a recycled row may carry the other
        // state.
        if (isExpanded) {
            imgGroup.setImageResource(R.drawable.icon_arrow_up);
            relativeGroup.setBackgroundResource(R.drawable.profile_down_shape);
        } else {
            imgGroup.setImageResource(R.drawable.icon_arrow_down);
            relativeGroup.setBackgroundResource(R.drawable.profile_shape);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profile_child, parent, false);
        }
        ArrayList<Profile> profiles = productProfiles.get(Integer.parseInt(courses.get(groupPosition).getProductId()));
        final Profile profile = profiles.get(childPosition);
        TextView nameAndPhone = ViewFinder.findView(convertView, R.id.text_name_phone);
        TextView detailAddress = ViewFinder.findView(convertView, R.id.text_detail_address);
        TextView profileName = ViewFinder.findView(convertView, R.id.text_name);
        TextView delivery = ViewFinder.findView(convertView, R.id.text_delivery_status);
        TextView deliveryStatus2 = ViewFinder.findView(convertView, R.id.text_delivery_status2);
        TextView deliveryInfo = ViewFinder.findView(convertView, R.id.text_delivery_info);
        ImageView imgTime = ViewFinder.findView(convertView, R.id.img_time);
        ImageView imgDelivery = ViewFinder.findView(convertView, R.id.img_delivery);
        LinearLayout linearChild = ViewFinder.findView(convertView, R.id.linear_child);
        LinearLayout linearDelivery = ViewFinder.findView(convertView, R.id.linear_delivery);
        TextView textRevise = ViewFinder.findView(convertView, R.id.text_revise_profile_address);
        // Both branches reset the revise button, since a recycled row may keep an earlier
        // profile's state and listener.
        if(profile.isCanEdit()){
            textRevise.setBackgroundResource(R.drawable.bg_revise_profile);
            textRevise.setEnabled(true);
            // The listener captures this row's profile and passes it to the revise screen as the
            // extra "profile_revise_address".
            textRevise.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, ProfileReviseActivity.class);
                    intent.putExtra("profile_revise_address", profile);
                    context.startActivity(intent);
                }
            });
        }else{
            textRevise.setBackgroundResource(R.drawable.bg_revise_profile_unable);
            textRevise.setEnabled(false);
        }

        // The drawable depends on whether this is the group's last child. With 3 profiles, only
        // childPosition 2 takes the first branch.
        if (childPosition==profiles.size()-1){
            linearChild.setBackgroundResource(R.drawable.profile_child_shape);
        }else{
            linearChild.setBackgroundResource(R.drawable.profile_child_last_shape);
        }

        if (profile!=null){
             nameAndPhone.setText("收件人："+profile.getReceiver()+"  "+profile.getMobile());
             detailAddress.setText("收货地址："+profile.getAddress());
             profileName.setText(profile.getProfileName());
            // Status 1 shows the packing label, 2 shows ship time, carrier and tracking code, and
            // 3 shows the refund label with the delivery section hidden. Other values leave these
            // views as they were.
            switch (profile.getStatus()){
                case 1:
                    linearDelivery.setVisibility(View.VISIBLE);
                    delivery.setText("发货说明："+profile.getDescribtion());
                    imgTime.setImageResource(R.drawable.icon_time2);
                    deliveryInfo.setText("配货中");
                    imgDelivery.setImageResource(R.drawable.icon_delivery2);
                    // Text and listener are cleared so a recycled status-2 row does not keep its
                    // tracking code or click target.
                    deliveryStatus2.setText("");
                    deliveryStatus2.setOnClickListener(null);
                    break;
                case 2:
                    linearDelivery.setVisibility(View.VISIBLE);
                    delivery.setText("发货时间："+profile.getDeliveryTimeStr2());
                    deliveryStatus2.setText(profile.getDeliveryCode());
                    imgTime.setImageResource(R.drawable.icon_delivery_two);
                    deliveryInfo.setText(profile.getdCompany()+": ");
                    imgDelivery.setImageResource(R.drawable.icon_delivery3);
                    // Tapping the tracking code opens the delivery query screen with that code as
                    // "DeliveryCode".
                    deliveryStatus2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(context, DeliveryQueryActivity.class);
                                intent.putExtra("DeliveryCode",profile.getDeliveryCode());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    linearDelivery.setVisibility(View.GONE);
                    imgTime.setImageResource(R.drawable.icon_delivery_two);
                    delivery.setText("退款取消配送");
                    break;
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; only the buttons inside a child row react to taps.
        return false;
    }
    /**
     * Returns the raw string id, before the int parsing used for lookups.
     */
    public String getProductIdAt(int groupPosition) {
        return courses.get(groupPosition).getProductId();
    }
}
