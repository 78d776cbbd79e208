/*
 * Marker TextView that AdlibNativeLayout finds by type in the inflated layout, fills with the ad
 * title, and wires to the ad's click action.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Title extends TextView {

    public Title(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Title(Context context) {
        super(context);
    }
}
