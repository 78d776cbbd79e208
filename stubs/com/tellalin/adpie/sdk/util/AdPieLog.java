// Part of the AdPie SDK stand-in: the SDK's logger, writing to the Android log.
package com.tellalin.adpie.sdk.util;

import android.util.Log;

public final class AdPieLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
