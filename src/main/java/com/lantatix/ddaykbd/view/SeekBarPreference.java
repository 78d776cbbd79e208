/*
 * Every change goes through changeValue, whether from the bar (user moves only) or from the -/+
 * buttons. changeValue clamps the value, asks the change listener, then persists it and updates
 * the text. After an accepted change a button also moves the bar; a refused bar move springs back
 * to currentValue. onBindView wires each newly bound row to currentValue whenever the list shows
 * it.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatix.ddaykbd.util.ResourceHelper;

/**
 * An int setting from 0 to android:max: a bar, the value as text and -/+ buttons. A change is offered to the
 * change listener and stored; a button click, or letting go of the bar, then reports to the click callback.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final int max;
	private final int plusId;
	private SeekBar seekBar;
	private PreferenceClickCallback callback;
	protected TextView valueTextView;
	protected int currentValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// android:max from the XML, 100 when it is absent.
		max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
		ResourceHelper rh = ResourceHelper.getInstance(context);
		// Kept so onButtonClick can tell the plus button from minus.
		plusId = rh.getIdId("btn_plus");
		setLayoutResource(rh.getLayoutId("ddkbd_preference_seekbar"));
	}

	public void setPreferenceClickCallback(PreferenceClickCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// android:defaultValue read as an int, with 0 as the fallback.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Restoring reads the stored int, with currentValue (still 0) as the fallback. Otherwise
		// the default is taken and stored at once.
		currentValue = restorePersistedValue ? getPersistedInt(currentValue) : (Integer) defaultValue;
		if (!restorePersistedValue) persistInt(currentValue);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ResourceHelper rh = ResourceHelper.getInstance(getContext());
		valueTextView = (TextView) view.findViewById(rh.getIdId("seekbar_value"));
		seekBar = (SeekBar) view.findViewById(rh.getIdId("seekbar"));
		seekBar.setMax(max);
		// setProgress here is not from the user, so onProgressChanged ignores it.
		seekBar.setProgress(currentValue);
		seekBar.setOnSeekBarChangeListener(this);
		SeekBarClickListener listener = new SeekBarClickListener(this);
		view.findViewById(rh.getIdId("btn_minus")).setOnClickListener(listener);
		view.findViewById(plusId).setOnClickListener(listener);
		updateValueText();
	}

	protected void updateValueText() {
		valueTextView.setText(String.valueOf(currentValue));
	}

	/**
	 * Offers value (kept within 0..max) to the change listener and stores it when accepted.
	 */
	private boolean changeValue(int value) {
		// Clamped first: with max 10, 11 becomes 10 and -1 becomes 0.
		value = Math.max(0, Math.min(max, value));
		// An unchanged value, or a refusal from the change listener, changes nothing and returns
		// false.
		if (value == currentValue || !callChangeListener(value)) return false;
		currentValue = value;
		persistInt(value);
		if (valueTextView != null) updateValueText();
		return true;
	}

	/**
	 * - and + step the value by one.
	 */
	void onButtonClick(View view) {
		// At 0, minus clamps to 0, which equals the current value, so nothing happens and the
		// callback is not called.
		if (changeValue(currentValue + (view.getId() == plusId ? 1 : -1))) {
			if (seekBar != null) seekBar.setProgress(currentValue);
			if (callback != null) callback.onPreferenceClick(this, view);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// The snap-back's setProgress comes back with fromUser false, so it does not loop.
		if (fromUser && !changeValue(progress)) bar.setProgress(currentValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// Reported on every release, whether or not the value changed.
		if (callback != null) callback.onPreferenceClick(this, bar);
	}
}
