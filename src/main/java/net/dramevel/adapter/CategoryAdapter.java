/*
 * Shows category names in a RecyclerView and tracks one selected row. A tap stores the bound
 * position in selectedPosition, rebinds every row and then calls an optional ItemClickListener
 * with the row view and its layout position. Row colour depends on mode: in mode 0 rows are light
 * gray except the selected one, which is white, and in mode 2 every row is white.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.CourseCategoryFirst;

import unnamed.ItemClickListener;

public class CategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<CourseCategoryFirst> categories;
    private Context context;

    private int mode;

    /**
     * Public so callers can set the selection directly. A direct change shows only after the next
     * notifyDataSetChanged.
     */
    public int selectedPosition = 0;

    private
    ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            if(mode == 0) {
                // Gray is applied first to every row, so a recycled holder that was selected loses
                // its white background.
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_cart_light_gray));
                if (position == selectedPosition) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            } else if (mode == 2) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else if (mode == 3) {

            }
            ((CategoryViewHolder) holder).nameView.setText(categories.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        // The listener receives the holder's current layout position, which can
                        // differ from the captured position if the list shifted after binding.
                        itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        protected CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
