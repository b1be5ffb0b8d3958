package net.dramevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.Integral;

import unnamed.ViewFinder;

/**
 * Each row shows a goods name, a time and a points change.
 */
public class IntegralAdapter extends CommonAdapter<Integral> {
    public IntegralAdapter(Context context, List<Integral> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(int i, View view, Integral item) {
        TextView tv_name = ViewFinder.findView(view, R.id.text_name);
        TextView tv_time = ViewFinder.findView(view, R.id.text_time);
        TextView tv_value = ViewFinder.findView(view, R.id.text_count);
        tv_name.setText(item.getGoodsName());
        tv_time.setText(item.getTs());
         // A null total clears the text. A positive total gets a plus sign, so
         // "20" shows "+20". Zero or a negative total is shown as is, for example "-5". Text that
         // is not an integer makes parseInt throw NumberFormatException.
         if(item.getIntegraltotal()!=null){
             if(Integer.parseInt(item.getIntegraltotal())>0){
                 tv_value.setText("+"+item.getIntegraltotal());
             }else{
                 tv_value.setText(item.getIntegraltotal());
             }
         }else{
             tv_value.setText("");
         }
    }
}
