/*
 * Marker Button that AdlibNativeLayout finds by type in the inflated layout, labels with the ad's
 * button text, and wires to the ad's click action.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GoButton extends Button {

    public GoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoButton(Context context) {
        super(context);
    }
}
