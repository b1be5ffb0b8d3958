/*
 * Gives context, items and row layout to CommonAdapter and fills each row in bindView with cover,
 * title, teacher names and an SVIP mark. refreshData and getPositionCourse pass straight through
 * to setData and getItem.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.utils.ImageLoader;

/**
 * 会员课程列表：封面、课程名（或课节名）、主讲老师，SVIP 专享的课程带标记。
 */
public class VipCourseAdapter extends CommonAdapter<VipCourseFree> {

    public VipCourseAdapter(Context context, List<VipCourseFree> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void refreshData(List<VipCourseFree> data) {
        setData(data);
    }

    public VipCourseFree getPositionCourse(int position) {
        return getItem(position);
    }

    @Override
    public void bindView(int position, View view, VipCourseFree item) {
        ImageView cover = (ImageView) view.findViewById(R.id.img_vip_course);
        TextView name = (TextView) view.findViewById(R.id.text_vip_course_name);
        TextView teacher = (TextView) view.findViewById(R.id.text_vip_course_teacher);
        View svip = view.findViewById(R.id.img_vip_course_svip);
        ImageLoader.getInstance().displayImage(view.getContext(), ImageLoader.SIZE_SMALL, item.getProductImg(), cover);
        // The course name shows when isShowName is set or there is no knowledge name, and the
        // knowledge name shows otherwise. For example, isShowName false with a knowledge name
        // present shows the lesson's name.
        name.setText(item.isShowName() || item.getKnowledgeName() == null ? item.getProductName() : item.getKnowledgeName());
        teacher.setText(item.getTeacherNames());
        // The mark is set to GONE in the other case so that a row view bound before does not keep
        // it. Calling equals on the constant means a null userPlay does not throw.
        svip.setVisibility(VipCourseFree.SVIP.equals(item.getUserPlay()) ? View.VISIBLE : View.GONE);
    }
}
