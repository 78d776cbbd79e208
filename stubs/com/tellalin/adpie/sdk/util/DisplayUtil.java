// Part of the AdPie SDK stand-in: dp to pixel conversion.
package com.tellalin.adpie.sdk.util;

import android.content.Context;

public final class DisplayUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
