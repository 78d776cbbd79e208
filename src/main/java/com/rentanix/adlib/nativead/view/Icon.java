/*
 * Marker ImageView that AdlibNativeLayout finds by type, fills from the ad's icon URL with FIT_XY
 * scaling, and wires to the ad's click action.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Icon extends ImageView {

    public Icon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Icon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Icon(Context context) {
        super(context);
    }
}
