/*
 * Callback invoked on OK with a position, a selected string and a count.
 */
package net.dramevel.utils;

public interface PickerDialogListener {
	
	public void onClickOk(int position, String selectedValue, int count);
	
}
