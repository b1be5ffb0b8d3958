package net.dramevel.widget.baseRecyclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for {@link BaseRecyclerAdapter} rows; adapters look their views up on {@code itemView}.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
