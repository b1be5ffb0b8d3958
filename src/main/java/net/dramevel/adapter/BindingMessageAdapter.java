/*
 * Shows a RecyclerView list of bound-account entries, labels each row with a display name picked
 * from the entry's domain string, and forwards row taps to one optional listener. Data arrives
 * through the constructor or setItems, every row uses a single layout, and bindData fills and
 * wires each holder. The click handler reads the listener field when the tap happens, so the
 * listener can be set before or after binding.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.BindStatusBO;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

public class BindingMessageAdapter extends BaseRecyclerAdapter<BindStatusBO.DataBean>{
    private OnItemClickListener itemClickListener;

    private List<BindStatusBO.DataBean> items;

    public BindingMessageAdapter(Context context, List<BindStatusBO.DataBean> data) {
        super(context, data);
    }

    public void setItems(List<BindStatusBO.DataBean> items) {
        // Replaces the list reference the base adapter reads rather than copying it, then rebinds
        // every visible row.
        mData = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_binding_message;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final BindStatusBO.DataBean item) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.text_platform_name);
        // Matching is case-sensitive ("WeiXin" but "qq"). An unknown domain clears the TextView,
        // so a recycled holder does not keep another row's text. A null domain throws
        // here, because a switch on a String dereferences it.
        switch (item.getDomain()) {
            case "qq" :
                textView.setText("腾讯QQ");
                break;
            case "baidu" :
                textView.setText("百度");
                break;
            case "sinaweibo" :
                textView.setText("新浪微博");
                break;
            case "WeiXin" :
                textView.setText("微信");
                break;
            default:
                textView.setText("");
                break;
        }
        // A new listener replaces the old one on each bind. It captures that bind's item and
        // position, so a recycled view reports the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BindStatusBO.DataBean item, int position);
    }
}
