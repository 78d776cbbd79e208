/*
 * Seek bar preference that shows its stored integer in tenths.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.util.AttributeSet;

public class DurationPreference extends SeekBarPreference {
    public DurationPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DurationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateValueText() {
        // A currentValue of 15 shows as "1.5"; the default locale may give a comma.
        valueTextView.setText(String.format("%.1f", currentValue / 10.0f));
    }
}
