/*
 * Shows each special service of a course as a row with an icon and the text carried by the bean.
 * It uses the same fixed id-to-drawable table as SpecialServiceAdapter, but a different layout and
 * an added text view.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

public class SpercialServiceAdapter extends BaseRecyclerAdapter<CourseInfoBO.DataBean.SpecialListBean> {

    public SpercialServiceAdapter(Context context, List<CourseInfoBO.DataBean.SpecialListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // item_service must contain both img_service and tv_service_name. If either id is missing,
        // findViewById returns null and the bind throws NullPointerException.
        return R.layout.item_service;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CourseInfoBO.DataBean.SpecialListBean bean) {
        ImageView img_service = (ImageView) holder.itemView.findViewById(R.id.img_service);
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_service_name);

        // The name comes from specialContent, but only for listed ids. An unknown id clears both
        // icon and text, so a reused holder shows none of its earlier content.
        switch (bean.getSpecialId()) {
            // Every listed case does the same two steps and differs only in the drawable. The
            // cases must stay in step with SpecialServiceAdapter when an id is added.
            case 17://讲义
                img_service.setImageResource(R.drawable.icon_service_freehandouts);
                nameView.setText(bean.getSpecialContent());
                break;
            case 18://课程下载
                img_service.setImageResource(R.drawable.iconn_service_download);
                nameView.setText(bean.getSpecialContent());
                break;
            case 20://学习计划
                img_service.setImageResource(R.drawable.icon_service_plan);
                nameView.setText(bean.getSpecialContent());
                break;
            case 27://课程组合购买
                img_service.setImageResource(R.drawable.icon_service_combination);
                nameView.setText(bean.getSpecialContent());
                break;
            case 29://短信提醒
                img_service.setImageResource(R.drawable.icon_service_sms);
                nameView.setText(bean.getSpecialContent());
                break;
            case 34://测试
                img_service.setImageResource(R.drawable.icon_service_test);
                nameView.setText(bean.getSpecialContent());
                break;
            // Case order does not affect matching, so 26 and 32 after 34 work like the others.
            case 26://微信群答查
                img_service.setImageResource(R.drawable.icon_service_group);
                nameView.setText(bean.getSpecialContent());
                break;
            case 32://线下讲座
                img_service.setImageResource(R.drawable.icon_service_offline);
                nameView.setText(bean.getSpecialContent());
                break;
            case 38://通话连接
                img_service.setImageResource(R.drawable.icon_service_phone_connection);
                nameView.setText(bean.getSpecialContent());
                break;

            default:
                img_service.setImageDrawable(null);
                // A TextView treats setText(null) as an empty string, so the name area is blank
                // and does not show the word null.
                nameView.setText(null);
                break;
        }
    }
}
