/*
 * Shows first-page categories as rows of a name and an icon loaded at normal size, reusing
 * recycled rows. The one-argument constructor starts with an empty list, and addItemTop puts each
 * new batch ahead of the items already shown, then redraws.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.FirstPagerCategory;
import net.dramevel.utils.ImageLoader;

public class FirstPagerCategoryAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addItemTop also changes a list passed to the constructor.
	 */
	private ArrayList<FirstPagerCategory> mFirstPagerCategory;
	private Context mContext;

	public FirstPagerCategoryAdapter(ArrayList<FirstPagerCategory> mFirstPagerCategory,
			Context context) {
		super();
		this.mFirstPagerCategory = mFirstPagerCategory;
		this.mContext = context;
	}

	public FirstPagerCategoryAdapter(Context context) {
		this(new ArrayList<FirstPagerCategory>(), context);
	}

	/**
	 * Puts the categories before those already shown.
	 */
	public void addItemTop(ArrayList<FirstPagerCategory> categories) {
		// Inserting at index 0 keeps the batch's order: existing [C] plus [A, B] gives [A, B, C],
		// and each old item's position moves up by the batch size.
		mFirstPagerCategory.addAll(0, categories);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFirstPagerCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return mFirstPagerCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so after addItemTop the same id refers to a different category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		   View view = convertView;

	     if (view == null) 
		      {

		       view = LayoutInflater.from(mContext).inflate(R.layout.item_firstpager_category, parent,false);
		      }

	     
	     TextView text = (TextView) ViewHolder.get(view, R.id.text_first_category);

	     ImageView imgfirstpager = (ImageView) ViewHolder.get(view, R.id.img_first_category);
	      
	     text.setText(mFirstPagerCategory.get(position).getName());
	     
	     ImageLoader.getInstance().displayImage(mContext, ImageLoader.SIZE_NORMAL, mFirstPagerCategory.get(position).geticonUrl(), imgfirstpager);
		return view;
	}
	
	/**
	 * Same lookup as getItem, but typed as a category.
	 */
	public FirstPagerCategory getF(int position){
		return mFirstPagerCategory.get(position);
	}

}
