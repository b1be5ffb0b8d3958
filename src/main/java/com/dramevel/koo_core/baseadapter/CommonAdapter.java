/*
 * Base list adapter: getView obtains a holder for mItemLayoutId through ViewHolder.obtain, passes
 * it with the item to the subclass's convert, and returns holder.getView().
 */
package com.dramevel.koo_core.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.ViewHolder;

/**
 * 通用列表适配器：每一项由 itemLayoutId 生成，子类在 convert 中填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Has no null or range check, so positions must stay below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
