/*
 * Marker TextView that AdlibNativeLayout finds by type in the inflated layout, fills with the ad
 * subtitle, and wires to the ad's click action.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Subtitle extends TextView {

    public Subtitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Subtitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Subtitle(Context context) {
        super(context);
    }
}
