package net.dramevel.adapter;

import net.dramevel.R;
import net.dramevel.bean.TestData;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

/**
 * Supplies the item_teacher layout for a recycler list of TestData rows. Binding sets no content,
 * so each row shows the layout exactly as inflated.
 */
public class TeacherItemAdapter extends BaseRecyclerAdapter<TestData> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_teacher;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TestData testData) {
    }

    protected TeacherItemAdapter() {
        super(null, null);
    }
}
