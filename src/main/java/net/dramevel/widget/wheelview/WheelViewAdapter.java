package net.dramevel.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based counterpart of WheelAdapter: items are built as views under the given parent instead
 * of returned as strings.
 */
public interface WheelViewAdapter {

	// Gets count of items
	public int getItemsCount();

	// Gets a view for an item at the specified position
	public View getItem(int index, View convertView, ViewGroup parent);

	// Gets a view for an empty item
	public View getEmptyItem(View convertView, ViewGroup parent);

	// Register an observer that is called for changes in the data
	public void registerDataSetObserver(DataSetObserver observer);

	// Unregister an observer that has been registered before
	public void unregisterDataSetObserver(DataSetObserver observer);
}
