/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, one page per list
 * entry in list order.
 */
package net.dramevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    @Override
    public long getItemId(int position) {
        return position;
    }
    public ExamplePagerAdapter(FragmentManager fragmentManager,List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.fragments=fragments;
        // Commits an empty transaction on the supplied manager, allowing state loss.
        fragmentManager.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

}
