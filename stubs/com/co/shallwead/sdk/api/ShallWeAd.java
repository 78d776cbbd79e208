// Stand-in for the ShallWeAd SDK's shopping deals view: no ad service runs here, so the view stays empty.
package com.co.shallwead.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ShallWeAd {

    /** No deals arrive: an empty view. */
    public static View getShoppingView(Context context) {
        return new FrameLayout(context);
    }
}
