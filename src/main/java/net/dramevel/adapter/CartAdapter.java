/*
 * Lists cart products in a ListView with a checkbox per row and keeps two outside views in step
 * with those checkboxes: a total price label and a select-all box, both passed in by the caller.
 * Each getView inflates a fresh row and fills the title, two formatted prices, an end date and an
 * image. It then attaches a listener that writes the new checked state back to the product,
 * recomputes the total over the whole list and redraws. The product objects hold the selection
 * state that rows and outside views share.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.CourseProduct;

import unnamed.AppPreferences;
import unnamed.ImageLoaderManager;
import unnamed.ViewFinder;

public class CartAdapter extends BaseAdapter {
    private Context context;
    private TextView totalPriceView;
    private CheckBox selectAllBox;
    private ArrayList<CourseProduct> products;

    public CartAdapter(Context context, ArrayList<CourseProduct> products, TextView totalPriceView, CheckBox selectAllBox) {
        this.context = context;
        this.products = products;
        this.totalPriceView = totalPriceView;
        this.selectAllBox = selectAllBox;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always two decimals: 12.5 formats as "12.50" and 3 as "3.00".
        final DecimalFormat df = new DecimalFormat("0.00");
        // The recycled convertView is ignored and a new row is inflated on each call, so no
        // listener or state carries over from another product.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false);
        final CourseProduct product = products.get(position);
        final CheckBox checkBox = ViewFinder.findView(convertView, R.id.checkbox);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_course);
        TextView textCourseTitle = (TextView) convertView.findViewById(R.id.text_course_title);
        TextView textSvipPrice = (TextView) convertView.findViewById(R.id.text_svip_price);
        TextView textPrice = (TextView) convertView.findViewById(R.id.text_price);
        TextView textLastDate = (TextView) convertView.findViewById(R.id.text_last_date);

        textCourseTitle.setText(product.getName());
        textSvipPrice.setText("SVIP: " + context.getString(R.string.competitive_price) + df.format(product.getVipPrice()));
        textPrice.setText(context.getString(R.string.competitive_price) + df.format(product.getPrice()));
        textPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textLastDate.setText(product.getPlaybackEndTime());
        ImageLoaderManager.getInstance().display(product.getMobileIconUrl(), imageView, 1);
        // The checked state is restored before this row's listener is attached, so restoring it
        // does not trigger a recount.
        checkBox.setChecked(product.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                boolean allChecked = true;
                double totalPrice = 0;
                product.setChecked(isChecked);
                for (int i=0; i < products.size(); i++) {
                    if (products.get(i).isChecked()) {
                        // Each checked item adds its VIP price when the stored VIP info is "2" or
                        // "3", and its regular price otherwise. For example, with VIP info "2",
                        // checked items with VIP prices 8.00 and 4.50 total 12.50.
                        if (AppPreferences.getVipInfo().equals("2") || AppPreferences.getVipInfo().equals("3")) {
                            totalPrice += products.get(i).getVipPrice();
                        } else {
                            totalPrice += products.get(i).getPrice();
                        }
                    } else {
                        allChecked = false;
                    }
                }
                // The select-all box is checked only when every product is checked. A
                // mixed or empty selection clears it.
                selectAllBox.setChecked(allChecked);
                totalPriceView.setText(String.valueOf(df.format(totalPrice)));
                // Redrawing rebinds every row from the product flags, so all checkboxes match the
                // state just recorded.
                CartAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
