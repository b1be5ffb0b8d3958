/*
 * Renders one cell per day in a date strip. Each cell shows the last two characters of the date
 * string, a weekday label, a highlight if it is the selected cell, and a dot when getExitLive is
 * 1. The selected index lives here and is only read during binding, so a caller sets it and then
 * refreshes the adapter to move the highlight. getDayItem exposes the backing list by position.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.LiveCalendarBO;

import unnamed.ViewFinder;

public class CalendarAdapter extends CommonAdapter<LiveCalendarBO.DataBean.DetailDtoListBean> {

    /**
     * Index of the highlighted cell, starting at the first one. Setting it does not notify the
     * adapter, so the caller must trigger the refresh.
     */
    private int selectedPosition = 0;
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public LiveCalendarBO.DataBean.DetailDtoListBean getDayItem(int position) {
        return items.get(position);
    }

    public CalendarAdapter(Context context, List<LiveCalendarBO.DataBean.DetailDtoListBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(int position, View view, LiveCalendarBO.DataBean.DetailDtoListBean item) {
        TextView textDate = ViewFinder.findView(view, R.id.text_date);
        TextView textZhou = ViewFinder.findView(view, R.id.text_zhou);
        ImageView imageView = ViewFinder.findView(view, R.id.img_calendar_point);
        LinearLayout linearLayout = ViewFinder.findView(view, R.id.linear_calendar);

        String currentDate = item.getCurrentDate();
        // Only values longer than two characters are trimmed: a ten-character value shows its
        // characters at indexes 8 and 9. A null or shorter value leaves the previous text, which
        // on a reused view belongs to another day.
        if (currentDate != null && currentDate.length() > 2) {
            textDate.setText(currentDate.substring(currentDate.length() - 2, currentDate.length()));
        }

        // Both branches set the background and both text colours, so a reused view never keeps the
        // selected styling.
        if (position == selectedPosition) {
            linearLayout.setBackgroundResource(R.drawable.white_ball);
            textDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            textZhou.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            linearLayout.setBackgroundResource(R.drawable.trans_ball);
            textDate.setTextColor(context.getResources().getColor(R.color.white));
            textZhou.setTextColor(context.getResources().getColor(R.color.white));
        }

        String zhouString = null;
        // The first cell always reads 今天 whatever its weekday code. Other cells map code 1 to
        // Sunday through code 7 to Saturday. Any other code leaves zhouString null, which clears
        // the label.
        if (position == 0) {
            zhouString = "今天";
        } else {
            switch (item.getCodeX()) {
                case 1 :
                    zhouString = "周日";
                    break;
                case 2 :
                    zhouString = "周一";
                    break;
                case 3:
                    zhouString = "周二";
                    break;
                case 4:
                    zhouString = "周三";
                    break;
                case 5:
                    zhouString = "周四";
                    break;
                case 6:
                    zhouString = "周五";
                    break;
                case 7:
                    zhouString = "周六";
                    break;
                default:
                    break;
            }
        }
        textZhou.setText(zhouString);
        // The dot shows only for exactly 1. Every other value hides it with GONE, so it takes no
        // space in the cell.
        if (item.getExitLive() == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }


}
