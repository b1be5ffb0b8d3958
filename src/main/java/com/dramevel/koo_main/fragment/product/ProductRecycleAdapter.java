/*
 * Supplies a RecyclerView with a fixed list of four rows inflated from item_fragment_product. The
 * holder keeps a headsAdded flag, so the first bind of each holder fills its NameHeadLayout with
 * three heads and later binds of that holder leave the row as it is. Every head uses the same
 * image address held in headUrl.
 */
package com.dramevel.koo_main.fragment.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevel.koo_main.R;

public class ProductRecycleAdapter extends RecyclerView.Adapter<ProductRecycleAdapter.ProductViewHolder> {

    private Context context;
    /**
     * Image address used for every head that onBindViewHolder adds.
     */
    private String headUrl = "https://uploadimg.example/upload/2018-07-10/29456069dfd9cfd7c21a9f6066cd1309.jpg";

    public ProductRecycleAdapter(Context context){
        this.context = context;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the parent,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_product,parent,false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The first bind of a holder appends three heads through the chained calls on the holder's layout.
        if (!holder.headsAdded) {
            holder.nameHeadLayout.addTeacherHead(headUrl,"小王")
                    .addTeacherHead(headUrl,"测试")
                    .addTeacherHead(headUrl,"小露");
            // The flag lives on the holder rather than the position because holders are recycled.
            // Without it, a holder bound twice would show six heads.
            holder.headsAdded = true;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 4 and does not depend on any data.
        return 4;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView text_title , num_people, cost,text_classhour,text_popularity;
        private NameHeadLayout nameHeadLayout;
        /**
         * Starts false for a new holder and is set once, the first time the holder is bound.
         */
        private boolean headsAdded;

        public ProductViewHolder(View view) {
            super(view);
            // The view with id nameHeadLayout in item_fragment_product must be a NameHeadLayout,
            // or this cast throws.
            nameHeadLayout = (NameHeadLayout) view.findViewById(R.id.nameHeadLayout);
        }

    }

}
