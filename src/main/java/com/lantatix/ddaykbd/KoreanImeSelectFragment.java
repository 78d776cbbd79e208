/*
 * Shows the Korean keyboard layouts as four tappable items above a live keyboard preview, and
 * stores the chosen kind in KeyboardSettings. onCreateView builds the items, reads the saved kind
 * and calls setSelectedIndex. That call masks the chosen item and goes through showPreview, and
 * item taps take the same route through onClick. The next button's listener calls applySelection,
 * which saves the kind, logs it and notifies the SelectionCallback. When the next block is hidden,
 * showPreview saves every previewed kind at once instead.
 */
package com.lantatix.ddaykbd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.installer.InstallStepFragment;
import com.lantatix.ddaykbd.util.EventTracker;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.view.KeyboardView;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;

/*
 * 한글 자판 종류를 선택하는 Fragment 클래스
 */

public class KoreanImeSelectFragment extends InstallStepFragment implements
		View.OnClickListener {
	/**
	 * One wrapper per entry of itemIds, whose array position equals its index field and the kind
	 * index it stands for.
	 */
	private SelectorItemView[] itemViews;
	private KeyboardViewContainer containerView;
	/**
	 * Set only through setSelectedIndex, so it is never negative; applySelection and onDestroy
	 * report it as the keyboard kind.
	 */
	private int selectedIndex;
	private SelectionCallback selectionCallback;
	private View nextBlockView;

	/**
	 * The three arrays are parallel, so entry i of each describes item i, and i is the kind passed
	 * to setKeyboardKind.
	 */
	final String[] itemIds = { "item_0", "item_1", "item_2", "item_3" };

	final String[] titleKeys = { "ddkbd_kbd_item_chonjiyin",
			"ddkbd_kbd_item_qwerty", "ddkbd_kbd_item_danmoeum",
			"ddkbd_kbd_item_naragul" };

	/**
	 * Looked up as drawable names, while titleKeys, with the same names, are looked up as strings.
	 */
	final String[] labelKeys = { "ddkbd_kbd_item_chonjiyin",
			"ddkbd_kbd_item_qwerty", "ddkbd_kbd_item_danmoeum",
			"ddkbd_kbd_item_naragul" };

	@Override
	public int getTitleId() {
		return ResourceHelper.getInstance().getStringId(
				"ddkbd_install_title_3");
	}

	/**
	 * When false, the next block is hidden and showPreview stores each previewed kind immediately.
	 */
	private boolean nextVisible = true;

	/**
	 * Returns the host's isSelectorChecked. Any exception, such as a ClassCastException when the
	 * host is another activity type, gives false.
	 */
	private boolean isSelectorChecked() {
		KoreanImeSelectorActivityCommon act;
		FragmentActivity a = getActivity();
		boolean isChecked = false;
		try {
			act = (KoreanImeSelectorActivityCommon) a;
			isChecked = act.isSelectorChecked();
		} catch (Exception e) {
			isChecked = false;
		}

		return isChecked;
	}

	/**
	 * 선택한 키보드 종류를 설정한다.
	 */
	final void applySelection() {
		FragmentActivity a = getActivity();
		KeyboardSettings ks = KeyboardSettings.getInstance(a);
		ks.setKeyboardKind(selectedIndex);
		EventTracker.trackKeypadType(a, selectedIndex, isSelectorChecked());

		// The callback runs last, after the kind is stored and logged.
		if (selectionCallback != null)
			selectionCallback.onSelected(selectedIndex);
	}

	/**
	 * 미리보기
	 * 
	 * @param index
	 */
	public void showPreview(int index) {

		// 미리보기 요청
		KeyboardView view = containerView.getKeyboardView();
		// The container may hold no keyboard view yet, in which case only the settings step below
		// can run.
		if (null != view) {
			// The item index is turned into an input mode before the matching layout is fetched.
			int inputMode = InputStateManager.normalizeMode(index);
			KeyboardManager km = KeyboardManager.getInstance(view.getContext());
			view.setKeyboard(km.getLayout(inputMode), inputMode);
		}

		if (false == nextVisible) {
			// 미리보기 설정 적용
			KeyboardSettings ks = KeyboardSettings.getInstance(getActivity());
			ks.setKeyboardKind(index);
		}
	}

	public void setSelectionCallback(SelectionCallback setSelectionCallback) {
		selectionCallback = setSelectionCallback;
	}

	public void setNextVisible(boolean nextVisible) {
		this.nextVisible = nextVisible;

		if (nextBlockView != null) {
			nextBlockView.setVisibility(this.nextVisible ? View.VISIBLE
					: View.GONE);
		}
	}

	public void setSelectedIndex(int selectedIndex_) {
		// Negative values are clamped, so -1 selects item 0. Values past the item count are not
		// clamped, so 4 masks no item but is still previewed.
		if (selectedIndex_ < 0)
			selectedIndex_ = 0;
		selectedIndex = selectedIndex_;

		for (int i = 0; i < itemViews.length; ++i)
			itemViews[i].setMaskVisible(selectedIndex == i);

		// 미리보기 설정 적용
		showPreview(selectedIndex);
	}

	@Override
	public void onClick(View v) {
		// Each item view carries its SelectorItemView as tag, set in onCreateView.
		SelectorItemView itemView = (SelectorItemView) v.getTag();
		setSelectedIndex(itemView.index);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		KeyboardSettings ks;
		FragmentActivity a = getActivity();

		EventTracker.trackKeypadTypeScreen(a, isSelectorChecked());
		ResourceHelper rh = ResourceHelper.getInstance(a);

		View v = inflater.inflate(
				rh.getLayoutId("ddkbd_fragment_select_korean_ime"), container,
				false);
		nextBlockView = v.findViewById(rh.getIdId("btn_next_block"));

		Button nextButton = (Button) v.findViewById(rh.getIdId("btn_next"));
		nextButton.setOnClickListener(new NextClickListener(this));
		nextButton.setText(rh.getString("ddkbd_btn_ok"));

		// Errors while preparing the preview are printed rather than thrown, so the item list is
		// still built.
		try {
			containerView = (KeyboardViewContainer) v.findViewById(rh
					.getIdId("keyboardviewcontainer"));

			ks = KeyboardSettings.getInstance(a);
			final int kindIndex = ks.getKeyboardKindIndex();
			showPreview(kindIndex);
			containerView.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

		itemViews = new SelectorItemView[itemIds.length];

		for (int i = 0; i < itemIds.length; i++) {
			View subView = v.findViewById(rh.getIdId(itemIds[i]));
			itemViews[i] = new SelectorItemView(subView);
			itemViews[i].index = i;
			itemViews[i].setPreview(rh.getDrawableId(labelKeys[i]),
					rh.getStringId(titleKeys[i]));
			subView.setTag(itemViews[i]);
			subView.setOnClickListener(this);
			// Every item keeps the full-opacity style, and only the mask marks the chosen one.
			itemViews[i].setSelected(true);
		}

		ks = KeyboardSettings.getInstance(a);
		// Must run after itemViews is filled, because setSelectedIndex loops over it.
		setSelectedIndex(ks.getKeyboardKindIndex());

		// setNextVisible may have run before the view existed, while nextBlockView was still null.
		if (nextVisible == false)
			nextBlockView.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void onDestroy() {
		// When the host is not the selector activity, the last kind is logged here. Failures are
		// swallowed so destruction continues.
		boolean isSelector = isSelectorChecked();
		if (isSelector == false) {
			try {
				EventTracker.trackKeypadType(getActivity(), selectedIndex,
						isSelector);
			} catch (Exception e) {
			}
		}

		super.onDestroy();
	}
}
