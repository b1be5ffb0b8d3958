/*
 * Binds the user's collected courses to list rows, reusing a recycled row when one is given and
 * finding its child views through ViewHolder.get. Each row shows the title, teacher, sale count, a
 * two-decimal price and the next start time, and loads a thumbnail asynchronously. If that image
 * fails to load, the course is flagged to show its name and the row's product-name view is
 * revealed. refreshData replaces the list contents and loadMore appends to them; both then redraw.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.CourseCollect;
import net.dramevel.utils.ImageLoader;

/**
 * 课程收藏adapter
 */
public class CourseCollectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so refreshData and loadMore change the caller's list too.
     */
    private ArrayList<CourseCollect> mDatas;

    public CourseCollectAdapter(Context context, ArrayList<CourseCollect> datas) {
        super();
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CourseCollect course = mDatas.get(position);

        // The pattern always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
        final DecimalFormat df = new DecimalFormat("0.00");

        View view = convertView;

        // Because a row may be recycled from another position, every visibility below is set on
        // each call, so one course's state does not carry over to the next.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_seek_course, parent, false);
        }

        TextView textTitle = (TextView) ViewHolder.get(view, R.id.text_course_title);
        TextView textTeacher = (TextView) ViewHolder.get(view, R.id.text_teacher);
        TextView textPrice = (TextView) ViewHolder.get(view, R.id.text_price);
        TextView textDate = (TextView) ViewHolder.get(view, R.id.text_date);
        TextView textTime = (TextView) ViewHolder.get(view, R.id.text_time);
        TextView textSalesNum = (TextView) ViewHolder.get(view, R.id.text_sales_num);
        ImageView imgThumbnail = (ImageView) ViewHolder.get(view, R.id.img_thumbnail);
        final TextView tvTitle = (TextView) ViewHolder.get(view, R.id.text_audition);
        final TextView tv_product_name = (TextView) ViewHolder.get(view, R.id.tv_product_name);
        tvTitle.setVisibility(View.GONE);

        /**
         * 已售数量
         */
        String replacePrice = String.valueOf(course.getSaleCount());
        textSalesNum.setText(replacePrice);

        textTitle.setText(course.getName());
        textTeacher.setText(course.getTeacherNameStr());

        /**
         * 现价
         */
        String priceStr = mContext.getString(R.string.competitive_price) + df.format(course.getPrice());
        textPrice.setText(priceStr);

        /**
         * 时间
         */
        textDate.setText(course.getNextStartTime());
        textTime.setVisibility(View.GONE);

        tv_product_name.setText(course.getName());
        // Reset to hidden on every bind; only the failure callback below shows it again.
        tv_product_name.setVisibility(View.GONE);
        // The library loader is configured from the app's ImageLoader helper on each getView call,
        // before any image is displayed.
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(ImageLoader.getInstance().getConfig(mContext));
        // The placeholder image id is derived from the product id and then passed to getOptions
        // for this display call.
        course.setImg_id(ImageLoader.getInstance().getImageId(course.getProductId()));

        // The listener captures this call's course and product-name view; only a failed load acts,
        // and the other three callbacks are empty.
        imageLoader.displayImage(course.getMobileIconUrl(), imgThumbnail, ImageLoader.getInstance().getOptions(course.getImg_id()), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The flag is stored on the course bean, and setTitle makes the name visible in
                // place of the missing image.
                course.setIsShowName(true);
                setTitle(tv_product_name);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        return view;
    }

    /**
     * 刷新action
     *
     * @param liveDatas
     */
    public void refreshData(ArrayList<CourseCollect> liveDatas) {
        // Clearing first means the list ends up holding only the new items, in their given order.
        mDatas.clear();
        mDatas.addAll(liveDatas);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param nextDatas
     */
    public void loadMore(ArrayList<CourseCollect> nextDatas) {
        mDatas.addAll(nextDatas);
        notifyDataSetChanged();
    }

    /**
     * Does nothing for a null view and only ever shows it; hiding is left to getView.
     */
    public void setTitle(final TextView tvTitle) {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
}
