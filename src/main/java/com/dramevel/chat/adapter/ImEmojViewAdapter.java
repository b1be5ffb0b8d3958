/*
 * Adds nothing of its own: the list of page views goes straight to the ViewPagerAdapter
 * constructor.
 */
package com.dramevel.chat.adapter;

import android.view.View;

import com.widget.Adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 表情面板的分页适配器，每页为一个已生成的表情网格
 */
public class ImEmojViewAdapter extends ViewPagerAdapter {

    public ImEmojViewAdapter(List<View> pageViews) {
        super(pageViews);
    }
}
