/*
 * Shows switchable lines as a list. A check image is visible only on the selected entry, and it is
 * kept invisible rather than removed on the others. setSelectIndex clears all flags and marks
 * exactly one item. getSelectIndex scans for the first selected item.
 */
package com.dramevel.koo_main.adapter;

import android.content.Context;
import android.view.View;

import com.dramevel.koo_core.baseadapter.CommonAdapter;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.List;

import unnamed.ViewHolder;

/**
 * Describe: 切换线路适配器
 */
public class SwitchLineListViewAdapter extends CommonAdapter<SwitchLineModule> {


    public SwitchLineListViewAdapter(Context context, List<SwitchLineModule> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void setSelectIndex(int ix){
        // An index at or past the end is ignored, and the current selection is kept unchanged.
        if (ix < mDatas.size()){
            for (int i = 0; i < mDatas.size(); i++){
                SwitchLineModule module = mDatas.get(i);
                // Every other item is cleared, so after a valid call exactly one item is selected.
                if (i == ix){
                    module.setSelect(true);
                }else{
                    module.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getSelectIndex(){
        // Defaults to 0, so "nothing selected" and "first item selected" both return 0. With flags
        // [false, true, false] the result is 1; with all false it is 0.
        int ix = 0;
        if (mDatas != null){
            for (int i = 0; i < mDatas.size(); i++){
                SwitchLineModule module = mDatas.get(i);
                if (module.isSelect()){
                    ix = i;
                    break;
                }
            }
        }
        return ix;
    }

    @Override
    public void convert(ViewHolder helper, SwitchLineModule item) {
        helper.setText(R.id.line_name, item.getLineName());

        if (item.isSelect()){
            helper.setVisibility(R.id.SelectImg, View.VISIBLE);
        }else{

            // INVISIBLE keeps the image's space, so names stay aligned whether or not a row is
            // selected.
            helper.setVisibility(R.id.SelectImg, View.INVISIBLE);
        }


    }
}
