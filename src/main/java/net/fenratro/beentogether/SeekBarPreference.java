/*
 * Builds a dialog with a value label over a slider that runs from 0 to the android:max attribute.
 * The slider's position is saved as an int only when the dialog closes with OK and the change
 * listener agrees, and the summary shows the current value.
 */
package net.fenratro.beentogether;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A number setting from 0 to android:max, picked with a slider in a dialog and stored as an int.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int max;
    private int value;
    private SeekBar seekBar;
    private TextView valueText;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read from the android namespace on the XML attributes; the value is 100 when the
        // attribute is absent.
        max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    public int getValue() {
        return value;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, for example 32 at density 2.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        valueText = new TextView(getContext());
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText.setTextSize(24);
        valueText.setText(String.valueOf(value));
        seekBar = new SeekBar(getContext());
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(valueText);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label follows the drag; nothing is stored until the dialog closes.
        valueText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Cancel keeps the old value, and a listener that returns false vetoes the new one.
        if (positiveResult && callChangeListener(seekBar.getProgress())) {
            setValue(seekBar.getProgress());
        }
    }

    private void setValue(int value) {
        this.value = value;
        setSummary(String.valueOf(value));
        // The field, the summary and the stored int are set together so they stay in step.
        persistInt(value);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // android:defaultValue is read as an int, or 0 when it is undefined.
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // A restored value with a null default falls back to 0; the else branch unboxes
            // defaultValue, so it must be an Integer there.
            value = getPersistedInt(defaultValue == null ? 0 : (Integer) defaultValue);
            setSummary(String.valueOf(value));
        } else {
            setValue((Integer) defaultValue);
        }
    }
}
