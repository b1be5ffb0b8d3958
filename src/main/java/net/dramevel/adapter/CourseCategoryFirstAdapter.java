/*
 * Adapter for the category filter popup. It builds its own row list, optionally led by a made-up
 * all-categories entry, and reports taps by row position to the shared OnItemClick listener.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.bean.CourseCategoryFirst;

/**
 * Lists categories in the filter popup. With showAll the first row is "全部分类" (every category),
 * so position 0 means all and position n the (n-1)th category; getItem follows the rows.
 */
public class CourseCategoryFirstAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own copy, so later changes to the caller's list do not show here.
     */
    private List<CourseCategoryFirst> items = new ArrayList<>();
    private ComprehensiveAdapter.OnItemClick listener;

    public CourseCategoryFirstAdapter(Context context, List<CourseCategoryFirst> categories, boolean showAll,
                                      ComprehensiveAdapter.OnItemClick listener) {
        this.context = context;
        this.listener = listener;
        if (showAll) {
            // A bare entry with only a name set; its other fields keep their defaults.
            CourseCategoryFirst all = new CourseCategoryFirst();
            all.setName("全部分类");
            items.add(all);
        }
        // A null list gives only the all-categories row, or no rows at all without showAll. For
        // example, showAll with [A, B] gives the rows all, A, B, and a tap on B reports 2.
        if (categories != null) {
            items.addAll(categories);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CourseCategoryFirst getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getName());
        // Set on every bind so a recycled row reports this bind's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return convertView;
    }
}
