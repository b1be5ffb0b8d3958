/*
 * Shows an array of CourseCategorySecond as plain text cells, one per element, and lets the screen
 * read a cell's id and name by position. Cells are TextViews built in code with no layout file, so
 * a recycled cell is cast straight back to TextView.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dramevel.bean.CourseCategorySecond;

/**
 * Grid of the second-level categories under one first-level category; each cell shows the
 * category's name.
 */
public class SecondCategoryAdapter extends BaseAdapter {
    private CourseCategorySecond[] categories;
    private Context context;

    public SecondCategoryAdapter(CourseCategorySecond[] categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public CourseCategorySecond getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the id of the category at that position; a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getLevelId(int position) {
        return categories[position].getId();
    }

    public String getLevelName(int position) {
        return categories[position].getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
        name.setPadding(8, 8, 8, 8);
        name.setText(getLevelName(position));
        return name;
    }
}
