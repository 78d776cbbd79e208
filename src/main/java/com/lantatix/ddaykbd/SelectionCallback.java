/*
 * Callback that receives the chosen item index once a selection is applied.
 */
package com.lantatix.ddaykbd;

public interface SelectionCallback {
	public void onSelected(int index);
}
