// Part of the Adlib SDK stand-in: the SDK's logger, writing to the Android log.
package com.rentanix.adlib.util;

import android.util.Log;

public class LogUtil {
    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    private static String tag(Class<?> c) {
        return c == null ? "adlib" : c.getSimpleName();
    }

    public void debug(Class<?> c, Object msg) {
        Log.d(tag(c), String.valueOf(msg));
    }

    public void info(Class<?> c, Object msg) {
        Log.i(tag(c), String.valueOf(msg));
    }

    public void error(Class<?> c, Object msg) {
        Log.e(tag(c), String.valueOf(msg));
    }
}
