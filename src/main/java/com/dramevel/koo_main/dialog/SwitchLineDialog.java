/*
 * Lists selectable lines in a dialog and passes the tapped row's position to a caller-supplied
 * listener. The constructor stores the list, builds the adapter around it, binds the ListView and
 * attaches the click handler, while initView does nothing. The highlighted row is kept in the
 * adapter and is read and written through setSelectLine and getSelectIndex.
 */
package com.dramevel.koo_main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.adapter.SwitchLineListViewAdapter;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.List;

public class SwitchLineDialog extends BaseParentDialog {
    private ListView lineListView = null;
    private List<SwitchLineModule> switchLineModuleList = null;
    /**
     * Receives the clicked row's position, which is also its index in switchLineModuleList.
     */
    public interface OnSwitchLineItemClickListener {
        void onLineItemClick(int index);
    }

    private SwitchLineListViewAdapter mSwitchLineListViewAdapter;
    private OnSwitchLineItemClickListener mOnSwitchLineItemClickListener;

    public void setOnSwitchLineItemClickListener(OnSwitchLineItemClickListener onSwitchLineItemClickListener) {
        this.mOnSwitchLineItemClickListener = onSwitchLineItemClickListener;
    }

    public SwitchLineDialog(Context context, List<SwitchLineModule> switchLineModuleList) {
        super(context);
        this.switchLineModuleList = switchLineModuleList;
        // The adapter is built here, after the list field is stored, rather than in initView.
        mSwitchLineListViewAdapter = new SwitchLineListViewAdapter(mContext, switchLineModuleList, R.layout.item_switchline);
        lineListView = (ListView) bindViewId(R.id.linelist);
        lineListView.setAdapter(mSwitchLineListViewAdapter);
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_switchline;
    }

    @Override
    protected void initView() {

    }

    private void initEvent() {
        lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps made before a listener is set are dropped. A click does not change the
                // adapter's selection, so the listener must call setSelectLine if the highlight
                // should move.
                if (mOnSwitchLineItemClickListener != null) {
                    mOnSwitchLineItemClickListener.onLineItemClick(position);
                }
            }
        });
    }

    /**
     * This only updates the adapter's index; whether the list redraws depends on the adapter.
     */
    public void setSelectLine(int index) {
        mSwitchLineListViewAdapter.setSelectIndex(index);
    }

    public int getSelectIndex() {
        return mSwitchLineListViewAdapter.getSelectIndex();
    }
}
