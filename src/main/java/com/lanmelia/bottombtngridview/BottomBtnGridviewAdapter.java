/*
 * Renders BottomBtnEntity items in a grid and lets callers toggle or query each item's selected
 * and enabled state by position. Each setter changes the entity in the data list and calls
 * notifyDataSetChanged, so convert redraws every cell from the updated flags. The type queries map
 * a position to its entity id and ask the BottomBtnUtils singleton which kind of button it is.
 */
package com.lanmelia.bottombtngridview;

import android.content.Context;

import com.dramevel.koo_core.baseadapter.CommonAdapter;
import unnamed.ViewHolder;
import com.gkdemo.gksdk.R;
import com.widget.KooData;

import java.util.List;

/**
 * 底部按钮
 */
public class BottomBtnGridviewAdapter extends CommonAdapter<BottomBtnEntity> {

    private Context context;

    public BottomBtnGridviewAdapter(Context context, List<BottomBtnEntity> mDatas,
                                    int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    public void setEnable(int pos, boolean is) {
        // A position at or past the list size, or a null entity, is ignored and nothing is
        // refreshed.
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null) {
                bean.isEnable(is);
                notifyDataSetChanged();
            }
        }
    }

    public boolean isEnable(int pos) {
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null)
                return bean.isEnable();
        }
        // A position at or past the list size, or a null entity, reads as disabled.
        return false;
    }

    public void setStatusItem(int pos, boolean is) {
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null) {
                bean.setSelect(is);
                notifyDataSetChanged();
            }
        }
    }

    public boolean isSelectItem(int pos) {
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null)
                return bean.isSelect();
        }
        return false;
    }

    public boolean isAVBtn(int pos) {
        // Like the other type checks, returns false for a position at or past the list size or a
        // null entity.
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null)
                return BottomBtnUtils.getInstance().isAVBtn(bean.getId());
        }
        return false;
    }

    public boolean isLineBtn(int pos) {
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null)
                return BottomBtnUtils.getInstance().isLineBtn(bean.getId());
        }
        return false;
    }

    public boolean isPingJiaBtn(int pos) {
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null)
                return BottomBtnUtils.getInstance().isPingJiaBtn(bean.getId());
        }
        return false;
    }

    public boolean isChatBtn(int pos) {
        if (mDatas != null && mDatas.size() > pos) {
            BottomBtnEntity bean = mDatas.get(pos);
            if (bean != null)
                return BottomBtnUtils.getInstance().isChatBtn(bean.getId());
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final BottomBtnEntity item) {

        // Selected items show their selected text and icon; for the video button from
        // BottomBtnUtils that is the audio string and icon.
        if (item.isSelect()) {
            holder.setText(R.id.bottombtn_name, KooData.getString(context, item.getBtnSelectId()));
            holder.setImageResource(R.id.bottombtn_icon, item.getIconSelectId());
        } else {
            holder.setText(R.id.bottombtn_name, KooData.getString(context, item.getBtnId()));
            holder.setImageResource(R.id.bottombtn_icon, item.getIconId());
        }

        // Runs after the selection branch so the disabled look wins: a selected, disabled video
        // button shows its normal video text with the envideobtn icon.
        if (!item.isEnable()) {
            holder.setText(R.id.bottombtn_name, KooData.getString(context, item.getBtnId()));
            holder.setImageResource(R.id.bottombtn_icon, item.getIconEnableId());
        }

    }

    public void clearAllDatas() {
        mDatas.clear();
        mContext = null;
        notifyDataSetChanged();
    }

}
