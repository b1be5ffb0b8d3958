package net.dramevel.widget;

import android.view.View;

/**
 * 为Empty设置显示与隐藏的方法,用以控制空布局的显示与隐藏  
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 设置当Data为空时要显示的view
	 * @param emptyView the empty view 空布局
	 */
    void setEmptyView(View emptyView);

    /**
     * 控制空布局的显示与隐藏
     */
    void setEmptyViewInternal(View emptyView);
    
}
