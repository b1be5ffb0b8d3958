/*
 * Pager adapter over a list of ready-made views. Each page is the view itself: it is added to the
 * pager when shown and removed when dropped, while the list keeps it for reuse.
 */
package com.widget.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由若干页面视图组成的分页适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<View> views;

	public ViewPagerAdapter(Context context) {
		this(new ArrayList<View>());
	}

	/** Pages from a list the caller keeps (its changes show after notifyDataSetChanged). */
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * index must be within 0..size, or List.add throws IndexOutOfBoundsException.
	 */
	public void addView(View view, int index) {
		views.add(index, view);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list so it can be added again.
		container.removeView((View) object);
	}
}
