/*
 * Callback interface whose one method receives a boolean checked state.
 */
package net.dramevel.utils;

public interface OnMultiCheckListener {
	
	public void onChecked(boolean isChecked);
}
