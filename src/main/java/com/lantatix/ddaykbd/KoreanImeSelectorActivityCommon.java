package com.lantatix.ddaykbd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the Korean layout selector. The extra "nextop" says what OK does: 0 closes, 1 closes with a
 * changed result, and the installer's step goes on to the background change.
 */
public abstract class KoreanImeSelectorActivityCommon extends FragmentActivity {
	int nextOp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added in code, so no saved fragment is restored.
		super.onCreate(null);
		ImeCommon.init(this);
		nextOp = getIntent().getIntExtra("nextop", 0);

		KoreanImeSelectFragment fragment = new KoreanImeSelectFragment();
		fragment.setSelectionCallback(new ImeSelectorCallback(this) {
			@Override
			public void onSelected(int index) {
				super.onSelected(index);
				if (isSelectorChecked()) {
					openBackgroundChange(true);
					finish();
				}
			}
		});
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	/**
	 * Opened by the installer.
	 */
	boolean isSelectorChecked() {
		return nextOp > 1;
	}

	void setResultChanged(boolean changed) {
		setResult(changed ? RESULT_OK : RESULT_CANCELED);
	}

	protected abstract void openBackgroundChange(boolean fromInstaller);
}
