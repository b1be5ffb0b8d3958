/*
 * Pages a ViewPager over a list of page fragments that can be swapped wholesale. setFragments
 * replaces the list and notifies. Because each page reports POSITION_NONE, the pager discards
 * every existing page and asks getItem again.
 */
package com.example.whiteboard.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.whiteboard.fragment.PageFragment;

import java.util.ArrayList;

/**
 * 白板页适配器，页列表可整体替换
 */
public class FragmentVPAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PageFragment> fragments;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<PageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<PageFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // Null means the adapter saves no page state, so nothing is restored into recreated pages.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
