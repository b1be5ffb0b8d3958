/*
 * Serves banner pages to a ViewPager, one per BannerBO.DataBean. Each page is inflated with a
 * rounded image. Tapping it opens either a course detail screen or a web page, depending on the
 * banner's link. The view returned by instantiateItem is the page key that isViewFromObject
 * matches and destroyItem removes.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.BannerBO;
import net.dramevel.ui.activity.CourseInformationActivity;
import net.dramevel.ui.activity.WebViewActivity;

import unnamed.ImageLoader;

public class MyPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * The list is held by reference, so getCount reflects changes made by the caller;
     * notifyDataSetChanged must still be called afterwards.
     */
    private ArrayList<BannerBO.DataBean> banners;

    public MyPagerAdapter(ArrayList<BannerBO.DataBean> bannerBOs, Context context) {
        this.banners = bannerBOs;
        this.context = context;
    }

    /**
     * 获得个数
     *
     * @return 个数
     */
    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the ViewPager that every page has moved. After notifyDataSetChanged,
        // all pages are destroyed and rebuilt from the current banner list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so the key and the view are the
        // same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // The view is inflated with attachToRoot false and added to the container by hand two
        // lines down, so the container gets it only once.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);

        ImageView img = (ImageView) view.findViewById(R.id.iv_banner_item);
        // Loads the banner image with a corner radius of 20.
        ImageLoader.loadRoundedDefault(banners.get(position).getImgUrl(), img ,20.0F,true);
        container.addView(view);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // A null or empty link makes the tap do nothing.
                if (TextUtils.isEmpty(banners.get(position).getLinkUrl())) {
                    return;
                }
                if (banners.get(position).getLinkUrl().contains("koo://productDetail/")) {

                    Intent intent = new Intent(context, CourseInformationActivity.class);
                    intent.putExtra("course_detail_id", banners.get(position).getLinkUrl().substring(banners.get(position).getLinkUrl()
                            .lastIndexOf("/") + 1));

                    ((Activity) context).startActivityForResult(intent, 1000);
                } else {
                    // Any other link opens in the web view with a fixed title and the toolbar
                    // shown.
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", banners.get(position).getLinkUrl());
                    bundle.putString("intent_key_title", "专题");
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    WebViewActivity.start(context, bundle);
                }
            }
        });
        return view;
    }


    /**
     * 删除选项
     *
     * @param container 选项容器
     * @param position  选中的位置
     * @param object    操作对象
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, which is the object it returned.
        container.removeView((View) object);
    }

}
