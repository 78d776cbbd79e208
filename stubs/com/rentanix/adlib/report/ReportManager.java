// Part of the Adlib SDK stand-in: where ad reports go (the mediation report URL of the settings).
package com.rentanix.adlib.report;

import android.content.Context;

public class ReportManager {
    private static Context context;
    private static String url;

    public static void init(Context c) {
        context = c;
    }

    public static void setUrl(String reportUrl) {
        url = reportUrl;
    }
}
