package net.dramevel.utils;

/**
 * Row click callback of the category and filter lists.
 */
public interface ItemClickListener {

	void onItemClick(int position);
}
