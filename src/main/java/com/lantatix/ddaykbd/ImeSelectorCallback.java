package com.lantatix.ddaykbd;

class ImeSelectorCallback implements SelectionCallback {

	final KoreanImeSelectorActivityCommon activity;

	ImeSelectorCallback(KoreanImeSelectorActivityCommon a) {
		super();
		activity = a;
	}

	public void onSelected(int index_new) {
		// nextOp 0 only closes the screen. Code 1 marks the result as changed first. Any
		// other code leaves the activity open.
		switch (activity.nextOp) {
		case 0:
			activity.finish();
			break;
		case 1:
			activity.setResultChanged(true);
			activity.finish();
			break;
		}
	}
}
