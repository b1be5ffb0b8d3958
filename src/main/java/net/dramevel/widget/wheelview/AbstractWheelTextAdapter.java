/*
 * Turns an index into a text row for WheelView. getItem inflates a row, finds its TextView and
 * sets the subclass's text. For an index out of range it returns null, so the wheel asks for an
 * empty row instead. Observers registered by the wheel learn of data changes through
 * notifyDataChangedEvent.
 */
package net.dramevel.widget.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are text: each row is inflated from the given layout and the text of
 * getItemText goes into its TextView (the layout's root, or the view set by setItemTextResource).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	/**
	 * 0 means no id was set; the row's root view is then used as the text view.
	 */
	protected int itemTextResourceId;
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Null tells WheelView that no item sits here, so it asks getEmptyItem for a padding row.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		TextView textView = getTextView(view);
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		TextView textView = getTextView(view);
		if (textView != null) {
			// Cleared so that a reused row does not keep old text.
			textView.setText("");
		}
		return view;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId != 0) {
			return (TextView) view.findViewById(itemTextResourceId);
		}
		// If no id is set and the root is not a TextView, no text is set and the row stays blank.
		return view instanceof TextView ? (TextView) view : null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * Subclasses call this after changing their data. WheelView's observer then clamps its current
	 * item and rebuilds the rows.
	 */
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
