package net.dramevel.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The only constructor is protected and hands ViewHolder a null view.
 */
public class TextViewHolder extends RecyclerView.ViewHolder {

    protected TextViewHolder() {
        super(null);
    }

}
