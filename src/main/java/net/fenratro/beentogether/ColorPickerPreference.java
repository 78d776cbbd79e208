/*
 * Shows a colour in a dialog of four sliders and a preview, and saves it as an int preference.
 * onCreateDialogView builds the sliders from color, and every move repaints the preview from
 * sliderColor. A confirmed close passes that colour through the change listener, then stores it
 * and updates the summary. onSetInitialValue loads color from storage or from the default before
 * any dialog opens.
 */
package net.fenratro.beentogether;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour setting stored as an int: red, green and blue sliders (and alpha, when enabled) with a
 * preview in a dialog.
 */
public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private int color = Color.BLACK;
    private boolean alphaSliderEnabled;
    private SeekBar[] sliders;
    private View preview;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlphaSliderEnabled(boolean enable) {
        alphaSliderEnabled = enable;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, also used for the preview height of 3 × 16 = 48 dp; at density 2 that
        // gives 32 px of padding and a 96 px preview.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        preview = new View(getContext());
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        // alpha, red, green, blue
        int[] channels = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        sliders = new SeekBar[4];
        // All four sliders always exist, so their indexes stay fixed; the alpha slider at index 0
        // is added to the layout only when enabled.
        for (int i = 0; i < 4; i++) {
            sliders[i] = new SeekBar(getContext());
            sliders[i].setMax(255);
            sliders[i].setProgress(channels[i]);
            sliders[i].setOnSeekBarChangeListener(this);
            if (i > 0 || alphaSliderEnabled) {
                layout.addView(sliders[i]);
            }
        }
        return layout;
    }

    private int sliderColor() {
        // Without the alpha slider, alpha is forced to 255, so a dialog opened on 0x80FF0000 and
        // confirmed saves 0xFFFF0000.
        int alpha = alphaSliderEnabled ? sliders[0].getProgress() : 255;
        return Color.argb(alpha, sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(sliderColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The change listener can reject the colour; the value is read from the sliders again for
        // storing.
        if (positiveResult && callChangeListener(sliderColor())) {
            setColor(sliderColor());
        }
    }

    private void setColor(int color) {
        this.color = color;
        // %08X prints the int as eight hex digits with alpha first, so black shows as #FF000000.
        setSummary(String.format("#%08X", color));
        persistInt(color);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, and is black when absent.
        return a.getInt(index, Color.BLACK);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // Restores the stored int, falling back to the default or to black, without storing it
            // again.
            color = getPersistedInt(defaultValue == null ? Color.BLACK : (Integer) defaultValue);
            setSummary(String.format("#%08X", color));
        } else {
            setColor((Integer) defaultValue);
        }
    }
}
