/*
 * Fills each row of a product combination list with its name and a currency-prefixed price.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.CombinationListBO;

import unnamed.ViewFinder;

public class CombinationAdapter extends CommonAdapter<CombinationListBO.DataBean.ChilListBean> {

    public CombinationAdapter(Context context, List<CombinationListBO.DataBean.ChilListBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(int position, View view, CombinationListBO.DataBean.ChilListBean item) {
        TextView tvName = ViewFinder.findView(view, R.id.tv_name);
        TextView tvPrice = ViewFinder.findView(view, R.id.tv_price);
        tvName.setText(item.getProductName());
        // Trailing zeros are stripped by text replacement: "9.00" and "9.0" both become "9", while
        // "9.50" stays. The ".00" pass runs first, because ".0" alone would turn "9.00" into "90".
        tvPrice.setText((context.getString(R.string.competitive_price) + item.getCurrentPrice()).replace(".00","").replace(".0",""));
    }

}
