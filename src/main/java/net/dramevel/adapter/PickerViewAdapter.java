/*
 * Feeds item names to a wheel picker, one text row per element, using layout_station_wheel_text
 * with station_wheel_textView as the text view to fill.
 */
package net.dramevel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.ItemBean;
import net.dramevel.widget.wheelview.AbstractWheelTextAdapter;

public class PickerViewAdapter<T> extends AbstractWheelTextAdapter {
	public static final int DEFAULT_POS = -1;
	private final String TAG = "PickerViewAdapter";
	private List<Object> datas;

	private Context mContext;

	public PickerViewAdapter( Context context, ArrayList<Object> list) {
		super(context, R.layout.layout_station_wheel_text);
		this.mContext = context;
		// The given list is copied, so later changes to the caller's list do not reach the wheel.
		this.datas = new ArrayList<Object>();
		this.datas.addAll(list);
		setItemTextResource(R.id.station_wheel_textView);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Every element must be an ItemBean, or this cast throws ClassCastException.
		return ((ItemBean)datas.get(index)).getName();
	}

	@Override
	public int getItemsCount() {
		return datas.size();
	}
}
