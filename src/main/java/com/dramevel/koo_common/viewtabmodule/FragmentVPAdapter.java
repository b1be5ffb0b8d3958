/*
 * Feeds a ViewPager from a caller-supplied list of fragments, returning them by index and
 * reporting the list's size as the page count.
 */
package com.dramevel.koo_common.viewtabmodule;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Vp适配器
 */
public class FragmentVPAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Parcelable saveState() {

        // Returning null means the adapter adds no saved fragment state when the pager saves its
        // own.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager drop and re-request all pages through
        // getItem on each notifyDataSetChanged.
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept, nothing is removed here
    }
}
