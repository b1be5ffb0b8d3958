/*
 * Adapter for the sort popups. Each option string becomes a one-line text row, and a tap hands the
 * row's position to the caller's listener, which maps it back to an option.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per sort option in the sort popups. Tapping a row reports its position to the listener.
 */
public class ComprehensiveAdapter extends BaseAdapter {

    public interface OnItemClick {
        void onItemClick(int position);
    }

    private Context context;
    private List<String> items;
    private OnItemClick listener;

    public ComprehensiveAdapter(Context context, List<String> items, OnItemClick listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is a single TextView, which is why the row itself can be cast to
            // TextView below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        // Set on every bind because rows are recycled. The new listener captures this bind's
        // position, so a reused row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null, since it is called directly on tap.
                listener.onItemClick(position);
            }
        });
        return convertView;
    }
}
