/*
 * Lists phone country entries in a RecyclerView as rows of "+code" and name, and reports taps
 * through an ItemTapListener. The listener is handed to each ViewHolder when it is created, so it
 * must be set before rows are inflated; holders created earlier keep the old one. setCountries
 * swaps the list and refreshes every row. getCountry lets the tap receiver look up the entry for a
 * reported position.
 */
package net.dramevel.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.InitParam;

import unnamed.ItemTapListener;

public class CountryAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so the count is 0 before any data arrives.
     */
    private List<InitParam.DataBean.SetsBean.PhoneCountryBean> countries = new ArrayList<>();
    private ItemTapListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setItemClickListener(ItemTapListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * synchronized only orders calls to this method. The reference is replaced, not copied, and
     * RecyclerView still expects the notification on the main thread.
     */
    public synchronized void setCountries(List<InitParam.DataBean.SetsBean.PhoneCountryBean> countries) {
            this.countries = countries;
            notifyDataSetChanged();
    }

    public InitParam.DataBean.SetsBean.PhoneCountryBean getCountry(int position) {
        return countries.get(position);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_global_area, parent, false);
        return new ViewHolder(view, itemClickListener);
    }

    public void bindHolder(@NonNull ViewHolder holder, int position) {
        InitParam.DataBean.SetsBean.PhoneCountryBean country = countries.get(position);
        // A null entry skips binding, so the holder keeps whatever a previous binding put there.
        if (country != null) {
            holder.codeView.setText("+" + country.getCountryCode());
            holder.countryView.setText(country.getCountryName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setCountries counts as empty instead of throwing.
        if (countries == null) {
            return 0;
        }
        return countries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView codeView;
        private TextView countryView;
        private RelativeLayout areaLayout;

        public ViewHolder(View itemView, final ItemTapListener listener) {
            super(itemView);
            codeView = (TextView) itemView.findViewById(R.id.tv_global_code);
            countryView = (TextView) itemView.findViewById(R.id.tv_global_country);
            areaLayout = (RelativeLayout) itemView.findViewById(R.id.rl_global_area);
            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // The position is read at tap time, so it reflects the row's current
                        // place. It is RecyclerView.NO_POSITION (-1) while the holder is being
                        // removed.
                        listener.onItemTap(v, getAdapterPosition());
                    }
                }
            });
        }

    }
}
