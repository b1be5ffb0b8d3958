package net.dramevel.utils;

/**
 * Listview itemclick 监听接口
 */
public interface OnListViewItemClickListener {
    /**
     * 当点击listviewitem的时候回调
     *
     * @param position
     */
    public void onItemClick(int position);

}
