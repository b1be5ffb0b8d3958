/*
 * Binds a list of line items to radio-button rows, each showing the line name, its selected state
 * and a speed icon chosen by the speed level string. A row tap is forwarded to the registered
 * listener with that item's line id. setItems replaces the list only when the new one has the same
 * size, and it carries the selection over by index.
 */
package com.dramevel.koo_common.sideslipview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import net.dramevel.R;
import unnamed.LineItemData;

public class LiveLineRecycleAdapter extends RecyclerView.Adapter<LiveLineRecycleAdapter.LiveViewHolder> {
    //线路数据列表
    private List<LineItemData> items;
    public OnLiveLineClickListener listener;

    public LiveLineRecycleAdapter(List<LineItemData> lineItems) {
        items = lineItems;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sideliveline, parent, false);
        LiveViewHolder liveViewHolder = new LiveViewHolder(view);
        return liveViewHolder;
    }

    @Override
    public void onBindViewHolder(final LiveViewHolder holder, final int position) {
        // Data is read at getAdapterPosition(), and the checked state is set both ways, so a
        // recycled row never keeps a previous row's check.
        if(items.get(holder.getAdapterPosition()).isSelected())
            holder.lineRadio.setChecked(true);
        else
            holder.lineRadio.setChecked(false);

        holder.lineRadio.setText(items.get(holder.getAdapterPosition()).getLineName());

        // Speed levels "0" to "3" pick one of four icons; any other string leaves the background
        // as it was, and a null level throws on equals.
        String type = items.get(holder.getAdapterPosition()).getSpeedLevel();
        if(type.equals("0")){
            holder.lineImage.setBackgroundResource(R.drawable.liveline0);
        }else if(type.equals("1")) {
            holder.lineImage.setBackgroundResource(R.drawable.liveline2);
        }else if(type.equals("2")){
            holder.lineImage.setBackgroundResource(R.drawable.liveline4);
        }else if(type.equals("3")) {
            holder.lineImage.setBackgroundResource(R.drawable.liveline5);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports the line id of the item at the bound position; nothing happens until a
                // listener is set.
                if(listener!= null)
                    listener.onLiveLineClick(items.get(position).getLineId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A list of a different size is ignored entirely. Otherwise, the first selected old item marks
     * the new item at the same index as selected, other flags stay as given, and the list
     * reference is swapped without any notify call.
     */
    public void setItems(List<LineItemData> items) {
        if(items.size() == this.items.size()){
            //保持选中状态
            for(int i = 0;i<this.items.size();i++){
                if(this.items.get(i).isSelected()){
                    items.get(i).setSelected(true);
                    break;
                }
            }
            this.items = items;
        }
    }

    /**
     * Caches the radio button, speed icon and clickable row container of one item layout.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        public RadioButton lineRadio;
        public ImageView lineImage;
        private RelativeLayout itemLayout;

        public LiveViewHolder(View view) {
            super(view);
            lineRadio = (RadioButton) view.findViewById(R.id.btn_liveline);
            lineImage = (ImageView) view.findViewById(R.id.image_liveline);
            itemLayout = (RelativeLayout) view.findViewById(R.id.itemRelativeLayout);
        }
    }

    public void setOnLiveLineClickListener(OnLiveLineClickListener onLiveLineClickListener) {
        this.listener = onLiveLineClickListener;
    }

    public interface OnLiveLineClickListener{
        void onLiveLineClick(String lineId);
    }
}
