/*
 * Marker TextView that AdlibNativeLayout finds by type, fills with the ad description and wires to
 * the ad's click action.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Description extends TextView {

    public Description(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description(Context context) {
        super(context);
    }
}
