/*
 * Fills rows showing a test name and its status, with a divider line under every row except the
 * last. Rows are bound through CommonAdapter's bindView, and the item list is read from the
 * inherited items field.
 */
package net.dramevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.MyCourseDetailBO;

import unnamed.ViewFinder;

public class MyCourseTestAdapter extends CommonAdapter<MyCourseDetailBO.DataBean.ScheduleBean.ChilListBean> {

    private List<MyCourseDetailBO.DataBean.ScheduleBean.ChilListBean> childList;

    /**
     * 构造函数
     */
    protected MyCourseTestAdapter() {
        super(null, null, 0);
    }

    /**
     * 具体界面
     *
     * @param position 位置
     * @param view     每一项显示控件
     * @param bean     数据bean
     */
    @Override
    public void bindView(int position, View view, MyCourseDetailBO.DataBean.ScheduleBean.ChilListBean bean) {

        TextView textView = ViewFinder.findView(view, R.id.tv_testname);
        TextView status = ViewFinder.findView(view, R.id.tv_status);
        ImageView tv_next = ViewFinder.findView(view, R.id.tv_next);
        TextView tv_line = ViewFinder.findView(view, R.id.tv_line);
        // Both views are forced visible on every bind, so a reused row never keeps an earlier
        // hidden state.
        tv_next.setVisibility(View.VISIBLE);
        status.setVisibility(View.VISIBLE);
        textView.setText(bean.getName());
        // Appending "" turns the status value into text; this avoids setText(int), which would
        // treat a number as a resource id.
        status.setText(bean.getStatus() + "");
        // The divider is hidden only on the last row. With 4 items, position 3 hides it and
        // positions 0 to 2 show it.
        if (items.size() != 0 && position == items.size() - 1) {
            tv_line.setVisibility(View.GONE);
        } else {
            tv_line.setVisibility(View.VISIBLE);
        }

    }
}
