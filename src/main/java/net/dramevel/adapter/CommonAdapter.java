/*
 * Base ListView adapter that holds a list and a layout id. It reuses the recycled row view when
 * one is given, otherwise inflates the layout, and hands the row to the subclass's bindView.
 * setData and appendData change the held list in place, so the caller's list changes too.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;
    protected int layoutId;
    protected LayoutInflater inflater;

    public T getItemAt(int i) {
        return items.get(i);
    }

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        try {
            this.items = items;
            this.context = context;
            this.layoutId = layoutId;
            this.inflater = LayoutInflater.from(this.context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row comes back with the last item's values, so bindView must reset every view
        // it touches.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, viewGroup, false);
        }
        bindView(i, convertView, items.get(i));
        return convertView;
    }

    public abstract void bindView(int i, View view, T item);

    /**
     * Clears and refills the same list object rather than swapping it. If data is that same list,
     * the clear empties it before the copy.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

}
