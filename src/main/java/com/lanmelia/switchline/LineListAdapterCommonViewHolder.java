/*
 * Binds each LineEntity to a list row, showing its line name and a select marker. Unselected rows
 * use INVISIBLE rather than GONE, so the marker keeps its space and the rows stay aligned.
 */
package com.lanmelia.switchline;

import android.content.Context;
import android.view.View;

import com.dramevel.koo_core.baseadapter.CommonAdapter;
import unnamed.ViewHolder;
import com.gkdemo.gksdk.R;

import java.util.List;

public class LineListAdapterCommonViewHolder extends CommonAdapter<LineEntity> {

	public LineListAdapterCommonViewHolder(Context context,
			List<LineEntity> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, LineEntity bean) {

		holder.setText(R.id.line_name, bean.getLineName());
		if (bean.isSelect()) {
			holder.setVisibility(R.id.SelectImg, View.VISIBLE);
		} else {
			holder.setVisibility(R.id.SelectImg, View.INVISIBLE);
		}

	}

}
