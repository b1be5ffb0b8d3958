/*
 * Binds bottom tool buttons to grid cells, one LiveToolsModule per cell. Every accessor takes a
 * list position and returns quietly, or returns false, when the list is null, the position is at
 * or past the end, or the entry is null. The setters change the module in place and then call
 * notifyDataSetChanged, so convert redraws every cell. The isXxxBtn checks pass the module's id to
 * the LiveToolsBtnUtils singleton, which decides what kind of button it is. convert picks the
 * label and icon from the selected and enabled flags, and the disabled state takes precedence.
 */
package com.dramevel.koo_main.adapter;

import android.content.Context;

import com.dramevel.koo_core.baseadapter.CommonAdapter;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.LiveToolsModule;
import com.dramevel.koo_main.utils.adapter.LiveToolsBtnUtils;

import java.util.List;

import unnamed.ViewHolder;

/**
 * Describe: 底部按钮适配器
 */
public class LiveToolsGridViewAdapter extends CommonAdapter<LiveToolsModule> {

    /**
     * Kept here as well as in the base class; clearAllDatas nulls only the base class's mContext.
     */
    private Context context;

    public LiveToolsGridViewAdapter(Context context, List<LiveToolsModule> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }


    public void setEnable(int position, boolean enable) {
        if (mDatas == null) {
            return;
        }
        // Only the upper bound is checked, so a position equal to the size or larger is ignored.
        // With 4 items, position 4 does nothing.
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return;
            }
            liveToolsModule.setEnable(enable);
            // A flag change does not redraw on its own; this refresh re-runs convert for the
            // visible cells.
            notifyDataSetChanged();
        }

    }

    public boolean isEnable(int position) {
        if (mDatas == null) {
            return false;
        }
        // Out-of-range positions report false, so callers cannot tell "disabled" apart from "no
        // such item".
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return false;
            }
            return liveToolsModule.isEnable();
        }
        return false;
    }

    public void setStatusItem(int position, boolean isStatus) {
        if (mDatas == null) {
            return;
        }
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return;
            }
            // Selection is set per item; other items keep their flags, so several can be selected
            // at once.
            liveToolsModule.setSelect(isStatus);
            notifyDataSetChanged();
        }
    }


    /**
     * Like isEnable, this returns false for a missing or null item as well as for an unselected
     * one.
     */
    public boolean isSelectItem(int position) {
        if (mDatas == null) {
            return false;
        }
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return false;
            }
            return liveToolsModule.isSelect();
        }
        return false;
    }


    /**
     * 音频
     */
    public boolean isAVBtn(int position) {
        // Classification comes from the module id, not the position, so reordering the list does
        // not change the answer.
        if (mDatas == null) {
            return false;
        }
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return false;
            }
            return LiveToolsBtnUtils.getInstance().isAVBtn(liveToolsModule.getId());
        }
        return false;
    }

    /**
     * 切换线路
     */
    public boolean isLineBtn(int position) {
        // Same guard pattern as the other position lookups, then the id is passed to
        // LiveToolsBtnUtils.isLineBtn.
        if (mDatas == null) {
            return false;
        }
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return false;
            }
            return LiveToolsBtnUtils.getInstance().isLineBtn(liveToolsModule.getId());
        }
        return false;
    }

    /**
     * 评价
     */
    public boolean isPingJiaBtn(int position) {
        // Same guard pattern, then the id is passed to LiveToolsBtnUtils.isPingJiaBtn.
        if (mDatas == null) {
            return false;
        }
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return false;
            }
            return LiveToolsBtnUtils.getInstance().isPingJiaBtn(liveToolsModule.getId());
        }
        return false;
    }
    //聊天
    public boolean isChatBtn(int position) {
        // Same guard pattern, then the id is passed to LiveToolsBtnUtils.isChatBtn.
        if (mDatas == null) {
            return false;
        }
        if (mDatas.size() > position) {
            LiveToolsModule liveToolsModule = mDatas.get(position);
            if (liveToolsModule == null) {
                return false;
            }
            return LiveToolsBtnUtils.getInstance().isChatBtn(liveToolsModule.getId());
        }
        return false;
    }

    @Override
    public void convert(ViewHolder helper, LiveToolsModule item) {


        // A selected item shows its select-state label and icon; otherwise it shows the normal
        // label and icon.
        if (item.isSelect()){
            helper.setText(R.id.bottombtn_name, AppManager.getString(item.getBtnSelectId()));
            AppManager.getString(item.getBtnSelectId());
            helper.setImageResource(R.id.bottombtn_icon,item.getIconSelectId());

        }else {
            helper.setText(R.id.bottombtn_name, AppManager.getString(item.getBtnId()));
            helper.setImageResource(R.id.bottombtn_icon,item.getIconId());
        }



        // Applied last, so a disabled item shows the normal label and the disabled icon even when
        // it is also selected.
        if (!item.isEnable()){
            helper.setText(R.id.bottombtn_name, AppManager.getString(item.getBtnId()));
            helper.setImageResource(R.id.bottombtn_icon,item.getIconEnableId());
        }

    }

    /**
     * Empties the shared list in place, so any caller still holding that list sees it empty too,
     * and then redraws to zero cells.
     */
    public void clearAllDatas(){
        mDatas.clear();
        mContext = null;
        notifyDataSetChanged();
    }
}
