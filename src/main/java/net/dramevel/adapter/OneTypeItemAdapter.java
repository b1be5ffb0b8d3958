/*
 * Binds course cards in a recycler list from category result beans. For each bean, bindData fills
 * the cover image, name, live date range, buyer count, sale tag, price, lesson count and up to
 * three teacher chips. A bitmap-with-palette request template is also built from the given
 * RequestManager in the constructor.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.OneTypeCategoryListBO;
import net.dramevel.utils.ScreenUtils;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

import unnamed.BitmapPalette;
import unnamed.BitmapPaletteTranscoder;
import unnamed.DateFormatUtil;
import unnamed.ImageLoader;
import unnamed.ShadowDrawable;

public class OneTypeItemAdapter extends BaseRecyclerAdapter<OneTypeCategoryListBO.DataBean.ResultListBean> {
    @ColorInt
    private final int defaultBackgroundColor;
    /**
     * Request template that loads a URL string as a bitmap transcoded into BitmapPalette,
     * fit-centred, with disk caching off.
     */
    private final BitmapRequestBuilder<String, BitmapPalette> imageRequest;
    private Context context;

    public OneTypeItemAdapter(Context context, List<OneTypeCategoryListBO.DataBean.ResultListBean> resultListBeen, RequestManager requestManager) {
        super(context, resultListBeen);
        this.context = context;
        defaultBackgroundColor = ContextCompat.getColor(this.context, R.color.default_background);
        imageRequest =
                requestManager.fromString()
                        .asBitmap()
                        .transcode(new BitmapPaletteTranscoder(this.context), BitmapPalette.class)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @Override
    public int getItemLayoutId(int position) {
        // Every position uses the same layout, so the list has a single view type.
        return R.layout.item_first;
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int i, OneTypeCategoryListBO.DataBean.ResultListBean resultBean) {
        ImageView pic = (ImageView) recyclerViewHolder.itemView.findViewById(R.id.img_course_pic);
        ImageView bg = (ImageView) recyclerViewHolder.itemView.findViewById(R.id.img_bg);
        TextView name = (TextView) recyclerViewHolder.itemView.findViewById(R.id.tv_name);
        TextView data = (TextView) recyclerViewHolder.itemView.findViewById(R.id.tv_data);
        TextView readNum = (TextView) recyclerViewHolder.itemView.findViewById(R.id.tv_read_num);
        LinearLayout teachers = (LinearLayout) recyclerViewHolder.itemView.findViewById(R.id.ll_teachers);
        TextView sales = (TextView) recyclerViewHolder.itemView.findViewById(R.id.tv_tag_sales);
        TextView price = (TextView) recyclerViewHolder.itemView.findViewById(R.id.tv_price);
        TextView hour = (TextView) recyclerViewHolder.itemView.findViewById(R.id.tv_course_hour);
        //图片
        if (!TextUtils.isEmpty(resultBean.getPictureUrl())) {
            ImageLoader.loadRoundedDefault(resultBean.getPictureUrl(),pic, 20.0F, true);
            ShadowDrawable.applyShadow(bg, new int[]{Color.parseColor("#536DFE"), Color.parseColor("#7C4DFF")}, ScreenUtils.dpToPx(context, 2.0F),
                    Color.parseColor("#997C4DFF"), ScreenUtils.dpToPx(context, 5.0F), ScreenUtils.dpToPx(context, 5.0F),
                    ScreenUtils.dpToPx(context, 5.0F));
        } else {
            // Clearing the image keeps a recycled row from showing the previous course's cover.
            pic.setImageDrawable(null);
        }
        //课程名
        name.setText(resultBean.getProductName());
        //直播时间
        data.setText("直播时间  " + DateFormatUtil.formatMonthDay(resultBean.getLiveStartDate()) + "-" + DateFormatUtil.formatMonthDay(resultBean.getLiveEndDate()));
        //购买量
        long buy = Long.parseLong(resultBean.getBuyNumber() + "");
        if (buy > 10000) {
            readNum.setText(buy / 10000 + "万");
        } else {
            readNum.setText(buy + "");
        }
        //限时折扣
        if (resultBean.getSalesFlag() == 0){//非限时折扣
            sales.setVisibility(View.GONE);
        }else{
            sales.setVisibility(View.VISIBLE);
        }
        //价格
        if(resultBean != null && resultBean.getDiscountPrice() != 0){
            if(("" + resultBean.getDiscountPrice()).endsWith(".0") || ("" + resultBean.getDiscountPrice()).endsWith(".00")){
                // Whole amounts lose their trailing zeros: a price of 99.0 becomes "¥99.0" and
                // then "¥99". An amount like 99.5 goes to the branch below and keeps its decimals.
                price.setText(("¥" + resultBean.getDiscountPrice()).replace(".00","").replace(".0",""));
            }else{
                price.setText("¥" + resultBean.getDiscountPrice());
            }
            price.setTextColor(Color.parseColor("#ff1e1a"));
        }else{
            price.setText("免费");
            price.setTextColor(Color.parseColor("#00d0bf"));
        }
        //课程节数
        hour.setText("/" + resultBean.getClassHours() + "课");
        //老师
        if (!TextUtils.isEmpty(resultBean.getTeachreNames())) {
            String teacherName = resultBean.getTeachreNames();
            // The names are comma-separated. Every name gets a view inflated, but only the first
            // three are added: "a,b,c,d" inflates four and shows three.
            String[] teacherNames = teacherName.split(",");
            // The container is cleared first, so a recycled row doesn't keep the previous course's
            // teachers.
            teachers.removeAllViews();
            for (int j = 0; j < teacherNames.length; j++) {
                LinearLayout teacherView = (LinearLayout) View.inflate(context, R.layout.item_teachers, null);
                TextView tvName = (TextView) teacherView.findViewById(R.id.tv_teacher_name);
                tvName.setText(teacherNames[j]);
                if (j < 3) {
                    teachers.addView(teacherView);
                }
            }
            teachers.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the row's layout height the same when there are no
            // teachers.
            teachers.setVisibility(View.INVISIBLE);
        }
    }


}
