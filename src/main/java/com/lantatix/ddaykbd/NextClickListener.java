/*
 * Hands a click on the next button to the fragment's applySelection, which saves and reports the
 * chosen kind.
 */
package com.lantatix.ddaykbd;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final KoreanImeSelectFragment fragment;

	NextClickListener(KoreanImeSelectFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.applySelection();
	}
}
