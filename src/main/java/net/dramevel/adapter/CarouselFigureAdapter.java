/*
 * Carousel pages backed by the caller's own list of views, so views added to that list show after
 * notifyDataSetChanged.
 */
package net.dramevel.adapter;

import android.view.View;

import com.widget.Adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 轮播图的页：每页是一张已建好的图片 View。
 */
public class CarouselFigureAdapter extends ViewPagerAdapter {

    public CarouselFigureAdapter(ArrayList<View> views) {
        super(views);
    }
}
