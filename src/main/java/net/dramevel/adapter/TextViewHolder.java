package net.dramevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The only constructor is protected and hands ViewHolder the row's view.
 */
public class TextViewHolder extends RecyclerView.ViewHolder {

    protected TextViewHolder(View itemView) {
        super(itemView);
    }

}
