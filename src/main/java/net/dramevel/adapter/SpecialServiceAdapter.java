/*
 * Shows each special service of a course as an icon only, mapping its numeric special id to a
 * drawable in a switch. The ids are fixed in code, so a service id missing from the table shows an
 * empty image.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

public class SpecialServiceAdapter extends BaseRecyclerAdapter<CourseInfoBO.DataBean.SpecialListBean> {

    public SpecialServiceAdapter(Context context, List<CourseInfoBO.DataBean.SpecialListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // item_special_service must contain img_service. No text is bound in this adapter.
        return R.layout.item_special_service;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CourseInfoBO.DataBean.SpecialListBean bean) {
        ImageView img_service = (ImageView) holder.itemView.findViewById(R.id.img_service);

        // SpecialId picks the icon. An id not listed clears the image, so the ImageView shows no
        // image left over from an earlier binding.
        switch (bean.getSpecialId()) {
            // Each listed id sets one drawable and breaks. SpercialServiceAdapter repeats the same
            // id table, so adding a service means changing both adapters.
            case 17://讲义
                img_service.setImageResource(R.drawable.icon_service_freehandouts);
                break;
            case 18://课程下载
                img_service.setImageResource(R.drawable.iconn_service_download);
                break;
            case 20://学习计划
                img_service.setImageResource(R.drawable.icon_service_plan);
                break;
            case 27://课程组合购买
                img_service.setImageResource(R.drawable.icon_service_combination);
                break;
            case 29://短信提醒
                img_service.setImageResource(R.drawable.icon_service_sms);
                break;
            case 34://测试
                img_service.setImageResource(R.drawable.icon_service_test);
                break;
            // Case order does not affect matching. 26 and 32 come after 34 here but are found the
            // same way.
            case 26://微信群答查
                img_service.setImageResource(R.drawable.icon_service_group);
                break;
            case 32://线下讲座
                img_service.setImageResource(R.drawable.icon_service_offline);
                break;
            case 38://通话连接
                img_service.setImageResource(R.drawable.icon_service_phone_connection);
                break;

            default:
                img_service.setImageDrawable(null);
                break;
        }
    }
}
