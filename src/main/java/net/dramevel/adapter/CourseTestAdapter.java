/*
 * Lists test items by setting only each row's test name from its tv_testname view. Its constructor
 * is protected and passes null, null and zero to the base adapter.
 */
package net.dramevel.adapter;

import android.view.View;
import android.widget.TextView;

import net.dramevel.R;
import net.dramevel.bean.ScheduleListBO;

import unnamed.ViewFinder;

public class CourseTestAdapter extends CommonAdapter<ScheduleListBO.DataBean.ChilListBean> {

  @Override
  public void bindView(int position, View itemView, ScheduleListBO.DataBean.ChilListBean data) {
    final TextView textTestName = (TextView) ViewFinder.findView(itemView, R.id.tv_testname);
    textTestName.setText(data.getName());
  }

  protected CourseTestAdapter() {
    super(null, null, 0);
  }
}
